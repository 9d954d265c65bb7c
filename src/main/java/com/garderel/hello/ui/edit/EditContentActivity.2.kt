package com.garderel.hello.ui.edit

import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.READ_MEDIA_AUDIO
import android.Manifest.permission.READ_MEDIA_IMAGES
import android.Manifest.permission.READ_MEDIA_VIDEO
import android.Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED
import android.content.Intent
import android.graphics.Bitmap
import android.os.Build
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import app.AppUtils
import app.bridge.Operation
import app.bridge.OperationCallback
import com.garderel.hello.R
import com.garderel.hello.base.BaseMVVMActivity
import com.garderel.hello.bean.edit.AddLayerBean
import com.garderel.hello.bean.edit.template.MyTemplateDetailsData
import com.garderel.hello.bean.edit.template.UserTemplateCoverage
import com.garderel.hello.bean.full.TtsData
import com.garderel.hello.ui.edit.fragment.MaterialFragment
import com.garderel.hello.ui.edit.fragment.MaterialFragment2
import com.garderel.hello.ui.edit.fragment.MaterialLibraryFragment
import com.garderel.hello.viewmodel.SceneViewModel
import app.binding.EditContentBinding
import dialog.MediaPermissionDialog
import app.json.JsonUtils
import org.json.JSONObject
import app.util.PopupWindowBuilder
import app.util.PreferencesHelper

class EditContentActivity : BaseMVVMActivity<SceneViewModel>() {
    
    private lateinit var binding: EditContentBinding
    private var isCapturing = false
    private var lensFacing = 1
    private var liveId: String = ""
    private var characterName: String = ""
    private var contentType = 2 // 1: digital human, 2: voice
    private var editMode: String = "0"
    private var programId: String = ""
    private var coverImageUrl: String = ""
    private var imageId = "-1"
    private var sceneId: String = ""
    private var imageUrl: String = ""
    private var imageAvatar: String = ""
    private var imageName: String = ""
    private var coverageType2: Int = 2
    private var isDirty: Boolean = false
    private var progressValue: Int = 0
    private var isAutoRecommend = true
    private var isCoverageSet = false
    private var ttsData: TtsData? = null
    private var liveName: String = ""
    private val resultLauncher: ActivityResultLauncher<Intent>

    private fun onCompleteClick(view: View) {
        // Edit mode "3" closes the screen without capturing.
        if (editMode != "3") {
            val edited = binding.cameraLayout.editorView.finishEditing()
            if (binding.cameraLayout.recommendSwitch.isChecked()) {
                binding.cameraLayout.editorView.setRecommendedScenarios(false)
            }
            startScreenCapture(edited)
        } else {
            finish()
        }
    }

    private fun onMaterialClick(view: View) {
        switchFragment(MaterialFragment::class.java)
        selectTab("cbMaterialLibrary")
    }

    private fun onStickersClick(view: View) {
        switchFragment(MaterialFragment2::class.java)
        selectTab("cbStickers")
    }

    private fun onBackgroundClick(view: View) {
        switchFragment(MaterialLibraryFragment::class.java)
        selectTab("cbBackground")
    }

    private fun onResolutionClick(view: View) {
        // Nothing happens unless checkLogin() passes.
        if (!checkLogin()) return
        val popupWindow = PopupWindowBuilder()
            .inflate2(appContext, R.layout.item_resolution)
            .setViewListener(ResolutionMenuListener(this))
        popupWindow.show(binding.tvResolution)
    }

    // Intentionally does nothing.
    private fun consumeClick(view: View) {
    }

    // Intentionally does nothing.
    private fun swallowClick(view: View) {
    }

    // Saves the bitmap when the first option (0) is chosen.
    private fun onSaveBitmapResult(bitmap: Bitmap, which: Int) {
        if (which == 0) {
            saveBitmap(bitmap)
        }
    }

    private fun onEditAreaClick(view: View) {
        binding.cameraLayout.editorView.finishEditing()
    }

    private fun onTitleBarClick(view: View) {
        binding.cameraLayout.editorView.finishEditing()
    }

