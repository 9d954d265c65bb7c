/*
 * Relays DownloadManager completion broadcasts to the Handler passed in, ignoring all other
 * actions.
 */
package com.garderel.hello.ui.main.fragment.install

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Message

class DownloadReceiver(taskHandler: Handler) : BroadcastReceiver() {
    private val handler: Handler

    init {
        handler = taskHandler
    }

    override fun onReceive(context: Context, intent: Intent) {
        val action = intent.action
        if (DownloadManager.ACTION_DOWNLOAD_COMPLETE == action) {
            // A new Message is built for each broadcast, with what set to 0x01.
            val message = Message()
            message.what = 0x01
            handler.sendMessage(message)
        }
    }
}
