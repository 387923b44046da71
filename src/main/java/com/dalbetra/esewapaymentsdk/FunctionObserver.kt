/*
 * Adapts a Kotlin lambda to a LiveData Observer by forwarding each value to it; equality and
 * hashing go by the wrapped lambda, so two wrappers of the same lambda compare equal.
 */
package com.dalbetra.esewapaymentsdk

import androidx.lifecycle.Observer
import kotlin.Function
import kotlin.jvm.internal.FunctionAdapter

class FunctionObserver<T>(private val function: (T) -> Unit) : Observer<T>, FunctionAdapter {
    override fun onChanged(data: T) = function(data)

    override val functionDelegate: Function<*> get() = function

    override fun equals(other: Any?): Boolean {
        if (other is Observer<*> && other is FunctionAdapter) {
            return function == other.functionDelegate
        }
        return false
    }

    override fun hashCode(): Int {
        return function.hashCode()
    }
}
