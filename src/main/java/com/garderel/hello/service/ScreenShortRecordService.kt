/*
 * Keeps a service in the foreground with an ongoing notification while clients bind to it, and
 * holds an optional screenshot bitmap. onDestroy removes the notification, cuts the binder's link
 * to the service and recycles the bitmap.
 */
package com.garderel.hello.service

import android.app.Service
import android.content.Intent
import android.graphics.Bitmap
import android.os.Binder
import android.os.IBinder
import androidx.core.app.NotificationCompat
import bridge.ScreenshotCallback
import com.garderel.hello.R

/**
 * Function: 前台服务
 */
class ScreenShortRecordService : Service() {

    /**
     * The same binder goes to every client that binds.
     */
    private val binder = RecordBinder(this)

    override fun onBind(intent: Intent): IBinder {
        return binder
    }

    override fun onCreate() {
        super.onCreate()
        // The service is started in the foreground with this notification under id 1.
        val notification = NotificationCompat.Builder(this, "ScreenCaptureID")
            .setSmallIcon(R.mipmap.ic_desktop_icon)
            .setContentTitle("前台服务")
            .setContentText("正在运行...")
            .setPriority(0)
            .build()
        //提升为前台Service
        startForeground(1, notification)
    }

    /**
     * onDestroy recycles this bitmap, so it must not be drawn after the service is destroyed.
     */
    var screenshot: Bitmap? = null


    /**
     * 不处理回调
     */
    fun setOnScreenshotListener( callback : ScreenshotCallback) {
    }

    override fun onDestroy() {
        stopForeground(STOP_FOREGROUND_REMOVE)
        // Clears the binder's reference so that a client still holding the binder does not keep
        // the destroyed service reachable.
        binder.detach()
        super.onDestroy()

        screenshot?.recycle()
    }

    /**
     * 在onDestroy时解除对Service的引用
     */
    class RecordBinder(var service: ScreenShortRecordService?) : Binder() {
        fun detach() {
            service = null
        }
    }
}
