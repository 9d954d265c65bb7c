package com.garderel.hello.ui.edit

import android.content.Intent
import android.media.projection.MediaProjectionManager
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.camera.lifecycle.e_2
import androidx.core.os.bundleOf
import androidx.fragment.app.commit
import androidx.lifecycle.lifecycleScope
import androidx.media3.exoplayer.v_2
import app.binding.EditContentBinding
import app.json.JsonUtils
import app.util.ViewModelCache
import app.util.PreferencesHelper
import com.bumptech.glide.Glide
import com.garderel.hello.R
import com.garderel.hello.base.BaseMVVMActivity
import com.garderel.hello.bean.edit.AddLayerBean
import com.garderel.hello.bean.edit.CameraCanvasBean
import com.garderel.hello.bean.edit.WatermarkBean
import com.garderel.hello.ui.edit.fragment.LiveEditFragment
import com.garderel.hello.ui.edit.fragment.SceneEditFragment
import com.garderel.hello.viewmodel.SceneViewModel
import kotlinx.coroutines.launch
import kotlinx.coroutines.v0_2

class EditContentActivity : BaseMVVMActivity<SceneViewModel>() {

    private var liveId = ""
    private var liveName = ""
    private var contentType = 2
    private var editMode = "0"
    private var coverImageUrl = ""

    private var lensFacing: Int = 1
    
    private var imageAvatar2 = ""
    private var imageName2 = ""

    private lateinit var binding: EditContentBinding

    private val pendingLoad by lazy { v_2(this) }
    private val cameraProviderFuture by lazy { oa.b_2(this) }
    private val cameraProvider by lazy { e_2(this) }
    private val mediaProjectionManager by lazy { getSystemService(MEDIA_PROJECTION_SERVICE) as MediaProjectionManager }

    private lateinit var screenCaptureLauncher: ActivityResultLauncher<Intent>

    private fun bindActions() {
        binding.ivAmplify.setOnClickListener { onGenerateClick(it) }

        viewModel.sendResult.observe(this) { this@EditContentActivity.showToast(it) }
        viewModel.templateList.observe(this) { result ->
            if (result.presenceData) {
                when (result.type) {
                    1 -> {
                        binding.cameraLayout.cameraCanvasView.clearMenus()
                        viewModel.setProgressVisible(true)
                        // Every previewMode except 2 counts as a program, including the default.
                        val isProgram = previewMode != 2
                        val b3 = bundleOf(
                            "liveId" to templateId,
                            "liveType" to pickerType,
                            "voiceCode" to voice,
                            "isPlay" to isCoverageSet,
                            "programId" to templateKey,
                            "isProgram" to isProgram,
                            "liveName" to contentId,
                            "openCamera" to isWatermarkOn
                        )
                        this@EditContentActivity.startActivityWithBundle(
                            FullPreviewActivity::class.java,
                            b3
                        )
                        // The state is reset right after the preview activity starts, so returning
                        // from it finds a fresh editor.
                        onResetClick()
                    }

                    2 -> {
                        binding.cameraLayout.cameraCanvasView.clearMenus()
                        viewModel.setProgressVisible(true)
                        val b3 = bundleOf(
                            "liveId" to templateId,
                            "voiceCode" to voice,
                            "liveType" to pickerType
                        )
                        val intent = Intent(appContext, StartLiveActivity::class.java)
                        intent.putExtras(b3)
                        // This goes through permissionLauncher rather than startActivity, so the
                        // result of StartLiveActivity comes back to this screen.
                        permissionLauncher.launch(intent)
                    }

                    3 -> {
                        isDirty = true
                        val canvas = binding.cameraLayout.cameraCanvasView
                        // clearMenus returns whether a recording exists, and that value drives
                        // applyRecordingState.
                        val hasRecording = canvas.clearMenus()
                        applyRecordingState(hasRecording)
                    }
                }
            } else {
                // This toast is shown whenever no content is present, whatever the type.
                this@EditContentActivity.showToast("请先添加直播内容")
            }
        }
        binding.ivStartLive.setOnClickListener { onSaveGenerateClick(it) }
    }

