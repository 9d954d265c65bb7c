/*
 * For each audio fragment, requests speech synthesis into a per-character mp3 in the download
 * folder if that file is missing, then queues every file that exists on the activity's player.
 * Once the loop ends, it switches to the main thread and starts playback from the current coverage
 * page, unless music is already playing. In every case it then dismisses the loading dialog and
 * cancels its own scope.
 */
package com.garderel.hello.ui.edit

import androidx.media3.common.MediaItem
import app.files.ExternalFiles
import com.garderel.hello.bean.edit.export.AudioDataBean
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.withContext
import org.json.JSONObject

suspend fun CoroutineScope.generateTtsAudio(
	audioFragmentList: List<AudioDataBean>,
	activity: EditContentActivity,
	taskObject: JSONObject,
) {
	audioFragmentList.forEach { bean ->
		val audioName = "${activity.characterName}_${bean.contentId}.mp3"
		val ttsFile: File = ExternalFiles.getDownloadFolderFile("TTSAudio", audioName)
		if (ttsFile.exists().not()) {
			bean.textList.forEachIndexed { index, text ->
				taskObject.put("text", text)
				val textParam = taskObject.toString()
				// All text chunks target the same audio name, and the shared taskObject is
				// overwritten with each chunk. Only the first call omits the trailing true
				// argument.
				if (index == 0) {
					activity.viewModel.synthesizeAndSave(audioName, textParam)
				} else {
					activity.viewModel.synthesizeAndSave(audioName, textParam, true)
				}
			}
		}
		if (ttsFile.exists()) {
			val ttsMediaItem: MediaItem = MediaItem.fromUri(ttsFile.absolutePath)
			withContext(Dispatchers.Main) {
				activity.player.addMediaItem(ttsMediaItem)
			}
		}
	}
	withContext(Dispatchers.Main) {
		if (activity.isMusicPlaying.not()) {
			activity.binding.cameraLayout.cameraCanvas.resetAll()
			activity.player.prepare()
			activity.player.playWhenReady = true
			if (activity.coverageType != 0) {
				activity.player.seekTo(activity.coverageType, 0L)
			}
			activity.viewModel.setRelevancyPage(activity.coverageType)
			activity.viewModel.setSceneType(activity.coverageType)
		}
		activity.dismissLoadDialog()
	}
	// The whole receiver scope is cancelled, not only this work.
	this.cancel()
}
