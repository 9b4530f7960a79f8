package kotlinx.coroutines.flow.internal

import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.newCoroutineContext

/**
 * Channel flow built on an upstream flow [f]; subclasses collect it in [q].
 */
internal abstract class ChannelFlowOperator<S, T>(
    @JvmField protected val f: Flow<S>,
    context: CoroutineContext,
    capacity: Int,
    onBufferOverflow: BufferOverflow
) : ChannelFlow<T>(context, capacity, onBufferOverflow) {

    override suspend fun collect(collector: FlowCollector<T>) {
        // Without a channel, collect directly when the context change allows it
        if (capacity == Channel.OPTIONAL_CHANNEL) {
            // When the merged context equals the caller's, upstream runs inline with no channel.
            val currentContext = coroutineContext
            val newContext = currentContext.newCoroutineContext(this.context)
            if (newContext == currentContext) return q(collector)
            // Only non-dispatcher elements differ, so the context can be switched without a
            // dispatch.
            if (newContext[ContinuationInterceptor] == currentContext[ContinuationInterceptor]) {
                return p(collector, newContext)
            }
        }
        // Otherwise, including whenever a channel capacity is set, collection goes through a
        // channel.
        super.collect(collector)
    }

    /**
     * The producer side sends each upstream value into the scope's channel.
     */
    override suspend fun collectTo(scope: ProducerScope<T>) = q(SendingCollector(scope))

    /**
     * Collects upstream in [newContext] without dispatch, emitting to [collector] in the caller's context.
     */
    suspend fun p(collector: FlowCollector<T>, newContext: CoroutineContext) {
        // Upstream runs in newContext. Emissions return to the caller's context, so the collector
        // never sees newContext.
        return withContextUndispatched(
            newContext,
            collector.withUndispatchedContextCollector(coroutineContext),
            block = { q(it) }
        )
    }

    override fun toString() = "$f -> ${super.toString()}"

    public abstract suspend fun q(collector: FlowCollector<T>)
}
