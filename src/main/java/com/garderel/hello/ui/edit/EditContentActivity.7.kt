package com.garderel.hello.ui.edit

import android.view.View
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import app.AppUtils
import com.bumptech.glide.Glide
import com.garderel.hello.R
import com.garderel.hello.base.BaseMVVMActivity
import com.garderel.hello.bean.edit.AddLayerBean
import com.garderel.hello.bean.edit.CameraCanvasBean
import com.garderel.hello.bean.edit.character.CharacterDetails
import com.garderel.hello.bean.full.TtsData
import com.garderel.hello.bean.login.ErrorBean
import com.garderel.hello.viewmodel.SceneViewModel
import app.binding.EditContentBinding
import app.json.JsonUtils
import org.json.JSONObject

class EditContentActivity : BaseMVVMActivity<SceneViewModel>() {
    private lateinit var binding: EditContentBinding
    private var coverageType = 0
    private var editMode = 2
    private var ttsData: TtsData? = null
    private var isCoverageSet = false
    private var isMusicPlaying = false
    private var characterName = ""
    private var imageId = "-1"
    private var imageAvatar = ""
    private var imageUrl = ""
    private var templateKey = ""
    private var watermarkText = ""
    private var relevancyId = ""
    private var elementType = 3
    fun observeViewModel() {
        viewModel.loadTtsData()
        viewModel.getImageList().observe(this) { ttsData ->
            this.ttsData = ttsData
        }
        player.Y(object : Player.Listener {
            override fun onMediaItemTransition(
                mediaItem: MediaItem?,
                reason: Int
            ) {
                super.onMediaItemTransition(mediaItem, reason)
                // Only automatic advances move the scene index. Seeks and playlist changes leave
                // coverageType unchanged, so it can drift from the player's real position.
                if (reason == Player.MEDIA_ITEM_TRANSITION_REASON_AUTO) {
                    coverageType += 1
                    binding.editLayout.aiCharacterView.setPlayIndex(coverageType)
                    viewModel.setSceneType(coverageType)
                }
            }

            override fun P(state: Int) {
                super.P(state)
                if (state == Player.STATE_ENDED) {
                    isCoverageSet = false
                    viewModel.setEnabled(isCoverageSet)
                    player.stop()
                    binding.editLayout.aiCharacterView.stopPlay()
                    // resetPlay must receive the last played index, so coverageType is zeroed only
                    // after this call.
                    binding.editLayout.aiCharacterView.resetPlay(coverageType, templateKey, editMode)
                    coverageType = 0
                    binding.btnPlay.setImageResource(R.drawable.ic_play_svg)
                    // -1 marks that no scene is playing, unlike the 0-based indexes sent during
                    // playback.
                    viewModel.setSceneType(-1)
                }
            }
        })
        viewModel.getRelevancyDetails().observe(this) { data: ErrorBean ->
            isMusicPlaying = true
            showErrorDialog(data)
        }
    }

