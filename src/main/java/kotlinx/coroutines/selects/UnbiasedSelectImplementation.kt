package kotlinx.coroutines.selects

/**
 * The unbiased implementation of the [select] operator.
 * The clauses are collected first and registered in a random order
 * when the selection starts.
 */
@PublishedApi
internal open class UnbiasedSelectImplementation<R> protected constructor() : SelectImplementation<R>(context = null) {
    private val i = mutableListOf<ClauseData>()

    /**
     * Shuffles the collected clauses and registers them in that order.
     */
    private fun D() {
        // The list is cleared in finally, so clauses are dropped even when a registration throws.
        try {
            // The shuffle means the order of declaration gives no clause priority.
            i.shuffle()
            i.forEach { it.register() }
        } finally {
            i.clear()
        }
    }

    override fun SelectClause0.invoke(block: suspend () -> R) {
        i += ClauseData(
            clauseObject,
            regFunc,
            processResFunc,
            PARAM_CLAUSE_0,
            block,
            onCancellationConstructor
        )
    }

    override fun <Q> SelectClause1<Q>.invoke(block: suspend (Q) -> R) {
        i += ClauseData(
            clauseObject,
            regFunc,
            processResFunc,
            null,
            block,
            onCancellationConstructor
        )
    }

    override fun <P, Q> SelectClause2<P, Q>.invoke(param: P, block: suspend (Q) -> R) {
        i += ClauseData(
            clauseObject,
            regFunc,
            processResFunc,
            param,
            block,
            onCancellationConstructor
        )
    }

    override suspend fun doSelect(): R {
        // Clauses are registered only here, after all are collected, so the shuffle covers every
        // clause before selection starts.
        D()
        return super.doSelect()
    }
}
