/*
 * Pairs a string id with an audio sample rate, channel count and encoding.
 */
package com.garderel.hello.bean.expory

data class AudioFormat(
    val id: String,
    val data: CharacterAudioFormat
)
