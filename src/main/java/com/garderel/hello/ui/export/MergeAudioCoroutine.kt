/*
 * Builds the export audio track from text fragments. Each fragment maps to a cached file named
 * voiceCode_contentId.mp3. When that file is present, it is queued on the player and its duration
 * is added to the shared LongRef and to the activity's duration list. After the loop, the audio
 * player is prepared, the progress maximum is set and audio is marked ready.
 */
package com.garderel.hello.ui.export

import android.media.MediaMetadataRetriever
import androidx.media3.common.MediaItem
import app.files.ExternalFiles
import com.garderel.hello.bean.edit.export.AudioDataBean
import com.garderel.hello.viewmodel.LiveViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref
import org.json.JSONObject

internal suspend fun mergeAudio(
    activity: ExportVideoActivity,
    audioFragmentList: List<AudioDataBean>,
    taskObject: JSONObject,
    totalDuration: Ref.LongRef
) {
    for (bean in audioFragmentList) {
        val audioFileName = activity.voiceCode + "_" + bean.contentId + ".mp3"
        val audioFile = ExternalFiles.getDownloadFolderFile("TTSAudio", audioFileName)
        // Request TTS audio for every text of the fragment when it is not cached yet
        if (!audioFile.exists()) {
            // The same taskObject is reused, so its "text" key is overwritten on each pass and
            // ends up holding the last line. Only the first request passes true.
            bean.textList.forEachIndexed { index, text ->
                taskObject.put("text", text)
                val jsonString = taskObject.toString()
                if (index == 0) {
                    (activity.viewModel as LiveViewModel).requestTts(audioFileName, jsonString, true)
                } else {
                    (activity.viewModel as LiveViewModel).requestTts(audioFileName, jsonString)
                }
            }
        }
        if (audioFile.exists()) {
            val audioPath = audioFile.absolutePath
            withContext(Dispatchers.Main) {
                activity.setMediaItem(MediaItem.fromUri(audioPath))
            }
            val mediaMetadataRetriever = MediaMetadataRetriever()
            mediaMetadataRetriever.setDataSource(audioPath)
            // The duration is a millisecond string, so fragments of 1200 and 800 give a total of
            // 2000. A null value adds nothing, so durations can end up shorter than the fragment
            // list.
            val duration =
                mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
            if (duration != null) {
                val durationLong = duration.toLong()
                activity.durations.add(durationLong)
                totalDuration.element+=durationLong
            }
        }
    }
    // Player and view updates run on Main. The audio flag is set before tryFinish is called.
    withContext(Dispatchers.Main) {
        activity.getAudioPlayer().prepare()
        activity.binding.exportProgressView.setMax(totalDuration.element)
        activity.audioReady = true
        activity.tryFinish()
    }
}
