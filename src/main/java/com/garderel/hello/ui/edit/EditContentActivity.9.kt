package com.garderel.hello.ui.edit

import android.Manifest
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.PixelFormat
import android.graphics.Rect
import android.hardware.display.DisplayManager
import android.hardware.display.VirtualDisplay
import android.media.ImageReader
import android.os.Handler
import android.os.Looper
import android.view.PixelCopy
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import app.bridge.Operation
import app.bridge.OperationCallback
import com.garderel.hello.R
import com.garderel.hello.base.BaseMVVMActivity
import com.garderel.hello.bean.edit.export.AudioDataBean
import com.garderel.hello.bean.full.TtsData
import com.garderel.hello.bean.full.VoiceBean
import com.garderel.hello.view.SwitchImageView
import com.garderel.hello.viewmodel.SceneViewModel
import app.binding.EditContentBinding
import dialog.MediaPermissionDialog
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject
import app.util.PreferencesHelper
import app.AppUtils

class EditContentActivity : BaseMVVMActivity<SceneViewModel>() {
    private lateinit var binding: EditContentBinding
    //是否还有音频播放
    private var isMusicPlaying: Boolean = false
    //是否让摄像启动
    private var cameraEnabled: Boolean = false
    private var imageId: String = "-1"
    //当前人物名字
    private var characterName: String = ""

    fun bindClickListeners2() {
        binding.cameraLayout.cameraToggle.setOnClickListener { onExportClick(it) }
        binding.cameraLayout.ivCameraSwitch.setOnClickListener { onCameraSwitchClick(it) }
        //加水印
        binding.cameraLayout.watermarkSwitch.setOnCheckedChangeListener(object : SwitchImageView.OnCheckedChangeListener {
                override fun onCheckedChanged(on: Boolean) { binding.cameraLayout.sceneView.setWatermark(on) }
            })
        //推荐场景
        binding.cameraLayout.recommendSwitch.setOnCheckedChangeListener(object : SwitchImageView.OnCheckedChangeListener {
                override fun onCheckedChanged(on: Boolean) {
                    binding.cameraLayout.sceneView.setRecommendedScenarios(on)
                    // commit() writes the preference synchronously, so the saved value is on disk
                    // before the listener returns.
                    PreferencesHelper.edit2().putBoolean("recommended_scenarios", on).commit()
                }
            })

        binding.cameraLayout.audioToggle.setOnClickListener { onAudioToggleClick(it) }

        binding.tvMyMaterials.setOnClickListener { onStartRecordClick(it) }
        binding.tvExportVideo.setOnClickListener { onCaptureModeOneClick(it) }
        binding.tvResolution.setOnClickListener { onResolutionClick(it) }
        binding.ivPreviousStep.setOnClickListener { onIgnoredClick(it) }
        binding.ivNextStep.setOnClickListener { onSkippedClick(it) }
        binding.relativeLayout2.setOnClickListener { onSwitchClick(it) }
        binding.relativeLayout3.setOnClickListener { onTrackToggleClick(it) }
        binding.cameraLayout.captureButton.setOnClickListener { onCaptureClick(it) }

    }

    //截取view 生成bitmap
    fun captureView(view: View) {
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        val location = IntArray(2)
        view.getLocationInWindow(location)
        // The copy area is the view's rectangle in window coordinates, so the bitmap matches the
        // view size exactly. The result is delivered on the main thread.
        PixelCopy.request(
            window,
            Rect(location[0], location[1], location[0] + view.width, location[1] + view.height),
            bitmap,
            { result -> onBitmapResult(bitmap, result) },
            Handler(Looper.getMainLooper()),
        )
    }

    //请求语音合成
    fun requestTtsAudio(ttsData: TtsData, dataList: List<VoiceBean>) {
        // Stop current playback before new speech is requested, so old audio does not overlap the
        // new fragments.
        isMusicPlaying = false
        player.stop()
        val fragmentList = dataList.map { bean ->
            AudioDataBean(bean.contentId, AppUtils.splitSpeechText(bean.text))
        }
        // Request header for speech synthesis: 16000 Hz mp3 at volume 100, spoken with the current
        // character's voice.
        val header = JSONObject().apply {
            put("appkey", ttsData.appKey)
            put("token", ttsData.accessToken)
            put("voice", characterName)
            put("sample_rate", "16000")
            put("format", "mp3")
            put("volume", "100")
        }
        // Generation runs on the Default dispatcher, off the main thread.
        lifecycleScope.launch(Dispatchers.Default) {
            GenerateTtsAudioCoroutine(fragmentList, this@EditContentActivity, header)
        }
    }

