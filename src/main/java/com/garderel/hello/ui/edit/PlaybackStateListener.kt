/*
 * Handles playback events for the edit activity. A character change stores the position as the
 * coverage type and switches the canvas fragment and scene type. Playback end disables coverage,
 * resets the canvas, restores the program, shows the play icon and sets the scene type to -1.
 */
package com.garderel.hello.ui.edit

import com.garderel.hello.R
import listener.EditViewModel

class PlaybackStateListener(private val activity: EditContentActivity) : EditViewModel {

    override fun onCharacterChanged(position: Long) {
        activity.coverageType = position.toInt()
        activity.binding.cameraLayout.cameraCanvas.switchFragment(activity.coverageType)
        activity.viewModel.setSceneType(activity.coverageType)
    }

    override fun onPlaybackEnded() {
        activity.isCoverageSet = false
        activity.viewModel.setEnabled(activity.isCoverageSet)
        val binding = activity.binding
        binding.cameraLayout.cameraCanvas.resetAll()
        binding.cameraLayout.cameraCanvas.switchProgram(activity.coverageType, activity.programId, activity.coverageType2)
        // This reset must come after switchProgram, which still reads the previous coverage type.
        activity.coverageType = 0
        binding.ivPreview.setImageResource(R.drawable.ic_play_svg)
        activity.viewModel.setSceneType(-1)
    }
}
