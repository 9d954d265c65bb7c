package com.garderel.hello.ui.edit

import app.bridge.PlaybackListener
import com.garderel.hello.R

class PlaybackStateListener(private val activity: EditContentActivity) : PlaybackListener {

    /**
     * Keeps coverageType, the canvas fragment and the scene type in step with the playback
     * position.
     */
    override fun onPositionChanged(position: Int) {
        activity.coverageType = position
        activity.binding.cameraLayout.cameraCanvasView.switchFragment(activity.coverageType)
        activity.viewModel.setSceneType(activity.coverageType)
    }

    override fun onStopped() {
        activity.isCoverageSet = false
        activity.viewModel.setEnabled(activity.isCoverageSet)
        val binding = activity.binding
        binding.cameraLayout.cameraCanvasView.resetAll()
        // This must run before coverageType is reset to 0 on the next line.
        binding.cameraLayout.cameraCanvasView.switchProgram(activity.coverageType, activity.templateKey, activity.editMode)
        activity.coverageType = 0
        binding.ivPreview.setImageResource(R.drawable.ic_play_svg)
        activity.viewModel.setSceneType(-1)
    }
}
