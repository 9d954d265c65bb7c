package com.garderel.hello.ui.edit

import android.graphics.Bitmap
import android.hardware.display.VirtualDisplay
import android.media.ImageReader
import android.media.projection.MediaProjection
import android.media.projection.MediaProjectionManager
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.camera.core.CameraSelector
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.google.common.util.concurrent.ListenableFuture
import com.garderel.hello.base.BaseMVVMActivity
import com.garderel.hello.bean.full.OssVoucherData
import com.garderel.hello.bean.full.TtsData
import com.garderel.hello.ui.edit.fragment.CharacterEditFragment
import com.garderel.hello.ui.edit.fragment.LayerListFragment
import com.garderel.hello.ui.edit.fragment.LiveEditFragment
import com.garderel.hello.ui.edit.fragment.MyTemplateFragment
import com.garderel.hello.ui.edit.fragment.SceneEditFragment
import com.garderel.hello.ui.edit.fragment.TemplateFragment
import com.garderel.hello.ui.edit.fragment.TimbreListFragment
import com.garderel.hello.viewmodel.SceneViewModel
import app.binding.EditContentBinding
import kotlin.jvm.internal.Ref
import player.ExoPlayerManager

class EditContentActivity : BaseMVVMActivity<SceneViewModel>() {

    private lateinit var binding: EditContentBinding
    private var liveId: String = ""
    private var coverImageUrl: String = ""
    private var characterName: String = ""
    private var liveName: String = ""
    private var watermarkText: String = ""
    private var ossVoucher: OssVoucherData? = null
    private var sceneId = ""
    private var programId = ""
    private var editMode = "0"
    private var contentType = 2

    private var elementType = 3
    private var pendingIndex: Int = 0
    /**
     * -1 means no canvas element is selected.
     */
    private var selectedIndex: Int = -1
    private var progressValue: Int = 0
    private var captureMode = 1

    private val cameraProviderFuture: ListenableFuture<ProcessCameraProvider> by lazy {
        ProcessCameraProvider.getInstance(this)
    }
    private var coverageType: Int = 0

    private var isCoverageSet = false

    /**
     * "-1" means no digital human is chosen, and onGenerateClick checks for it.
     */
    private var imageId: String = "-1"

    private var imageAvatar: String = ""

    private var imageUrl: String = ""

    private var imageName: String = ""

    private var coverageType2: Int = 2

    private var cameraEnabled = false

    private var cacheKey = ""
    private var isCapturing = false
    private var imageAvatar2: String = ""
    private var imageName2: String = ""

    private var isMusicPlaying = false

    private var lensFacing = CameraSelector.LENS_FACING_BACK

    private val attachedFragments = mutableSetOf<Fragment>()

    private var isDirty = false
    private var isFirstLoad = true
    private var ttsData: TtsData? = null
    private var selectedIndex2: Int = 0

    private val pendingLoad = lazy {
        ExoPlayerManager.createPlayer(appContext)
    }

