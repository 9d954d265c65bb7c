/*
 * Keeps one BusinessServer for all tests in the JVM and points the app's configuration at it
 * through system properties.
 */
package com.garderel.hello

import stub.BusinessServer

/**
 * The stand-in server, one per JVM, started on first use. It points the app at itself (base URL,
 * TTS, share, OSS upload and tutorial media URLs) before anything reads AppGlobals.baseUrl.
 */
object TestServer {
    val server: BusinessServer by lazy {
        BusinessServer().apply {
            // start(0) binds a free port, so the URLs are known only after the start; each one is
            // built from the base URL with its /api suffix removed.
            start(0)
            val root = baseUrl().removeSuffix("/api")
            System.setProperty("hello.baseUrl", baseUrl())
            System.setProperty("hello.ttsUrl", "$root/stream/v1/tts")
            System.setProperty("hello.biliUrl", "$root/arcopen/fn/resource/add_share")
            System.setProperty("hello.ossEndpoint", root)
            System.setProperty("hello.mediaUrl", "$root/media")
        }
    }
}
