/*
 * Adapts a plain function into an Observer whose equality and hash follow the wrapped function.
 * Equality requires the other object to be both an Observer and a FunctionAdapter, so two wrappers
 * of one function compare equal and hash alike.
 */
package com.jalvotia.entertainment.kids_animal.kotlin.explore

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class FunctionObserver(private val function: (Any?) -> Unit) : Observer<Any?>, FunctionAdapter {
    override fun onChanged(value: Any?) {
        function(value)
    }

    override fun getFunctionDelegate(): Function<*> = function

    override fun equals(other: Any?): Boolean = when (other) {
        is Observer<*> -> other is FunctionAdapter && getFunctionDelegate() == other.getFunctionDelegate()
        else           -> false
    }

    override fun hashCode() = getFunctionDelegate().hashCode()
}
