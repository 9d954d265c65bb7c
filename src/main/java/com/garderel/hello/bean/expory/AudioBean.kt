/*
 * Pairs a string id with one timed chunk of audio bytes.
 */
package com.garderel.hello.bean.expory

data class AudioBean(
    val id: String,
    val data: CharacterAudioBean
)
