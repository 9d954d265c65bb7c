/*
 * Releases the players used by an export on the main thread, then cancels the calling scope.
 */
package com.garderel.hello.ui.export

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.withContext

/**
 * 释放播放器资源
 */
private suspend fun CoroutineScope.releasePlayers(activity: ExportVideoActivity) {
    // Switching to Dispatchers.Main keeps every release call on the main thread, where ExoPlayer
    // instances are accessed.
    withContext(Dispatchers.Main) {
        if (activity.liveType == 2) {
            activity.getAudioPlayer().release()
        }
        // 释放导出涉及到的 ExoPlayer
        for (bean in activity.sortedBeans) {
            // Program beans are released only at fragmentIndex 0. Type 4 beans release the shared
            // video player only when liveType is 1.
            if (bean.isProgram) {
                if (bean.fragmentIndex == 0) {
                    if (bean.type == 1) {
                        bean.exoPlayer?.release()
                    } else if (bean.type == 2) {
                        bean.exoPlayer?.release()
                    }
                }
            } else {
                if (bean.type == 1) {
                    bean.exoPlayer?.release()
                } else if (bean.type == 2) {
                    bean.exoPlayer?.release()
                } else if (bean.type == 4 && activity.liveType == 1) {
                    activity.getVideoPlayer().release()
                }
            }
        }
    }
    // Cancels the receiver scope only after all the releases above have finished.
    cancel()
}
