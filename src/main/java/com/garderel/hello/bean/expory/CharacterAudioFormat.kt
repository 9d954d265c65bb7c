/*
 * Describes audio by sample rate, channel count and an integer encoding value.
 */
package com.garderel.hello.bean.expory

data class CharacterAudioFormat(
    val sampleRate: Int,
    val channelCount: Int,
    val encoding: Int
)