    private fun onStartRecordClick(view: View) {
        // The selection checks only cover types 1 and 2. Any other contentType goes straight to
        // starting.
        when (contentType) {
            2   -> {
                if (characterName.isEmpty()) {
                    showToastDialog("请先选择音色")
                    return
                }
            }

            1   -> {
                // "-1" is the value imageId holds until a digital human is chosen.
                if (imageId == "-1") {
                    showToastDialog("请先选择数字人")
                    return
                }
            }
        }
        viewModel.setProgressVisible(true)
        // isCoverageSet is only set to true here, so the first press loads the content and every
        // later press only stops playback.
        if (!isCoverageSet) {
            showLoad()
            isCoverageSet = true
            viewModel.setEnabled(isCoverageSet)
            viewModel.loadLiveContent(liveId)
            binding.ivPreview.setImageResource(R.drawable.ic_stop_svg)
            binding.cameraLayout.editorView.finishEditing()
        } else {
            stopPlayback()
        }
    }

    private fun onBottomPanelClick(view: View) {
        binding.cameraLayout.editorView.finishEditing()
    }

    private fun onCameraPermissionClick(view: View) {
        checkCameraPermission()
    }

    private fun requestMediaPermissions() {
        when {
            // From API 34 only the user-selected visual permission is checked. If it is held, the
            // request is skipped even when the full media permissions are not.
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE -> {
                if (isPermissionDenied(READ_MEDIA_VISUAL_USER_SELECTED)) {
                    val permissions = arrayOf(
                        READ_MEDIA_IMAGES,
                        READ_MEDIA_VIDEO,
                        READ_MEDIA_AUDIO,
                        READ_MEDIA_VISUAL_USER_SELECTED
                    )
                    val dialog = MediaPermissionDialog()
                    dialog.newInstance(2)
                    dialog.setListener(object : OperationCallback {
                        override fun onConfirm(operation: Operation) {
                            super.onConfirm(operation)
                            // The system request runs only after the user confirms the explanation
                            // dialog. Dismissing it requests nothing.
                            permissionLauncher.launch(permissions)
                        }
                    })
                    dialog.show(supportFragmentManager, "authorityDialog")
                }else{
                    onNextClick()
                }
            }

            // This branch covers API 33, where all three media permissions must be held before
            // continuing.
            Build.VERSION.SDK_INT > Build.VERSION_CODES.S_V2 -> {
                if (isPermissionDenied(READ_MEDIA_AUDIO) || isPermissionDenied(READ_MEDIA_IMAGES) || isPermissionDenied(
                        READ_MEDIA_VIDEO
                    )
                ) {
                    val permissions =
                        arrayOf(READ_MEDIA_IMAGES, READ_MEDIA_VIDEO, READ_MEDIA_AUDIO)
                    val dialog = MediaPermissionDialog()
                    dialog.newInstance(2)
                    dialog.setListener(object : OperationCallback {
                        override fun onConfirm(operation: Operation) {
                            super.onConfirm(operation)
                            permissionLauncher.launch(permissions)
                        }
                    })
                    dialog.show(supportFragmentManager, "authorityDialog")
                }else{
                    onNextClick()
                }
            }

            else -> {
                if (!isPermissionDenied(READ_EXTERNAL_STORAGE)) {
                    onNextClick()
                    return
                }
                val permissions = arrayOf(READ_EXTERNAL_STORAGE)
                val dialog = MediaPermissionDialog()
                dialog.newInstance(2)
                dialog.setListener(object : OperationCallback {
                    override fun onConfirm(operation: Operation) {
                        super.onConfirm(operation)
                        permissionLauncher.launch(permissions)
                    }
                })
                dialog.show(supportFragmentManager, "authorityDialog")
            }
        }
    }

    private fun onCameraSwitchClick(view: View) {
        if (!checkLogin()) return
        // Any value other than 1 switches to 1, so an unexpected stored value ends up as 1 rather
        // than 0.
        lensFacing = if (lensFacing != 1) 1 else 0
        startCamera()
        // commit() writes synchronously, so the new lens is stored before this handler returns.
        PreferencesHelper.edit2().putInt("lensFacing", lensFacing).commit()
    }

    private fun onCaptureClick(view: View) {
        if (!checkLogin()) return
        isCapturing = true
        // Editing is finished before the recommended scenarios are turned off, so the result
        // passed to the capture comes from the state before that change.
        val edited = binding.cameraLayout.editorView.finishEditing()
        if (binding.cameraLayout.recommendSwitch.isChecked()) {
            // Unlike onCompleteClick, capture also unchecks the switch, so the recommendation
            // stays off afterwards.
            binding.cameraLayout.recommendSwitch.setChecked(false)
            binding.cameraLayout.editorView.setRecommendedScenarios(false)
        }
        startScreenCapture(edited)
    }

