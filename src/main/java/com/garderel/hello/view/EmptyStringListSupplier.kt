/*
 * Each call returns a fresh empty ArrayList, typed as a read-only List<String>.
 */
package com.garderel.hello.view

object EmptyStringListSupplier : () -> List<String> {
    override fun invoke(): List<String> = ArrayList()
}
