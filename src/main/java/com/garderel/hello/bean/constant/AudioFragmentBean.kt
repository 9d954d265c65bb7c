/*
 * Immutable value pairing a file name with a text string.
 */
package com.garderel.hello.bean.constant

data class AudioFragmentBean(
    val fileName: String,
    val text: String
)
