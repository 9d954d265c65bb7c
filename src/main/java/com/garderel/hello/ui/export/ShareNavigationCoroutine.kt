/*
 * Opens the share screen with the exported file path and name, then finishes this activity so that
 * back does not return here.
 */
package com.garderel.hello.ui.export

import android.os.Bundle

/**
 * 路由跳转 导出文件分享页
 */
internal fun ExportVideoActivity.navigateToShare() {
    val bundle = Bundle().apply {
        putString("filePath", filePath)
        putString("videoName", outputFileName)
    }
    startActivityWithBundle(ExportShareActivity::class.java, bundle)
    finish()
}
