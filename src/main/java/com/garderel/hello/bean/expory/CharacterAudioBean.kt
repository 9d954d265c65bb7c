/*
 * Holds raw audio bytes with their presentation time in microseconds.
 */
package com.garderel.hello.bean.expory

data class CharacterAudioBean(
    val buffer: ByteArray,
    val presentationTimeUs: Long
)
