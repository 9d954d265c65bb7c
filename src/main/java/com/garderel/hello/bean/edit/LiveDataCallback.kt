/*
 * Immutable value pairing an integer type code with a presence flag.
 */
package com.garderel.hello.bean.edit

data class LiveDataCallback(val type: Int, val presenceData: Boolean)