    private fun buildLayerBean(menu: CameraCanvasBean, id: String): AddLayerBean {
        // The mapping is inverted: a program menu gives coverageType 1, and anything else gives 2.
        val type = if (!menu.isProgram) {
            2
        } else {
            1
        }
        val b1 = AddLayerBean()
        b1.liveId = liveId
        b1.relevancyId = id
        b1.coverageType = type
        b1.elementId = menu.elementId
        b1.elementType = menu.type
        b1.materialType = menu.materialType
        if (menu.isLock) {
            b1.lock = 1
        } else {
            b1.lock = 0
        }
        if (menu.isHide) {
            b1.show = 0
        } else {
            b1.show = 1
        }
        return b1
    }

    public override fun initData(savedInstanceState: Bundle?) {
        showLoadWithTimeout()

        // Extras must be read first, because observeViewModel2 loads details with liveId and team
        // details with contentType.
        readIntentExtras()

        observeViewModel2()

        loadPreferences()

        requestCameraPermission()

        observeFragments()

        setupViews()

        observeViewModel4()

        initBackAndStatus()

    }

    private fun startScreenCapture(startDirectly: Boolean) {
        showLoadDialog()
        // From Android 8.0 the canvas view is captured directly; older versions use a screen capture intent
        if (Build.VERSION.SDK_INT >= 26) {
            val cameraCanvasView = binding.cameraLayout.cameraCanvasView
            // In direct mode, capture waits until the canvas next draws a camera frame, then runs
            // in a coroutine off the draw callback; otherwise the view is captured at once.
            if (startDirectly) {
                cameraCanvasView.setOnCameraDrawListener {
                    lifecycleScope.launch(v0_2.b()) {
                        DelayedCameraRefreshCoroutine(cameraCanvasView)
                    }
                }
            } else {
                captureView(cameraCanvasView)
            }
        } else {
            // Before API 26 the user must approve screen capture, and the result arrives through
            // screenCaptureLauncher.
            val kk = mediaProjectionManager.createScreenCaptureIntent()
            screenCaptureLauncher.launch(kk)
        }
    }

    override fun setLightStatusBar() {
        window.statusBarColor = getResColor(R.color.black_background)
        insetsController.d(false)
    }

    private fun observeViewModel2() {
        viewModel.loadLiveDetails(liveId)

        viewModel.sceneList.observe(this) { livePlaybackResponse ->
            speedText = livePlaybackResponse.power
            invokeW4()
            val sceneId = livePlaybackResponse.sceneId
            layerName = livePlaybackResponse.imageUrl
            sceneName = livePlaybackResponse.imageAvatar
            characterId = livePlaybackResponse.imageId
            liveContent = livePlaybackResponse.imageName
            viewModel.setImageId2(characterId)
            viewModel.selectScene(sceneId)

            // Only pickerType 1 and 2 switch between the character and timbre boxes; other values
            // leave both visibilities unchanged.
            if (pickerType == 2) {
                binding.cbCharacter.visibility = View.GONE
                binding.cbTimbre.visibility = View.VISIBLE
                timbreColor = livePlaybackResponse.voiceCode
                invokeA5()
            } else if (pickerType == 1) {
                binding.cbCharacter.visibility = View.VISIBLE
                binding.cbTimbre.visibility = View.GONE
                invokeZ4()
            }
        }
        viewModel.loadOssVoucher()
        viewModel.liveInfoData.observe(this) { data ->
            ossVoucher = data
        }
        // The first load uses contentType, but the "refresh" event below reloads with pickerType.
        viewModel.loadTeamDetails(contentType, 2)
        viewModel.submitResult.observe(this) { handleScreenshot ->
            isRecording = handleScreenshot
            // With auto-recommend on, only the auto-save flag is cleared and the scene is not
            // rebuilt.
            if (isAutoRecommendEnabled) {
                isAutoSave = false
            } else {
                recreateSceneState()
            }
        }
        val liveEvent = ViewModelCache.getOrCreate("H5MemberActivity")
        // If the bus has no such channel, refresh events are never received.
        liveEvent?.observe(this) { obj ->
            if (obj == "refresh") {
                showLoadDialog()
                viewModel.loadTeamDetails(pickerType, 2)
            }
        }

        setupFragments()
    }

