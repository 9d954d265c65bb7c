/*
 * Adapts a plain function to an Observer whose identity is the wrapped function, so two wrappers
 * of one lambda compare equal.
 */
package com.garderel.hello.ui.edit

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

// 将函数适配为 Observer，相等性按所包装的函数判断
class FunctionObserverWrapper<T : Any>(
    private val function: (T) -> Unit
) : Observer<T>, FunctionAdapter {
    override fun getFunctionDelegate(): Function<*> = function

    @Suppress("UNCHECKED_CAST")
    override fun onChanged(value: T) {
        function.invoke(value as T)
    }

    /**
     * Any other Observer that is also a FunctionAdapter matches when its delegate equals this one,
     * whatever its class.
     */
    override fun equals(other: Any?): Boolean {
        return other is Observer<*> && other is FunctionAdapter &&
                getFunctionDelegate() == other.getFunctionDelegate()
    }

    /**
     * Hashes the delegate so equal wrappers always share a hash code.
     */
    override fun hashCode(): Int {
        return getFunctionDelegate().hashCode()
    }
}
