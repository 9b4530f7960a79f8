package kotlinx.coroutines.selects

/**
 * The unbiased implementation of the [select] operator.
 * The clauses are collected first and registered in a random order
 * when the selection starts.
 */
@PublishedApi
internal open class UnbiasedSelectImplementation<R> protected constructor() : SelectImplementation<R>(context = null) {
    private val clausesToRegister = mutableListOf<ClauseData>()

    /**
     * Shuffles the collected clauses and registers them in that order.
     */
    private fun shuffleAndRegisterClauses() {
        // The list is cleared in finally, so clauses are dropped even when a registration throws.
        try {
            // The shuffle means the order of declaration gives no clause priority.
            clausesToRegister.shuffle()
            clausesToRegister.forEach { it.register() }
        } finally {
            clausesToRegister.clear()
        }
    }

    override fun SelectClause0.invoke(block: suspend () -> R) {
        clausesToRegister += ClauseData(
            clauseObject,
            regFunc,
            processResFunc,
            PARAM_CLAUSE_0,
            block,
            onCancellationConstructor
        )
    }

    override fun <Q> SelectClause1<Q>.invoke(block: suspend (Q) -> R) {
        clausesToRegister += ClauseData(
            clauseObject,
            regFunc,
            processResFunc,
            null,
            block,
            onCancellationConstructor
        )
    }

    override fun <P, Q> SelectClause2<P, Q>.invoke(param: P, block: suspend (Q) -> R) {
        clausesToRegister += ClauseData(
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
        shuffleAndRegisterClauses()
        return super.doSelect()
    }
}