    private val coverageLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == RESULT_CANCELED) {
            val intent = result.data
            if (intent != null) {
                val isSuccess = intent.getIntExtra("coverageType", 2)
                viewModel.loadSceneProgram(liveName, programId, isSuccess)
            }
        }
    }

    private val cameraProvider: Lazy<ProcessCameraProvider> = lazy {
        // get() blocks the calling thread until the provider is ready, and that happens on the
        // first access to this lazy value.
        cameraProviderFuture.get()
    }

    private val mediaProjectionManager by lazy {
        application.getSystemService(MEDIA_PROJECTION_SERVICE) as MediaProjectionManager
    }

    private val screenCaptureLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == RESULT_OK && result.data != null) {
            startScreenCapture(result.resultCode, result.data!!)
        }
    }

    private val permissionLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == RESULT_OK){
            val intent = result.data
            if (intent != null) {
                if (intent.getBooleanExtra("isWatermark",false)){
                    val cbLiveWatermark = intent.getBooleanExtra("cbLiveWatermark",false)
                    // The watermark checkbox changes only when the result carries isWatermark set
                    // to true.
                    binding.cameraLayout.linearLayout.isChecked = cbLiveWatermark
                }
            }
        }
    }

    private val cameraPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
        if (isGranted) {
            // The camera starts whenever permission is granted. ivStartLive only decides whether
            // the preview is uncovered or hidden under a dark foreground.
            cameraEnabled = binding.cameraLayout.ivStartLive.isChecked
            startCamera()
            if (cameraEnabled) {
                binding.cameraLayout.relativeLayout.foreground = null
                // The template library entry is shown only while ivStartLive itself is visible.
                if (binding.cameraLayout.ivStartLive.visibility == View.VISIBLE)
                    binding.cameraLayout.cbTemplateLibrary.visibility = View.VISIBLE
            } else {
                binding.cameraLayout.cbTemplateLibrary.visibility = View.GONE
                binding.cameraLayout.relativeLayout.foreground =
                    ContextCompat.getDrawable(this, android.R.color.background_dark)
            }
        } else {
            showAuthorizationDialog(1)
        }

    }

    private val resultLauncher = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { permissions ->
        for (isGranted in permissions.values) {
            if (!isGranted) {
                showAuthorizationDialog(2)
                return@registerForActivityResult
            }
        }
        onNextClick()
    }

    private var isReady: Boolean = true
    private var isRecording: Boolean = false

    private fun captureScreenBitmap(
        bitmap: Ref.ObjectRef<Bitmap?>,
        virtualDisplay: VirtualDisplay,
        mediaProjection: MediaProjection,
        imageReader: ImageReader
    ) {
        val image = imageReader.acquireNextImage()
        val width = image.width
        val height = image.height
        val planes = image.planes
        // Plane 0 is the only plane read, so all pixels are taken from it.
        val pixelBuffer = planes[0].buffer
        val pixelStride = planes[0].pixelStride
        val rowStride = planes[0].rowStride
        // Bytes per row beyond the visible pixels. With width 1080, pixelStride 4 and rowStride
        // 4352, rowPadding is 4352 - 4320 = 32 bytes, so the bitmap gets 32 / 4 = 8 extra columns
        // and is 1088 wide.
        val rowPadding = rowStride - pixelStride * width

        // The bitmap is widened so that each buffer row, padding included, fits into it
        bitmap.element = Bitmap.createBitmap(
            width + rowPadding / pixelStride, height, Bitmap.Config.ARGB_8888
        )
        // copyPixelsFromBuffer needs at least as many bytes as the bitmap holds. The widened width
        // makes the bitmap's row size equal rowStride, so the whole padded buffer maps onto it.
        bitmap.element?.copyPixelsFromBuffer(pixelBuffer)
        // The image goes back to the reader only after its buffer has been copied into the bitmap.
        image.close()

        virtualDisplay.release()  //释放virtualDisplay
        // A stopped MediaProjection cannot be reused, so every capture needs a new grant through
        // screenCaptureLauncher.
        mediaProjection.stop() //释放mediaProjection
    }

    private fun onCaptureModeOneClick(view: View) {
        if (!checkLoginState()) return
        // Only mode 1 resets the preview state before asking for media permissions.
        binding.cameraLayout.cameraPreview.resetState()
        captureMode = 1
        requestMediaPermissions()
    }

    private fun onCaptureModeTwoClick(view: View) {
        if (!checkLoginState()) return
        captureMode = 2
        requestMediaPermissions()
    }

    private fun onMoveUpClick(view: View) {
        val bean = binding.cameraLayout.cameraPreview.getCanvasBean(selectedIndex)
        // Nothing moves when no canvas bean exists at selectedIndex.
        if (bean != null) {
            // 1 marks an upward move, and onMoveDownClick sets 2.
            selectedIndex2 = 1
            // Type 2 reorders an element by its sot value. Other types reorder a scene fragment by
            // newSort within the current scene and program.
            if (coverageType2 == 2) {
                viewModel.changeElementIndex(bean.id, bean.sot + 1)
            } else {
                viewModel.moveSceneFragment(bean.id, bean.newSort + 1, sceneId, programId)
            }
        }
    }

    private fun onMoveDownClick(view: View) {
        val bean = binding.cameraLayout.cameraPreview.getCanvasBean(selectedIndex)
        if (bean != null) {
            selectedIndex2 = 2
            if (coverageType2 == 2) {
                viewModel.changeElementIndex(bean.id, bean.sot - 1)
            } else {
                viewModel.moveSceneFragment(bean.id, bean.newSort - 1, sceneId, programId)
            }
        }
    }

    private fun onToggleProgressClick(view: View) {
        if (binding.cameraLayout.progressLayout.visibility == View.GONE) {
            binding.cameraLayout.progressLayout.visibility = View.VISIBLE
            // The bar is synced to the selected element only when the layout opens.
            binding.cameraLayout.progressBar.progress = binding.cameraLayout.cameraPreview.getProgressOf(selectedIndex)
        } else {
            binding.cameraLayout.progressLayout.visibility = View.GONE
        }
    }

    private fun onGenerateClick(view: View) {
        // Type 2 needs a timbre and type 1 needs a digital human, where "-1" means none is chosen.
        // Any other type goes straight to the status check.
        if (contentType == 2) {
            if (characterName.isEmpty()) {
                showToastDialog("请先选择音色")
                return
            }
        } else {
            if (contentType == 1) {
                if (imageId == "-1") {
                    showToastDialog("请先选择数字人")
                    return
                }
            }
        }
        // Mode 1 is plain generation, and onSaveGenerateClick passes 2 instead.
        viewModel.checkMaterialStatus(liveId, 1)
    }

    private fun onSaveGenerateClick(view: View) {
        // Playback stops before validation, so it stays stopped even when the checks fail.
        stopPlayback()
        if (contentType == 2) {
            if (characterName.isEmpty()) {
                showToastDialog("请先选择音色")
                return
            }
        } else {
            if (contentType == 1) {
                if (imageId == "-1") {
                    showToastDialog("请先选择数字人")
                    return
                }
            }
        }
        viewModel.checkMaterialStatus(liveId, 2)
    }

    private fun onPreviewViewReady() {
        // The scale type is set before the camera binds to the preview.
        binding.cameraLayout.relativeLayout.scaleType = PreviewView.ScaleType.FIT_CENTER
        startCamera()
    }

    private fun onSceneTabClick(view: View) {
        switchFragment(SceneEditFragment::class.java)
        selectTab("tvScene")
    }

    private fun onLiveContentTabClick(view: View) {
        switchFragment(LiveEditFragment::class.java)
        selectTab("tvLiveContent")
    }

    private fun onLayerTabClick(view: View) {
        switchFragment(LayerListFragment::class.java)
        selectTab("tvLayer")
    }

    private fun onTemplateTabClick(view: View) {
        switchFragment(MyTemplateFragment::class.java)
        selectTab("tvMyTemplate")
    }

    private fun onTimbreTabClick(view: View) {
        switchFragment(TimbreListFragment::class.java)
        selectTab("cbTimbre")
    }

    private fun onCharacterTabClick(view: View) {
        switchFragment(CharacterEditFragment::class.java)
        selectTab("cbCharacter")
    }

    private fun onTemplateLibraryTabClick(view: View) {
        switchFragment(TemplateFragment::class.java)
        selectTab("cbTemplateLibrary")
    }
}