    //接口数据
    fun observeSceneData() {
        binding.ivPlay.setOnClickListener { onPlayClick(it) }
        viewModel.getSendResult2().observe(this) { data ->
            val fragmentData = data.fragment
            // With no fragments, reset the play state and icon, then stop before loading anything.
            if (fragmentData.isEmpty()) {
                dismissLoadDialog()
                showToastDialog("请先添加直播内容")
                onPlayingStateSet(false)
                viewModel.setEnabled(isPermissionDenied2(this))
                getViewBinding(this).ivPlay.setImageResource(R.drawable.ic_play_svg)
                return@observe
            }
            val sceneMaterial = data.scene.material//场景数据
            // A status of 0 marks content as rejected. If the scene has no material list, this
            // check passes.
            if (sceneMaterial?.any { it.status == 0 } == true) {
                showToastDialog("含有违规内容")
                dismissLoadDialog()
                onPlayingStateSet(false)
                viewModel.setEnabled(isPermissionDenied2(this))
                getViewBinding(this).ivPlay.setImageResource(R.drawable.ic_play_svg)
                return@observe
            }
            // The whole request is rejected if any fragment, or any material inside a fragment,
            // has status 0.
            if (fragmentData.any { it.status == 0 || it.material.any { material -> material.status == 0 } }) {
                showToastDialog("含有违规内容")
                dismissLoadDialog()
                onPlayingStateSet(false)
                viewModel.setEnabled(isPermissionDenied2(this))
                getViewBinding(this).ivPlay.setImageResource(R.drawable.ic_play_svg)
                return@observe
            }
            // Fragments must be loaded into the scene view before edit mode is set.
            onCoverageSet(binding.cameraLayout.sceneView.loadFragments(fragmentData, imageId, coverageType))
            onEditModeSet(1)
            viewModel.setImageId2(coverageType)
            when (pickerType) {
                2 -> {
                    // Speech only starts when TTS data is present. Picker types other than 1 and 2
                    // skip both branches.
                    val ttsData = ttsData
                    ttsData?.let { onTtsLoaded(it,fragmentData) }
                }
                1 -> {
                    getViewBinding(this).cameraLayout.sceneView.playScene(sceneType, object : SwitchImageView.OnCheckedChangeListener {
                        override fun onCheckedChanged(on: Boolean) {
                        }
                    })
                    viewModel.setSceneType(sceneType)
                    viewModel.setLivePower(sceneType)
                    dismissLoadDialog()
                }
            }
            viewModel.setCurrentPage2(1)
        }
    }

    fun checkCameraPermission() {
        // Without camera permission, show the explanation dialog, request permission on confirm,
        // and return without starting the camera.
        if (isPermissionDenied(Manifest.permission.CAMERA)) {
            MediaPermissionDialog().also { dialog ->
                dialog.newInstance(1)
                dialog.setListener(object : OperationCallback {
                    override fun reportOperationEvent(operation: Operation) {
                        super.reportOperationEvent(operation)
                        getCameraPermissionLauncher(this@EditContentActivity).launch(Manifest.permission.CAMERA)
                    }
                })
                dialog.launchActivity(supportFragmentManager, "authorityDialog")
            }
            return
        }
        // The toggle's checked state decides whether the preview is uncovered or masked with a
        // dark foreground.
        cameraEnabled = binding.cameraLayout.cameraToggle.isChecked
        startCamera()
        if (cameraEnabled) {
            binding.cameraLayout.previewLayout.foreground = null//关闭黑色遮罩
            // The switch-camera icon is shown only while the camera toggle itself is visible.
            if(binding.cameraLayout.cameraToggle.visibility == View.VISIBLE)
                binding.cameraLayout.ivCameraSwitch.visibility = View.VISIBLE
        }else {
            binding.cameraLayout.ivCameraSwitch.visibility = View.GONE
            binding.cameraLayout.previewLayout.foreground = ContextCompat.getDrawable(this, android.R.color.background_dark)
        }
    }

    //保存bitmap
    fun saveBitmap(bitmap: Bitmap) {
        lifecycleScope.launch(Dispatchers.Default) {
            CoverSaveCoroutine(bitmap, this@EditContentActivity)
        }
    }

    //初始化请求截屏
    fun startScreenCapture(resultCode: Int, data: Intent) {
        val projection = projectionManager.getMediaProjection(resultCode, data)
        // Shared holder so the image listener and the stop callback see the same bitmap.
        val imageBitmap = Ref.ObjectRef<Bitmap>()

        val metrics = resources.displayMetrics
        val width = metrics.widthPixels
        val height = metrics.heightPixels
        val density = metrics.densityDpi

        // maxImages is 1, so only one frame is held at a time; the reader is sized to the full
        // screen in pixels.
        val imageReader = ImageReader.newInstance(width, height,
            PixelFormat.RGBA_8888, 1)
        val callback = ProjectionStopCallback(imageReader, imageBitmap, projection, this)
        // Register the stop callback before createVirtualDisplay; on recent Android versions,
        // creating the display without a registered callback throws.
        projection.registerCallback(callback, null)

        val virtualDisplay: VirtualDisplay = projection.createVirtualDisplay(
            "screen_shot", width,
            height, density,
            DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, imageReader.surface, null, null
        )

        imageReader.setOnImageAvailableListener(
            { reader -> captureScreenBitmap(imageBitmap, virtualDisplay, projection, reader) },
            null
        )
    }

}
