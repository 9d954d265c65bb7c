/*
 * Holds a lazily created, file-private mutable list of Long values, initially empty.
 */
package com.garderel.hello.ui.export

private val listAudio1OfMixer: MutableList<Long> by lazy { ArrayList() }