    fun applyTemplate(data: MyTemplateDetailsData) {
        coverageType2 = 2
        viewModel.setSelectedIndex(coverageType2)
        viewModel.releaseRelevancy(sceneId)
        // Old layers are cleared before the template's layers are rebuilt, so layers from two
        // templates never mix in the editor.
        binding.cameraLayout.editorView.clearLayers()
        viewModel.setSelectedId(programId)

        val elements = ArrayList<UserTemplateCoverage>()
        elements.addAll(data.userTemplateCoverageVOS)
        val isSetImage = elements.any { it.elementType == 4 }

        when (contentType) {
            2   -> {
                // In voice mode the template's image fields are adopted only when it has no type-4
                // element. Digital-human mode below does the reverse.
                if (!isSetImage) {
                    imageAvatar = data.imageAvatar
                    imageUrl = data.imageUrl
                    imageId = data.imageId
                    imageName = data.imageName
                    viewModel.setImageUrl(imageUrl)
                    viewModel.setImageId2(imageId)
                    viewModel.loadVoiceDetails(imageId)
                }
                // Drop the first element of type 4 only.
                val iterator = elements.iterator()
                while (iterator.hasNext()) {
                    if (iterator.next().elementType == 4) {
                        iterator.remove()
                        break
                    }
                }
            }

            1   -> {
                showLoad()
                binding.cameraLayout.editorView.removeCharacter()
                // The character is replaced from data.imageUrl even when the template has no
                // type-4 element, but imageId and the other fields are then left as they were.
                binding.cameraLayout.editorView.setCharacterUrl(data.imageUrl)
                if (isSetImage) {
                    imageAvatar = data.imageAvatar
                    imageUrl = data.imageUrl
                    imageId = data.imageId
                    imageName = data.imageName
                    viewModel.setImageUrl(imageUrl)
                    viewModel.setImageId2(imageId)
                    viewModel.setImageId(imageId)
                    viewModel.loadSceneList(imageId)
                }
                viewModel.deleteAllProgram(liveId)
                viewModel.setCurrentPage2(coverageType2)
            }
        }

        val json = JSONObject()
        val userTemplateCoverageList = ArrayList<AddLayerBean>()
        for (element in elements) {
            val userTemplateCoverage = AddLayerBean()
            userTemplateCoverage.liveId = liveId
            userTemplateCoverage.relevancyId = sceneId
            userTemplateCoverage.coverageType = 2
            userTemplateCoverage.elementId = element.elementId
            userTemplateCoverage.elementType = element.elementType
            userTemplateCoverage.width = element.width
            userTemplateCoverage.height = element.height
            userTemplateCoverage.indexX = element.indexX
            userTemplateCoverage.indexY = element.indexY
            userTemplateCoverage.isLock = element.isLock
            userTemplateCoverage.isShow = element.isShow
            userTemplateCoverage.sort = element.sort
            // Every layer is submitted at volume 100, while the live info json takes the element's
            // own volume.
            userTemplateCoverage.volume = 100
            userTemplateCoverage.angle = element.angle
            userTemplateCoverage.opacity = element.opacity
            userTemplateCoverageList.add(userTemplateCoverage)
            // Each type-4 element overwrites the same keys in json, so with several of them only
            // the last one's geometry is submitted with the live info.
            if (element.elementType == 4) {
                json.put("angle", element.angle)
                json.put("width", element.width)
                json.put("height", element.height)
                json.put("indexX", element.indexX)
                json.put("indexY", element.indexY)
                json.put("opacity", element.opacity)
                json.put("volume", element.volume)
                viewModel.addLayerToScenes(liveId, sceneId, userTemplateCoverage)
            }
        }

        val gson = JsonUtils.toJson(userTemplateCoverageList)
        // A progressValue of 0 submits the coverage list; any other value passes the same list to
        // loadRelevancyList instead.
        if (progressValue == 0) {
            viewModel.submitCoverage(gson!!, sceneId, 2)
        } else {
            viewModel.loadRelevancyList(gson!!, sceneId, 2)
        }
        json.put("teamId", AppUtils.appKey)
        json.put("liveName", liveName)
        json.put("imageAvatar", imageAvatar)
        json.put("imageUrl", imageUrl)
        json.put("imageId", imageId)
        json.put("imageName", imageName)
        viewModel.submitLiveInfo(liveId, json.toString(), imageAvatar)
    }

}