    private fun loadCharacter() {
        if (imageAvatar.isNotEmpty()) {
            Glide.with(this).load(AppUtils.userToken + "/" + imageAvatar).g(R.drawable.gray_solid_circle).into(binding.editLayout.ivCheck)
        }
        if (imageUrl.isNotEmpty()) {
            binding.editLayout.aiCharacterView.setCharacterUrl(imageUrl)
        }
        viewModel.setImageUrl(imageUrl)
        viewModel.loadCharacterDetails(imageId)
        viewModel.getPageResult().observe(this) { pageResult: CharacterDetails ->
            val url = pageResult.actorDemoUrlTwo
            // Prefers actorDemoUrlTwo and falls back to actorDemoUrl. If both are missing, no
            // video URL is set and the view keeps whatever it had.
            if (url.isNullOrEmpty()) {
                val url1 = pageResult.actorDemoUrl
                url1?.let {
                    binding.editLayout.aiCharacterView.setCharacterVideoUrl(it)
                }
            } else {
                binding.editLayout.aiCharacterView.setCharacterVideoUrl(pageResult.actorDemoUrlTwo)
            }
            pendingIndex = pageResult.vip
            if (pageResult.vip == 1) {
                // The VIP badge is shown only while the avatar view is visible, but a non-VIP
                // result always hides it.
                if (binding.editLayout.ivCheck.visibility == View.VISIBLE) {
                    binding.editLayout.ivVip.visibility = View.VISIBLE
                }
            } else {
                binding.editLayout.ivVip.visibility = View.GONE
            }
        }
        viewModel.getFragmentNameData().observe(this) { fragmentName: String ->
            if (imageId != "-1" && imageId.isNotEmpty()) {
                watermarkText = fragmentName
                viewModel.loadCharacterDetails(imageId, 2)
            }
        }
        viewModel.getVoices().observe(this) { sceneBean: CharacterDetails ->
            // Scale the character to 1440 px high and centre it on the 1080x1920 canvas
            val s: Float = 1440f / sceneBean.thirdActorHeight
            val width = sceneBean.thirdActorWidth * s
            val layerBean = AddLayerBean()
            layerBean.liveId = templateId
            layerBean.relevancyId = watermarkText
            layerBean.coverageType = 2
            layerBean.elementId = sceneBean.materialId
            layerBean.elementType = 4
            layerBean.materialType = 2
            layerBean.width = width.toInt()
            layerBean.height = 1440f.toInt()
            // Goes negative when the scaled width passes 1080, so a wide character overhangs both
            // sides equally. Example: width 1200 gives indexX -60.
            layerBean.indexX = ((1080 - width) * 0.5f).toDouble().toInt()
            layerBean.indexY = ((1920 - 1440f) * 0.5f).toDouble().toInt()
            layerBean.lock = 0
            layerBean.show = 1
            layerBean.volume = 100
            layerBean.angle = 0
            layerBean.opacity = 1f
            val jsonLayer = JsonUtils.toJson(layerBean)
            viewModel.addLayer(jsonLayer)

        }

        viewModel.getSceneStatus().observe(this) { pageResult: CharacterDetails ->
            onResetClick()
            binding.editLayout.aiCharacterView.clearCharacter()
            binding.editLayout.aiCharacterView.setCharacterUrl(pageResult.actorThumbnail)
            val url = pageResult.actorDemoUrlTwo
            if (url.isNullOrEmpty()) {
                val url1 = pageResult.actorDemoUrl
                url1?.let {
                    binding.editLayout.aiCharacterView.setCharacterVideoUrl(it)
                }
            } else {
                binding.editLayout.aiCharacterView.setCharacterVideoUrl(pageResult.actorDemoUrlTwo)
            }
            pendingIndex = pageResult.vip
            if (pageResult.vip == 1) {
                if (binding.editLayout.ivCheck.visibility == View.VISIBLE) {
                    binding.editLayout.ivVip.visibility = View.VISIBLE
                }
            } else {
                binding.editLayout.ivVip.visibility = View.GONE
            }
            // These fields must be updated before the layer JSON below is built, because
            // imageAvatar, imageUrl, imageId and characterName are written into it.
            imageAvatar = pageResult.actorAvatar
            imageUrl = pageResult.actorThumbnail
            imageId = pageResult.id
            characterName = pageResult.actorName

            viewModel.setImageUrl(imageUrl)
            viewModel.setImageId2(imageId)
            binding.editLayout.aiCharacterView.refreshCharacter()
            val canvasBean = AddLayerBean()
            val bean: CameraCanvasBean? = binding.editLayout.aiCharacterView.getCharacterCanvas()
            if (bean == null) {
                val scale: Float = 1440f / pageResult.thirdActorHeight
                val width = pageResult.thirdActorWidth * scale
                canvasBean.liveId = templateId
                canvasBean.relevancyId = relevancyId
                canvasBean.coverageType = 2
                canvasBean.elementId = pageResult.materialId
                canvasBean.elementType = 4
                canvasBean.materialType = 2
                canvasBean.width = width.toInt()
                canvasBean.height = 1440f.toInt()
                canvasBean.indexX = ((1080 - width) * 0.5f).toDouble().toInt()
                canvasBean.indexY = ((1920 - 1440f) * 0.5f).toDouble().toInt()
                canvasBean.lock = 0
                canvasBean.show = 1
                canvasBean.volume = 100
                canvasBean.angle = 0
                canvasBean.opacity = 1f
                val json = JsonUtils.toJson(canvasBean)
                viewModel.submitSceneData(json, relevancyId)
            } else {
                // Keep the existing layer's height and place the new character at its position
                val height = bean.height1920
                // Multiplying by 1.0f forces float division. Integer division would truncate the
                // scale, often to 0, and collapse the width.
                val scale = height * 1.0f / pageResult.thirdActorHeight
                val width = pageResult.thirdActorWidth * scale
                val proportion: Float = binding.editLayout.aiCharacterView.getLocalProportion()
                // proportion converts view coordinates to canvas units. The new width is centred
                // on the old layer's centre x, and its top edge stays where the old one was.
                val startX = bean.rect.centerX() * proportion - width * 0.5f
                val startY = bean.rect.top * proportion
                canvasBean.liveId = templateId
                canvasBean.relevancyId = relevancyId
                canvasBean.coverageType = 2
                canvasBean.elementId = pageResult.materialId
                canvasBean.elementType = 4
                canvasBean.materialType = 2
                canvasBean.width = width.toInt()
                canvasBean.height = height
                canvasBean.indexX = startX.toInt()
                canvasBean.indexY = startY.toInt()
                // The replacement inherits the old layer's lock and hide state. The new-layer
                // branch always uses unlocked and shown.
                canvasBean.lock = if (bean.isLock) 1 else 0
                canvasBean.show = if (bean.isHide) 0 else 1
                val jsonLayer = JsonUtils.toJson(canvasBean)
                val layerId = bean.id
                viewModel.saveAndReloadScene(layerId, jsonLayer, relevancyId)
            }
            // Runs for both branches, after canvasBean is filled, so the scene list gets the same
            // bean that was sent as JSON.
            viewModel.addLayerToScenes(templateId, relevancyId, canvasBean)
            val jsonObject = JSONObject()
            jsonObject.put("angle", canvasBean.angle)
            jsonObject.put("width", canvasBean.width)
            jsonObject.put("height", canvasBean.height)
            jsonObject.put("indexX", canvasBean.indexX)
            jsonObject.put("indexY", canvasBean.indexY)
            jsonObject.put("opacity", canvasBean.opacity)
            jsonObject.put("volume", canvasBean.volume)
            jsonObject.put("teamId", AppUtils.appKey)
            jsonObject.put("liveName", contentId)
            jsonObject.put("imageAvatar", imageAvatar)
            jsonObject.put("imageUrl", imageUrl)
            jsonObject.put("imageId", imageId)
            jsonObject.put("imageName", characterName)
            viewModel.submitLiveInfo(templateId, jsonObject.toString(), imageAvatar)
            viewModel.deleteAllProgram(templateId)
            viewModel.setCurrentPage2(2)
        }
        viewModel.getFragmentIdData().observe(this) { s: String ->
            dismissLoadDialog()
        }
        viewModel.getLiveList2().observe(this) { json ->
            if (json.isNotEmpty()) {
                viewModel.parseLiveList(json)
            } else {
                editMode = 2
                templateKey = ""
                viewModel.setLoadingState(true)
            }
        }

        viewModel.getProgressStates().observe(this) { status ->
            dismissLoadDialog()
            // Restores the same "no character" values the fields start with, with "-1" as the id
            // sentinel, and pushes them to the view model so both sides agree.
            imageAvatar = ""
            imageUrl = ""
            imageId = "-1"
            characterName = ""
            viewModel.setImageId2(imageId)
            viewModel.setFragmentIdData(imageId)
            pendingIndex = 0
            binding.editLayout.ivVip.visibility = View.GONE
            Glide.with(this)
                .load(R.drawable.gray_solid_circle)
                .into(binding.editLayout.ivCheck)
        }
    }

}