    private fun setupFragments(){
        // Both fragments go into the same container in one transaction, and LiveEditFragment is
        // added last, so it sits on top. Tags come from Class.toString(), for example "class
        // com.garderel.hello.ui.edit.fragment.SceneEditFragment".
        supportFragmentManager.commit {
            setReorderingAllowed(true)
            add(
                R.id.fragmentContainerView,
                SceneEditFragment::class.java,
                null,
                SceneEditFragment::class.java.toString()
            )
            add(
                R.id.fragmentContainerView,
                LiveEditFragment::class.java,
                null,
                LiveEditFragment::class.java.toString()
            )
        }
    }

    private fun readIntentExtras() {
        val b1 = intent.extras
        // With no extras, the defaults stay in place (liveId "", contentType 2) and the view
        // model's liveId, liveName and currentIndex are left unassigned.
        if (null != b1) {
            liveId = b1.getString("liveId", "")
            liveName = b1.getString("liveName", "")
            contentType = b1.getInt("liveType", 2)
            imageAvatar2 = b1.getString("userAvatar", "")
            imageName2 = b1.getString("userName", "")
            coverImageUrl = b1.getString("templateId", "")
            viewModel.liveId = liveId
            viewModel.liveName = liveName
            viewModel.currentIndex = contentType
        }
    }

    private fun updatePowerUi() {
        viewModel.printLivePower(editMode)
        binding.cameraLayout.cameraCanvasView.setLivePower(editMode)
        // Any editMode other than "0" shows the owner's avatar and title, and "3" also locks every
        // library and picker box.
        if (editMode != "0") {
            binding.ivUserAvatar.visibility = View.VISIBLE
            binding.tvTitle.visibility = View.VISIBLE
            // An empty avatar URL skips the load, so the view keeps its current image.
            if (imageAvatar2.length > 0) {
                Glide.with(this)
                    .load(imageAvatar2)
                    .g(R.drawable.ic_team_avatar)
                    .into(binding.ivUserAvatar)
            }
            // imageName2 "A" with liveName "B" gives "【A】的共享-B".
            val s1 = "【$imageName2】的共享-$liveName"
            binding.tvTitle.text = s1
            binding.tvTitle.requestFocus()
        }

        if (editMode == "3") {
            binding.cbTimbre.isEnabled = false
            binding.cbCharacter.isEnabled = false
            binding.cbTemplateLibrary.isEnabled = false
            binding.cbMaterialLibrary.isEnabled = false
            binding.cbStickers.isEnabled = false
            binding.cbBackground.isEnabled = false
            binding.tvMyTemplate.visibility = View.GONE
            binding.tvMyMaterials.visibility = View.GONE
            binding.cameraLayout.recordingIndicator.visibility = View.GONE
        }
    }

    private fun loadPreferences() {
        val preferences = PreferencesHelper.preferences
        val string = preferences.getString("watermark", "")
        // A missing or empty "watermark" preference leaves the watermark switch off.
        if (null != string && string.isNotEmpty()) {
            val watermarkBean =
                JsonUtils.parseObject(string, WatermarkBean::class.java) as WatermarkBean
            binding.cameraLayout.watermarkSwitch.isChecked = watermarkBean.isWatermark
        } else {
            binding.cameraLayout.watermarkSwitch.isChecked = false
        }
        lensFacing = preferences.getInt("lensFacing", 1)
        // The watermark view follows the camera switch, not the watermark switch.
        if (binding.cameraLayout.cameraSwitch.isChecked) {
            binding.cameraLayout.watermarkView.visibility = View.VISIBLE
        } else {
            binding.cameraLayout.watermarkView.visibility = View.GONE
        }
        val z1 = preferences.getBoolean("recommended_scenarios", false)
        // The switch and the canvas are set from the same preference, so they start in step.
        binding.cameraLayout.recommendSwitch.isChecked = z1
        binding.cameraLayout.cameraCanvasView.setRecommendedScenarios(z1)
    }

}
