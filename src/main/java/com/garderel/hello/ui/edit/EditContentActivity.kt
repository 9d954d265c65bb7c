/*
 * Runs the live-content editing screen. It shows a camera preview under a layered canvas
 * (cameraCanvas); each layer edit becomes AddLayerBean JSON sent to SceneViewModel, and LiveData
 * observers feed the server results back into the canvas and into the activity's fields. initData
 * reads the intent and registers observers in a fixed order, and initViews binds the canvas
 * callbacks and click handlers. Shared fields decide which ids each request uses and how responses
 * are applied: sceneId, programId, coverageType2 (2 for scene layers, 1 for program layers) and
 * isCoverageSet (preview playing). Preview plays fragments through the ExoPlayer with synthesized
 * speech for contentType 2, or through the canvas for contentType 1.
 */
package com.garderel.hello.ui.edit

import android.Manifest
import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.READ_MEDIA_AUDIO
import android.Manifest.permission.READ_MEDIA_IMAGES
import android.Manifest.permission.READ_MEDIA_VIDEO
import android.Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.PixelFormat
import android.graphics.Rect
import android.hardware.display.DisplayManager
import android.hardware.display.VirtualDisplay
import android.media.ImageReader
import android.media.projection.MediaProjection
import android.media.projection.MediaProjectionManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.PixelCopy
import android.view.View
import android.widget.SeekBar
import androidx.activity.addCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.camera.core.CameraSelector
import androidx.camera.core.Preview
import androidx.camera.core.resolutionselector.AspectRatioStrategy
import androidx.camera.core.resolutionselector.ResolutionSelector
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.commit
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.bumptech.glide.Glide
import com.google.common.util.concurrent.ListenableFuture
import app.AppUtils
import app.bridge.Operation
import app.bridge.OperationCallback
import com.garderel.hello.R
import com.garderel.hello.base.BaseMVVMActivity
import com.garderel.hello.bean.UserTemplateBean
import com.garderel.hello.bean.edit.AddLayerBean
import com.garderel.hello.bean.edit.CameraCanvasBean
import com.garderel.hello.bean.edit.SaveLiveBean
import com.garderel.hello.bean.edit.WatermarkBean
import com.garderel.hello.bean.edit.character.CharacterDetails
import com.garderel.hello.bean.edit.export.AudioDataBean
import com.garderel.hello.bean.edit.layer.LayerBean
import com.garderel.hello.bean.edit.template.MyTemplateDetailsData
import com.garderel.hello.bean.edit.template.UserTemplateCoverage
import com.garderel.hello.bean.full.OssVoucherData
import com.garderel.hello.bean.full.TtsData
import com.garderel.hello.bean.full.VoiceBean
import com.garderel.hello.bean.login.ErrorBean
import com.garderel.hello.bean.main.HotRecords
import com.garderel.hello.ui.edit.fragment.CharacterEditFragment
import com.garderel.hello.ui.edit.fragment.LayerListFragment
import com.garderel.hello.ui.edit.fragment.LiveEditFragment
import com.garderel.hello.ui.edit.fragment.MaterialFragment
import com.garderel.hello.ui.edit.fragment.MaterialFragment2
import com.garderel.hello.ui.edit.fragment.MaterialLibraryFragment
import com.garderel.hello.ui.edit.fragment.MyTemplateFragment
import com.garderel.hello.ui.edit.fragment.SceneEditFragment
import com.garderel.hello.ui.edit.fragment.TemplateFragment
import com.garderel.hello.ui.edit.fragment.TimbreListFragment
import com.garderel.hello.ui.materials.MyMaterialsActivity
import com.garderel.hello.view.SwitchImageView
import com.garderel.hello.viewmodel.SceneViewModel
import app.binding.EditContentBinding
import dialog.MediaPermissionDialog
import app.json.JsonUtils
import app.util.PopupWindowBuilder
import app.util.PreferencesHelper
import app.util.ViewModelCache
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import listener.CameraCanvasListener
import org.json.JSONObject
import player.ExoPlayerManager
import java.util.ArrayList
import java.util.UUID

class EditContentActivity : BaseMVVMActivity<SceneViewModel>() {

    /**
     * Assigned in getContentView. Every view access in this class assumes that assignment has
     * already happened.
     */
    internal lateinit var binding: EditContentBinding
    /**
     * Comes from the "liveId" intent extra, with "" when it is absent. Almost every view-model
     * request and every AddLayerBean is keyed by it.
     */
    internal var liveId: String = ""
    /**
     * Holds the "templateId" intent extra. The programList observer uses it once to load hot
     * records and then clears it, so the template is applied only on the first scene load.
     */
    private var coverImageUrl: String = ""
    /**
     * Voice code used for speech synthesis and passed to the preview screens. When contentType is
     * 2, an empty value blocks generate, save, preview and export.
     */
    internal var characterName: String = ""
    /**
     * Appears in the shared-title text and the live info JSON, and names the cover file that
     * uploadCover reads (filesDir/CoverImage/<liveName>.jpg).
     */
    internal var liveName: String = ""
    /**
     * Holds the last fragmentName from fragmentNameData. The getVoices observer uses it as the
     * relevancyId of the character layer it builds.
     */
    private var watermarkText: String = ""
    /**
     * Stays null until fragmentResult emits. uploadCover returns without doing anything while it
     * is null.
     */
    private var ossVoucher: OssVoucherData? = null
    /**
     * Set by the programList observer. Scene-level layers, template submissions and character
     * layers are all keyed by it.
     */
    private var sceneId = ""
    /**
     * The selected program. An empty string means none is selected, which the stickerList and
     * liveList2 observers set when the current program goes away.
     */
    internal var programId = ""
    /**
     * Taken from the live details' power value. "0" keeps the shared-title header hidden. "3"
     * disables the editing tabs and makes close and back finish without capturing a cover.
     */
    private var editMode = "0"
    /**
     * Comes from the "liveType" extra, defaulting to 2. Only 1 (canvas-played character) and 2
     * (voice with player) have branches; any other value skips them.
     */
    internal var contentType = 2

    private var elementType = 3
    private var pendingIndex: Int = 0
    private var selectedIndex: Int = -1
    private var progressValue: Int = 0
    /**
     * 1 opens MyMaterialsActivity once media permission is settled. 2 validates the character or
     * voice and then asks checkMaterialStatus with type 3.
     */
    private var captureMode = 1

    /**
     * ProcessCameraProvider.getInstance is asynchronous. initCameraProvider listens on this
     * future, and cameraProvider below waits on it.
     */
    private val cameraProviderFuture: ListenableFuture<ProcessCameraProvider> by lazy {
        ProcessCameraProvider.getInstance(this)
    }
    /**
     * Index of the fragment currently shown during preview. setFragments seeds it, auto
     * transitions in the player advance it, sceneNameData2 sets it on a manual pick, and the end
     * of playback resets it to 0.
     */
    internal var coverageType: Int = 0

    /**
     * True while preview is playing. Every change is mirrored to viewModel.setEnabled, and
     * stopPlayback does nothing while it is false.
     */
    internal var isCoverageSet = false

    /**
     * "-1" means no character is chosen. When contentType is 1, generate, save, preview and export
     * refuse to run in that state; deleteResult puts it back to "-1".
     */
    private var imageId: String = "-1"

    private var imageAvatar: String = ""

    private var imageUrl: String = ""

    private var imageName: String = ""

    /**
     * Selects the layer level: 2 edits scene layers keyed by sceneId, anything else edits program
     * layers keyed by programId. Templates, the program list and the add mode reset it to 2; a
     * checked program or a started preview sets it to 1.
     */
    internal var coverageType2: Int = 2

    /**
     * Copies the ivVideo checked state once camera permission is granted. While false, startCamera
     * unbinds the camera and stops.
     */
    private var cameraEnabled = false

    /**
     * Holds the latest sceneTitle and becomes templateName when saveTemplate builds a user
     * template.
     */
    private var cacheKey = ""
    /**
     * Set only by onCaptureClick. It makes uploadCover store the image under "file/" with a random
     * name and then call saveTemplate instead of submitLive. Upload failures and fragmentState2
     * clear it.
     */
    private var isCapturing = false
    /**
     * Avatar of the sharing member, from "userAvatar". It is shown in the header only when
     * editMode is not "0". imageName2 below comes from "userName" the same way.
     */
    private var imageAvatar2: String = ""
    private var imageName2: String = ""

    /**
     * Set by errorState and cleared when a speech request starts.
     */
    internal var isMusicPlaying = false

    /**
     * Uses the CameraX constants, 0 for front and 1 for back. loadPreferences overwrites it with
     * the saved "lensFacing" value, defaulting to 1.
     */
    private var lensFacing = CameraSelector.LENS_FACING_BACK

    /**
     * Fragments reported through the view model. switchFragment hides each of them before showing
     * another. Being a set, it ignores repeated reports of the same instance.
     */
    private val attachedFragments = mutableSetOf<Fragment>()

    /**
     * Set when a type 3 template result starts a cover capture.
     */
    internal var isDirty = false
    private var isFirstLoad = true
    /**
     * Speech credentials from getTtsData. They stay null until the first emission.
     */
    private var ttsData: TtsData? = null
    /**
     * Pending move direction, 1 for up and 2 for down. The move handlers set it before their
     * request, and the characterDelete observer applies it to the canvas.
     */
    private var selectedIndex2: Int = 0
    private var pageMode = 2
    internal var retryCount = 3

    /**
     * Created lazily. onDestroy stops and releases it, so it is created at teardown even if
     * preview never ran.
     */
    internal val player by lazy {
        ExoPlayerManager.createPlayer(appContext)
    }

    /**
     * Receives the result of MyMaterialsActivity. It reloads the scene program only for a
     * RESULT_CANCELED result that carries data, passing the returned "coverageType" (2 when
     * missing).
     */
    private val coverageLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == RESULT_CANCELED) {
            val intent = result.data
            if (intent != null) {
                val isSuccess = intent.getIntExtra("coverageType", 2)
                viewModel.loadSceneProgram(sceneId, programId, isSuccess)
            }
        }
    }

    /**
     * get() blocks until the provider future completes. The first access is in startCamera.
     */
    private val cameraProvider: ProcessCameraProvider by lazy {
        cameraProviderFuture.get()
    }

    /**
     * Used only below API 26, where startScreenCapture asks the user for screen-capture consent.
     */
    private val mediaProjectionManager by lazy {
        application.getSystemService(MEDIA_PROJECTION_SERVICE) as MediaProjectionManager
    }

    /**
     * On consent, starts a one-shot projection capture. A refusal or missing data leaves the
     * loading state as showLoad left it.
     */
    private val screenCaptureLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == RESULT_OK && result.data != null) {
            startScreenCapture(result.resultCode, result.data!!)
        }
    }

    /**
     * Receives the result of StartLiveActivity. When the "isWatermark" extra is true, the
     * watermark switch takes the returned "cbLiveWatermark" value, so both screens agree.
     */
    private val permissionLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == RESULT_OK){
            val intent = result.data
            if (intent != null) {
                if (intent.getBooleanExtra("isWatermark",false)){
                    val cbLiveWatermark = intent.getBooleanExtra("cbLiveWatermark",false)
                    binding.cameraLayout.ivWatermark.setChecked(cbLiveWatermark)
                }
            }
        }
    }

    private val cameraPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
        if (isGranted) {
            // The camera starts whenever permission is granted. ivVideo only decides whether
            // the preview is uncovered or hidden under a dark foreground.
            cameraEnabled = binding.cameraLayout.ivVideo.isChecked()
            startCamera()
            if (cameraEnabled) {
                binding.cameraLayout.previewView.foreground = null
                // The lens switch is shown only while ivVideo itself is visible.
                if (binding.cameraLayout.ivVideo.visibility == View.VISIBLE)
                    binding.cameraLayout.ivCameraSwitch.visibility = View.VISIBLE
            } else {
                binding.cameraLayout.ivCameraSwitch.visibility = View.GONE
                binding.cameraLayout.previewView.foreground =
                    ContextCompat.getDrawable(this, android.R.color.background_dark)
            }
        } else {
            // A denied camera permission opens the authorization prompt with type 1; the storage
            // path below uses type 2.
            showAuthorizationDialog(1)
        }

    }

    private val resultLauncher = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { permissions ->
        // Partial visual access is enough, as requestMediaPermissions treats it.
        if (permissions[READ_MEDIA_VISUAL_USER_SELECTED] == true) {
            onNextClick()
            return@registerForActivityResult
        }
        // Without partial access, a single denied permission in the map is enough to show the
        // prompt and skip onNextClick.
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

    /**
     * Reads one frame of the projection's virtual display into bitmap.element, then releases the
     * display and stops the projection, so each consent yields exactly one frame. The ImageReader
     * listener set in startScreenCapture calls it.
     */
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
        val pixelBuffer = planes[0].buffer
        val pixelStride = planes[0].pixelStride
        val rowStride = planes[0].rowStride
        // Rows can be longer than width * pixelStride. For example, width 1080, pixelStride 4 and
        // rowStride 4352 give rowPadding 4352 - 4320 = 32 bytes, which is 8 extra pixels, so the
        // bitmap below is 1088 wide and its right columns hold padding.
        val rowPadding = rowStride - pixelStride * width

        // The bitmap is widened so that each buffer row, padding included, fits into it
        bitmap.element = Bitmap.createBitmap(
            width + rowPadding / pixelStride, height, Bitmap.Config.ARGB_8888
        )
        // copyPixelsFromBuffer needs the buffer to fit the bitmap exactly, which is why the width
        // was widened.
        bitmap.element?.copyPixelsFromBuffer(pixelBuffer)
        // Closing the image returns it to the reader, whose capacity is 1.
        image.close()

        virtualDisplay.release()  //释放virtualDisplay
        mediaProjection.stop() //释放mediaProjection
    }

    /**
     * Clears every canvas state before opening the material picker. Mode 2 does not reset.
     */
    private fun onCaptureModeOneClick(view: View) {
        if (!checkLogin()) return
        binding.cameraLayout.cameraCanvas.resetAll()
        captureMode = 1
        requestMediaPermissions()
    }

    private fun onCaptureModeTwoClick(view: View) {
        if (!checkLogin()) return
        captureMode = 2
        requestMediaPermissions()
    }

    /**
     * Asks the server to raise the selected layer by one position. For example, sot 3 is sent as
     * 4. Scene layers use the sot field with changeElementIndex, and program layers use newSort
     * with moveSceneFragment. The canvas itself moves only when characterDelete emits, using
     * selectedIndex2.
     */
    private fun onMoveUpClick(view: View) {
        val bean = binding.cameraLayout.cameraCanvas.getBeanAt(selectedIndex)
        if (bean != null) {
            selectedIndex2 = 1
            if (coverageType2 == 2) {
                viewModel.changeElementIndex(bean.id, bean.sot + 1)
            } else {
                viewModel.moveSceneFragment(bean.id, bean.newSort + 1, sceneId, programId)
            }
        }
    }

    /**
     * Mirror of onMoveUpClick, one position down. For example, newSort 2 is sent as 1. Nothing
     * here stops a value from going below 0.
     */
    private fun onMoveDownClick(view: View) {
        val bean = binding.cameraLayout.cameraCanvas.getBeanAt(selectedIndex)
        if (bean != null) {
            selectedIndex2 = 2
            if (coverageType2 == 2) {
                viewModel.changeElementIndex(bean.id, bean.sot - 1)
            } else {
                viewModel.moveSceneFragment(bean.id, bean.newSort - 1, sceneId, programId)
            }
        }
    }

    /**
     * Toggles the opacity panel. Opening it seeds the seek bar from the canvas, and that also
     * fires onProgressChanged with the same alpha.
     */
    private fun onToggleProgressClick(view: View) {
        if (binding.cameraLayout.flAlpha.visibility == View.GONE) {
            binding.cameraLayout.flAlpha.visibility = View.VISIBLE
            binding.cameraLayout.sbAlpha.progress = binding.cameraLayout.cameraCanvas.getAlphaAt(selectedIndex)
        } else {
            binding.cameraLayout.flAlpha.visibility = View.GONE
        }
    }

    /**
     * Validates the character or voice for the current contentType; other content types skip
     * validation. It then asks checkMaterialStatus with type 1. onSaveGenerateClick sends 2 and
     * onNextClick sends 3.
     */
    private fun onGenerateClick(view: View) {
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
        viewModel.checkMaterialStatus(liveId, 1)
    }

    private fun onSaveGenerateClick(view: View) {
        // Preview is stopped before validation, so a failed check still ends playback.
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

    /**
     * Runs on the main executor once the provider future completes. FIT_CENTER shows the whole
     * frame and keeps its aspect ratio.
     */
    private fun onPreviewViewReady() {
        binding.cameraLayout.previewView.scaleType = PreviewView.ScaleType.FIT_CENTER
        startCamera()
    }

    /**
     * Each tab handler pairs a fragment class with the selectTab key of the control that was
     * tapped.
     */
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

    /**
     * Same path as the back callback. Outside edit mode "3", menus are cleared, recommended
     * scenarios are turned off on the canvas only, and the cover capture starts. The activity
     * finishes later, when uploadProgress reports "saveLive".
     */
    private fun onCompleteClick(view: View) {
        if (editMode != "3") {
            val edited = binding.cameraLayout.cameraCanvas.clearMenus()
            if (binding.cameraLayout.ivRecommendedScenarios.isChecked()) {
                binding.cameraLayout.cameraCanvas.setRecommendedScenarios(false)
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

    /**
     * Requires login, then opens the resolution popup under tvResolution. ResolutionMenuListener
     * handles the choice.
     */
    private fun onResolutionClick(view: View) {
        if (!checkLogin()) return
        val popupWindow = PopupWindowBuilder()
            .inflate2(appContext, R.layout.item_resolution)
            .applyView(ResolutionMenuListener(this))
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
        // The value comes from PixelCopy in captureView, where 0 is PixelCopy.SUCCESS, so only a
        // successful copy is saved.
        if (which == 0) {
            saveBitmap(bitmap)
        }
    }

    /**
     * Bound to ivAudio, so tapping that control only closes the canvas menus.
     */
    private fun onEditAreaClick(view: View) {
        binding.cameraLayout.cameraCanvas.clearMenus()
    }

    private fun onTitleBarClick(view: View) {
        binding.cameraLayout.cameraCanvas.clearMenus()
    }

    /**
     * Toggles preview. When stopped, it marks playing, swaps the button to the stop icon and
     * requests the live content; the liveStatus observer then decides whether playback really
     * starts. When playing, it stops.
     */
    private fun onStartRecordClick(view: View) {
        when (contentType) {
            2   -> {
                if (characterName.isEmpty()) {
                    showToastDialog("请先选择音色")
                    return
                }
            }

            1   -> {
                if (imageId == "-1") {
                    showToastDialog("请先选择数字人")
                    return
                }
            }
        }
        // Progress is made visible before the branch, so it is shown on stop as well.
        viewModel.setProgressVisible(true)
        if (!isCoverageSet) {
            showLoad()
            isCoverageSet = true
            viewModel.setEnabled(isCoverageSet)
            viewModel.loadLiveContent(liveId)
            binding.ivPreview.setImageResource(R.drawable.ic_stop_svg)
            binding.cameraLayout.cameraCanvas.clearMenus()
        } else {
            stopPlayback()
        }
    }

    private fun onBottomPanelClick(view: View) {
        binding.cameraLayout.cameraCanvas.clearMenus()
    }

    private fun onCameraPermissionClick(view: View) {
        checkCameraPermission()
    }

    /**
     * Checks media access in three API tiers: 34 and up (partial visual access is enough), 33 (SDK
     * above S_V2, the three READ_MEDIA permissions) and below that (READ_EXTERNAL_STORAGE). When
     * access is missing, an explanation dialog comes first, and its callback launches the system
     * request handled by resultLauncher. When access is present, it goes straight to onNextClick.
     */
    private fun requestMediaPermissions() {
        when {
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
                        override fun reportOperationEvent(operation: Operation) {
                            super.reportOperationEvent(operation)
                            resultLauncher.launch(permissions)
                        }
                    })
                    dialog.show(supportFragmentManager, "authorityDialog")
                }else{
                    onNextClick()
                }
            }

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
                        override fun reportOperationEvent(operation: Operation) {
                            super.reportOperationEvent(operation)
                            resultLauncher.launch(permissions)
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
                    override fun reportOperationEvent(operation: Operation) {
                        super.reportOperationEvent(operation)
                        resultLauncher.launch(permissions)
                    }
                })
                dialog.show(supportFragmentManager, "authorityDialog")
            }
        }
    }

    /**
     * Flips between 0 and 1, rebinds the camera with the new lens and saves the choice
     * synchronously with commit. loadPreferences reads it back on the next start.
     */
    private fun onCameraSwitchClick(view: View) {
        if (!checkLogin()) return
        lensFacing = if (lensFacing != 1) 1 else 0
        startCamera()
        PreferencesHelper.edit().putInt("lensFacing", lensFacing).commit()
    }

    /**
     * Starts a capture that ends as a saved template, not a live submission. Unlike close, it also
     * unchecks the recommended-scenarios switch itself.
     */
    private fun onCaptureClick(view: View) {
        if (!checkLogin()) return
        isCapturing = true
        val edited = binding.cameraLayout.cameraCanvas.clearMenus()
        if (binding.cameraLayout.ivRecommendedScenarios.isChecked()) {
            binding.cameraLayout.ivRecommendedScenarios.setChecked(false)
            binding.cameraLayout.cameraCanvas.setRecommendedScenarios(false)
        }
        startScreenCapture(edited)
    }

    /**
     * Rebuilds the scene from one of the user's templates. It returns to scene mode with an empty
     * canvas, then handles the character layer (elementType 4) depending on contentType. It
     * submits the remaining layers as scene coverages and finally stores the character placement
     * and identity through submitLiveInfo.
     */
    private fun applyTemplate(data: MyTemplateDetailsData) {
        coverageType2 = 2
        viewModel.setSelectedIndex(coverageType2)
        viewModel.setRelevancyId(sceneId)
        binding.cameraLayout.cameraCanvas.setElements(emptyList(), true)
        viewModel.setSelectedId(programId)

        val elements = ArrayList<UserTemplateCoverage>()
        elements.addAll(data.userTemplateCoverageVOS)
        // Whether the template has a character layer. It is computed before type 2 removes one, so
        // it reflects the template as stored.
        val isSetImage = elements.any { it.elementType == 4 }

        when (contentType) {
            2   -> {
                // For a voice live, the template's image fields are taken only when it has no
                // character layer.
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
                binding.cameraLayout.cameraCanvas.hideGlTexture()
                binding.cameraLayout.cameraCanvas.setCharacterUrl(data.imageUrl)
                // For a character live, the template's character is adopted only when the template
                // has a character layer; the canvas shows data.imageUrl in either case.
                if (isSetImage) {
                    imageAvatar = data.imageAvatar
                    imageUrl = data.imageUrl
                    imageId = data.imageId
                    imageName = data.imageName
                    viewModel.setImageUrl(imageUrl)
                    viewModel.setImageId2(imageId)
                    viewModel.setImageId(imageId)
                    viewModel.loadCharacterDetails(imageId)
                }
                // Existing programs are cleared when the template sets up the character.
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
            userTemplateCoverage.volume = 100
            userTemplateCoverage.angle = element.angle
            userTemplateCoverage.opacity = element.opacity
            userTemplateCoverageList.add(userTemplateCoverage)
            // Every type 4 element also goes to addLayerToScenes, and its placement goes into the
            // live JSON. With more than one, the last element's values remain in json.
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
        // An empty scene (progressValue 0) gets a fresh submission; otherwise the list is sent
        // through loadRelevancyList with the same arguments.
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

    /**
     * Registers the canvas callbacks, which turn gestures into update requests, and the observers
     * that apply confirmed changes. It ends by binding the remaining click handlers.
     */
    override fun initViews() {
        super.initViews()
        // Program layers (isProgram) are keyed by programId and also carry sceneId and
        // parentIndex. Other layers are keyed by sceneId.
        binding.cameraLayout.cameraCanvas.setOnCameraCanvasListener(object : CameraCanvasListener {
            override fun onListChanged(data: List<CameraCanvasBean>) {
                // Every change of the canvas list is pushed to the view model as the current set
                // of beans.
                viewModel.setMetaHumans(data)
            }

            override fun onMenuChanged(
                index: Int,
                bean: CameraCanvasBean?,
                isSelected: Boolean
            ) {
                if (isSelected) {
                    // Selecting a layer swaps the toolbar: the global toggles hide and the
                    // per-layer controls (lock, hide, alpha, order) show.
                    selectedIndex = index
                    binding.cameraLayout.ivCollection.visibility = View.GONE
                    binding.cameraLayout.ivVideo.visibility = View.GONE
                    binding.cameraLayout.ivRecommendedScenarios.visibility = View.GONE
                    binding.cameraLayout.ivWatermark.visibility = View.GONE
                    binding.cameraLayout.ivAudio.visibility = View.GONE
                    binding.cameraLayout.ivCameraSwitch.visibility = View.GONE
                    binding.cameraLayout.ivVip.visibility = View.GONE

                    binding.cameraLayout.ivLock.visibility = View.VISIBLE
                    binding.cameraLayout.ivHide.visibility = View.VISIBLE
                    binding.cameraLayout.ivAlpha.visibility = View.VISIBLE
                    binding.cameraLayout.ivSwapDown.visibility = View.VISIBLE
                    binding.cameraLayout.ivSwapUp.visibility = View.VISIBLE
                    if (bean != null) {
                        binding.cameraLayout.ivLock.setChecked(bean.isLock)
                        binding.cameraLayout.ivHide.setChecked(bean.isHide)
                        // Setting progress in code also fires onProgressChanged with fromUser
                        // false, so this applies the alpha to the canvas at selectedIndex.
                        binding.cameraLayout.sbAlpha.progress = bean.alpha
                    }
                } else {
                    selectedIndex = -1
                    binding.cameraLayout.ivCollection.visibility = View.VISIBLE
                    binding.cameraLayout.ivVideo.visibility = View.VISIBLE
                    binding.cameraLayout.ivRecommendedScenarios.visibility = View.VISIBLE
                    binding.cameraLayout.ivWatermark.visibility = View.VISIBLE
                    binding.cameraLayout.ivAudio.visibility = View.VISIBLE
                    // ivCameraSwitch only comes back while the camera toggle is checked, and
                    // ivVip only when pendingIndex is 1.
                    if (binding.cameraLayout.ivVideo.isChecked()){
                        binding.cameraLayout.ivCameraSwitch.visibility = View.VISIBLE
                    }
                    if (pendingIndex == 1){
                        binding.cameraLayout.ivVip.visibility = View.VISIBLE
                    }

                    binding.cameraLayout.ivLock.visibility = View.GONE
                    binding.cameraLayout.ivHide.visibility = View.GONE
                    binding.cameraLayout.ivAlpha.visibility = View.GONE
                    // flAlpha is hidden here but never shown by selection.
                    binding.cameraLayout.flAlpha.visibility = View.GONE
                    binding.cameraLayout.ivSwapDown.visibility = View.GONE
                    binding.cameraLayout.ivSwapUp.visibility = View.GONE
                }
            }

            // Persists a character resize. It always writes elementType 4, materialType 2 and
            // scene coverage (2) keyed by sceneId, with the 1920-based size. Positions are the
            // view rect times scaleFactor; for example, rect.left 150 at factor 2.0 gives indexX
            // 300.
            override fun onBeanResized(bean: CameraCanvasBean, scaleFactor: Float) {
                val addLayerBean = AddLayerBean().apply {
                    liveId = this@EditContentActivity.liveId
                    relevancyId = this@EditContentActivity.sceneId
                    coverageType = 2
                    elementId = bean.elementId
                    elementType = 4
                    materialType = 2
                    width = bean.width1920
                    height = bean.height1920
                    indexX = (bean.rect.left * scaleFactor).toInt()
                    indexY = (bean.rect.top * scaleFactor).toInt()
                    if (bean.isLock) {
                        isLock = 1
                    } else {
                        isLock = 0
                    }
                    if (bean.isHide) {
                        isShow = 0
                    } else {
                        isShow = 1
                    }
                }
                val toJson = JsonUtils.toJson(addLayerBean)!!
                viewModel.updateElementJson(bean.id, toJson)
            }

            // Converts the dragged layer's view rect into stored coordinates and sends it with the
            // "Move" tag. The changedId observer has no branch for that tag, so the canvas keeps
            // its own drag state.
            override fun onDragEnd(index: Int, scaleFactor: Float) {
                val bean = binding.cameraLayout.cameraCanvas.getBeanAt(index)
                if (bean != null) {
                    val addLayerBean = buildLayerBean(
                        bean,
                        if (bean.isProgram) programId else sceneId
                    ).apply {
                        indexX = (bean.rect.left * scaleFactor).toInt()
                        indexY = (bean.rect.top * scaleFactor).toInt()
                        width = bean.width1920
                        height = bean.height1920
                        if (bean.isProgram) {
                            sceneId = this@EditContentActivity.sceneId
                            parentIndex = bean.parentIndex
                        }
                    }
                    val toJson = JsonUtils.toJson(addLayerBean)!!
                    viewModel.updateElementCode(bean.id, toJson, "Move")
                }
            }

            // Same conversion as onDragEnd, tagged "Scale".
            override fun onScaleEnd(index: Int, scaleFactor: Float) {
                val bean = binding.cameraLayout.cameraCanvas.getBeanAt(index)
                if (bean != null) {
                    val addLayerBean = buildLayerBean(
                        bean,
                        if (bean.isProgram) programId else sceneId
                    ).apply {
                        indexX = (bean.rect.left * scaleFactor).toInt()
                        indexY = (bean.rect.top * scaleFactor).toInt()
                        width = bean.width1920
                        height = bean.height1920
                        if (bean.isProgram) {
                            sceneId = this@EditContentActivity.sceneId
                            parentIndex = bean.parentIndex
                        }
                    }
                    val toJson = JsonUtils.toJson(addLayerBean)!!
                    viewModel.updateElementCode(bean.id, toJson, "Scale")
                }
            }

            // Keeps selectedIndex on the moved layer so that later lock, hide, alpha and order
            // actions address it.
            override fun onBeanMoved(index: Int, isDown: Boolean) {
                selectedIndex = index
            }
        })

        // Removal coming from the view model: type 4 layers are deleted as characters against
        // liveId and show a loading state. Other layers are deleted against programId.
        viewModel.getProgramLive().observe(this) { bean: LayerBean ->
            if (bean.type == 4) {
                showLoad()
                viewModel.deleteSceneCharacter(bean.id, liveId, sceneId)
            } else {
                viewModel.updateFragmentScene(bean.id, programId, sceneId)
            }
        }

        // Applies a confirmed layer change to the canvas
        viewModel.changedId.observe(this) { type ->
            when (type) {
                "isLock" -> {
                    binding.cameraLayout.cameraCanvas.setLook(selectedIndex)
                }

                "ivHide" -> {
                    binding.cameraLayout.cameraCanvas.setHide(selectedIndex)
                }

                "Rotate" -> binding.cameraLayout.cameraCanvas.rotateBean(selectedIndex)
            }
        }


        viewModel.characterDelete.observe(this) {
            // Any emission consumes selectedIndex2 once and then resets it to 0, so later emissions
            // do nothing.
            when (selectedIndex2) {
                1 -> {
                    binding.cameraLayout.cameraCanvas.moveUp(selectedIndex)
                }

                2 -> {
                    binding.cameraLayout.cameraCanvas.moveDown(selectedIndex)
                }
            }
            selectedIndex2 = 0
        }

        binding.cameraLayout.ivSwapUp.setOnClickListener { onMoveUpClick(it) }
        binding.cameraLayout.ivSwapDown.setOnClickListener { onMoveDownClick(it) }
        binding.cameraLayout.ivAlpha.setOnClickListener { onToggleProgressClick(it) }

        // Sends the inverted lock state. The canvas is not toggled here; the "isLock" branch of
        // changedId does it.
        binding.cameraLayout.ivLock.setOnClickListener(object : SwitchImageView.ClickListener {
            override fun onClick(view: View) {
                val bean = binding.cameraLayout.cameraCanvas.getBeanAt(selectedIndex)
                if (bean != null) {
                    val addLayerBean = buildLayerBean(
                        bean,
                        if (bean.isProgram) programId else sceneId
                    ).apply {
                        if (bean.isLock) {
                            isLock = 0
                        } else {
                            isLock = 1
                        }
                        if (bean.isProgram) {
                            sceneId = this@EditContentActivity.sceneId
                            parentIndex = bean.parentIndex
                        }
                    }
                    val toJson = JsonUtils.toJson(addLayerBean)!!
                    viewModel.updateElementCode(bean.id, toJson, "isLock")
                }
            }
        })

        // Sends the inverted visibility as isShow, where 1 means visible. The canvas changes only
        // on the "ivHide" emission.
        binding.cameraLayout.ivHide.setOnClickListener(object : SwitchImageView.ClickListener {
            override fun onClick(view: View) {
                val bean = binding.cameraLayout.cameraCanvas.getBeanAt(selectedIndex)
                if (bean != null) {
                    val addLayerBean = buildLayerBean(
                        bean,
                        if (bean.isProgram) programId else sceneId
                    ).apply {
                        if (bean.isHide) {
                            isShow = 1
                        } else {
                            isShow = 0
                        }
                        if (bean.isProgram) {
                            sceneId = this@EditContentActivity.sceneId
                            parentIndex = bean.parentIndex
                        }
                    }
                    val toJson = JsonUtils.toJson(addLayerBean)!!
                    viewModel.updateElementCode(bean.id, toJson, "ivHide")
                }
            }
        })


        binding.cameraLayout.sbAlpha.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener{
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Applies alpha live, both while dragging and when progress is set in code.
                binding.cameraLayout.cameraCanvas.setBeanAlpha(selectedIndex, progress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                val bean = binding.cameraLayout.cameraCanvas.getBeanAt(selectedIndex)
                if (bean != null) {
                    val addLayerBean = buildLayerBean(
                        bean,
                        if (bean.isProgram) programId else sceneId
                    ).apply {
                        // Only the final value is saved, as a 0..1 fraction. Progress 128 is
                        // stored as 128 / 255, about 0.502.
                        opacity = (seekBar.progress / 255f)
                        if (bean.isProgram) {
                            sceneId = this@EditContentActivity.sceneId
                            parentIndex = bean.parentIndex
                        }
                    }
                    val toJson = JsonUtils.toJson(addLayerBean)!!
                    viewModel.updateElementCode(bean.id, toJson, "Alpha")
                }
            }
        })
        // The remaining click listeners are bound after all canvas callbacks exist.
        observeSceneData()
        bindActions()
        bindClickListeners2()
        bindClickListeners()
    }

    /**
     * Rebuilds the scene from a public template (HotRecords). For a character live it adopts the
     * template's character and vip flag, creates one sample program from the first character layer
     * and places that layer. For a voice live it drops the first character layer. All remaining
     * coverages are then submitted at coverage level coverageType2, which is 2 here.
     */
    private fun onTemplateLoaded(hotRecords: HotRecords) {
        coverageType2 = 2
        viewModel.setSelectedIndex(coverageType2)
        // 重置数据
        viewModel.setRelevancyId(sceneId)
        binding.cameraLayout.cameraCanvas.setElements(emptyList(), true)
        viewModel.setSelectedId(programId)
        val coverages = hotRecords.templateCoverages.toMutableList()
        when (contentType) {
            1 -> { // 数字人
                showLoad()
                binding.cameraLayout.cameraCanvas.hideGlTexture()
                binding.cameraLayout.cameraCanvas.setCharacterUrl(hotRecords.imageUrl)
                pendingIndex = hotRecords.vip
                if (pendingIndex == 1) {
                    // The vip badge appears only while the character thumbnail ivCheck is visible.
                    if (binding.cameraLayout.ivCheck.visibility == View.VISIBLE) {
                        binding.cameraLayout.ivVip.visibility = View.VISIBLE
                    }
                } else {
                    binding.cameraLayout.ivVip.visibility = View.GONE
                }
                imageAvatar = hotRecords.imageAvatar
                imageUrl = hotRecords.imageUrl
                imageId = hotRecords.imageId
                imageName = hotRecords.imageName
                viewModel.setImageUrl(imageUrl)
                viewModel.setImageId2(imageId)
                viewModel.setImageId(imageId)
                val liveJson = JSONObject()
                // find returns the first character layer, so the sample program and placement use
                // only that one.
                val element = coverages.find { it.elementType == 4 }
                element?.let { coverage ->
                    viewModel.loadCharacterDetails(imageId)
                    val programJson = JSONObject()
                    programJson.put("fragmentType", 1)
                    programJson.put("direction", 2)
                    programJson.put("liveId", liveId)
                    programJson.put("contentId", coverage.elementId)
                    programJson.put("contentUrl", coverage.materialUrl)
                    programJson.put("fragmentName", "示例")
                    viewModel.saveProgram(liveId, programJson.toString())
                    viewModel.setCurrentPage2(2)
                    liveJson.put("angle", coverage.angle)
                    liveJson.put("width", coverage.width)
                    liveJson.put("height", coverage.height)
                    liveJson.put("indexX", coverage.indexX)
                    liveJson.put("indexY", coverage.indexY)
                    liveJson.put("opacity", coverage.opacity)
                    liveJson.put("volume", coverage.volume)
                    val addLayerBean = AddLayerBean()
                    addLayerBean.liveId = liveId
                    addLayerBean.relevancyId = sceneId
                    addLayerBean.coverageType = coverageType2
                    addLayerBean.elementId = coverage.elementId
                    addLayerBean.elementType = coverage.elementType
                    addLayerBean.width = coverage.width
                    addLayerBean.height = coverage.height
                    addLayerBean.indexX = coverage.indexX
                    addLayerBean.indexY = coverage.indexY
                    addLayerBean.isLock = coverage.isLock
                    addLayerBean.isShow = coverage.isShow
                    addLayerBean.sort = coverage.sot
                    addLayerBean.volume = 100
                    addLayerBean.angle = coverage.angle
                    addLayerBean.opacity = coverage.opacity
                    viewModel.addLayerToScenes(liveId, sceneId, addLayerBean)
                }
                // The live info is submitted even when no character layer was found; the JSON then
                // carries identity fields only.
                liveJson.put("teamId", AppUtils.appKey)
                liveJson.put("liveName", liveName)
                liveJson.put("imageAvatar", imageAvatar)
                liveJson.put("imageUrl", imageUrl)
                liveJson.put("imageId", imageId)
                liveJson.put("imageName", imageName)
                viewModel.submitLiveInfo(liveId, liveJson.toString(), hotRecords.imageAvatar)
            }
            2 -> {
                // 去掉第一个数字人图层
                val index = coverages.indexOfFirst { it.elementType == 4 }
                if (index >= 0) {
                    coverages.removeAt(index)
                }
            }
        }
        val addLayerBeans = ArrayList<AddLayerBean>()
        for (coverage in coverages) {
            val addLayerBean = AddLayerBean()
            addLayerBean.liveId = liveId
            addLayerBean.relevancyId = sceneId
            addLayerBean.coverageType = coverageType2
            addLayerBean.elementId = coverage.elementId
            addLayerBean.elementType = coverage.elementType
            addLayerBean.width = coverage.width
            addLayerBean.height = coverage.height
            addLayerBean.indexX = coverage.indexX
            addLayerBean.indexY = coverage.indexY
            addLayerBean.isLock = coverage.isLock
            addLayerBean.isShow = coverage.isShow
            // The sort comes from the coverage's sot field.
            addLayerBean.sort = coverage.sot
            addLayerBean.volume = 100
            addLayerBean.angle = coverage.angle
            addLayerBean.opacity = coverage.opacity
            addLayerBeans.add(addLayerBean)
        }
        val json = JsonUtils.toJson(addLayerBeans)
        // Same rule as applyTemplate: progressValue 0 means a fresh submission.
        if (progressValue == 0) {
            viewModel.submitCoverage(json!!, sceneId, coverageType2)
        } else {
            viewModel.loadRelevancyList(json!!, sceneId, coverageType2)
        }
    }

    /**
     * Runs once media permission is settled. Mode 1 opens MyMaterialsActivity with the current
     * ids, the level and the scene layer count, and its result returns through coverageLauncher.
     * Mode 2 validates the character or voice and then requests the material check with type 3.
     */
    private fun onNextClick() {
        if (captureMode == 1) {
            val intent = Intent(this, MyMaterialsActivity::class.java)
            val bundle = Bundle().apply {
                putString("liveId", liveId)
                putString("sceneId", sceneId)
                putString("programId", programId)
                putInt("coverageType", coverageType2)
                putInt("sceneSize", binding.cameraLayout.cameraCanvas.getSceneSize())
            }
            intent.putExtras(bundle)
            coverageLauncher.launch(intent)
        } else {
            when (contentType) {
                1 -> { // 数字人
                    if (imageId == "-1") {
                        showToastDialog("请先选择数字人")
                        return
                    }
                }
                2 -> {
                    if (characterName.isEmpty()) {
                        showToastDialog("请先选择音色")
                        return
                    }
                }
            }
            viewModel.checkMaterialStatus(liveId, 3)
        }
    }

    /**
     * Resets every tab colour and checkbox and then highlights only the key given; an unknown key
     * leaves everything reset. tvLayer keeps the canvas menus open so a layer can stay selected.
     * cbTimbre and cbCharacter are the only keys that leave progress visibility untouched.
     */
    private fun selectTab(string: String) {
        // 所有标签恢复初始颜色
        binding.tvScene.setTextColor(getResColor(R.color.grey))
        binding.tvLiveContent.setTextColor(getResColor(R.color.grey))
        binding.tvLayer.setTextColor(getResColor(R.color.grey))
        binding.tvMyTemplate.setTextColor(getResColor(R.color.grey))

        // 重置所有状态提示
        binding.cbTimbre.isChecked = false
        binding.cbCharacter.isChecked = false
        binding.cbTemplateLibrary.isChecked = false
        binding.cbMaterialLibrary.isChecked = false
        binding.cbStickers.isChecked = false
        binding.cbBackground.isChecked = false

        // 根据 selectTab 的值设置 UI
        when (string) {
            "tvLiveContent" -> {
                binding.tvLiveContent.setTextColor(getResColor(R.color.purple))
                binding.cameraLayout.cameraCanvas.clearMenus()
                viewModel.setProgressVisible(true)
            }
            "tvScene" -> {
                binding.tvScene.setTextColor(getResColor(R.color.purple))
                binding.cameraLayout.cameraCanvas.clearMenus()
                viewModel.setProgressVisible(true)
                stopPlayback()
            }
            "tvLayer" -> {
                binding.tvLayer.setTextColor(getResColor(R.color.purple))
                viewModel.setProgressVisible(true)
                stopPlayback()
            }
            "tvMyTemplate" -> {
                binding.tvMyTemplate.setTextColor(getResColor(R.color.purple))
                binding.cameraLayout.cameraCanvas.clearMenus()
                viewModel.setProgressVisible(true)
                stopPlayback()
            }
            "cbTimbre" -> { // 修改音色
                binding.cbTimbre.isChecked = true
                binding.cameraLayout.cameraCanvas.clearMenus()
                stopPlayback()
            }
            "cbCharacter" -> { // 修改数字人
                binding.cbCharacter.isChecked = true
                binding.cameraLayout.cameraCanvas.clearMenus()
                stopPlayback()
            }
            "cbTemplateLibrary" -> { // 修改模板库
                binding.cbTemplateLibrary.isChecked = true
                binding.cameraLayout.cameraCanvas.clearMenus()
                viewModel.setProgressVisible(true)
                stopPlayback()
            }
            "cbMaterialLibrary" -> { // 修改素材库
                binding.cbMaterialLibrary.isChecked = true
                binding.cameraLayout.cameraCanvas.clearMenus()
                viewModel.setProgressVisible(true)
                stopPlayback()
            }
            "cbStickers" -> { // 修改贴纸
                binding.cbStickers.isChecked = true
                binding.cameraLayout.cameraCanvas.clearMenus()
                viewModel.setProgressVisible(true)
                stopPlayback()
            }
            "cbBackground" -> { // 修改背景
                binding.cbBackground.isChecked = true
                binding.cameraLayout.cameraCanvas.clearMenus()
                viewModel.setProgressVisible(true)
                stopPlayback()
            }
        }
    }

    /**
     * Does nothing unless preview is playing. It resets the flag and the play icon, and for
     * contentType 1 or 2 restores the canvas to the fragment at coverageType; only type 2 stops
     * the player, because type 1 plays on the canvas.
     */
    private fun stopPlayback() {
        if (isCoverageSet) {
            isCoverageSet = false
            viewModel.setEnabled(isCoverageSet)
            when (contentType) {
                1 -> { // 数字人
                    binding.cameraLayout.cameraCanvas.resetAll()
                    binding.cameraLayout.cameraCanvas.switchProgram(coverageType, programId, coverageType2)
                }
                2 -> {
                    player.stop()
                    binding.cameraLayout.cameraCanvas.resetAll()
                    binding.cameraLayout.cameraCanvas.switchProgram(coverageType, programId, coverageType2)
                }
            }
            binding.ivPreview.setImageResource(R.drawable.ic_play_svg)
        }
    }

    internal suspend fun uploadCover() {
        val voucher = ossVoucher ?: return
        val endpoint = System.getProperty("hello.ossEndpoint", "https://" + voucher.region + ".aliyuncs.com")
        val credentialProvider = OSSStsTokenCredentialProvider(
            voucher.accessKeyId, voucher.accessKeySecret, voucher.securityToken
        )
        val oss = OSSClient(applicationContext, endpoint, credentialProvider)
        val objectKey: String = if (isCapturing) {
            val uuid = UUID.randomUUID()
            "${voucher.fileDir}${AppUtils.appKey}/member/${AppUtils.userId}/file/$uuid.jpg"
        } else {
            val imageName = liveId + "-" + System.currentTimeMillis() + ".jpg"
            "${voucher.fileDir}${AppUtils.appKey}/member/${AppUtils.userId}/face/$imageName"
        }
        val file = application.filesDir.toString() + "/CoverImage/$liveName.jpg"
        val request = PutObjectRequest(voucher.bucket, objectKey, file)
        try {
            // putObject is the blocking SDK call and runs on the caller's dispatcher.
            oss.putObject(request)
            if (isCapturing) {
                saveTemplate(objectKey)
                return
            }
            withContext(Dispatchers.Main) {
                viewModel.submitLive(liveId, liveName, sceneId, objectKey)
            }
        } catch (e: ClientException) {
            e.printStackTrace()
            withContext(Dispatchers.Main) {
                isCapturing = false
                dismissLoadDialog()
            }
        } catch (e: ServiceException) {
            e.printStackTrace()
            withContext(Dispatchers.Main) {
                isCapturing = false
                dismissLoadDialog()
            }
        }
    }

    /**
     * Observes scene-level results: scene selection, template choice, layer lists, template
     * application, sorting and template saving.
     */
    private fun observeSceneTemplates() {
        // A new scene id resets to scene mode and loads its layers. A pending template from the
        // intent is requested once here.
        viewModel.programList.observe(this) { id ->
            sceneId = id
            coverageType2 = 2
            viewModel.setSelectedIndex(coverageType2)
            viewModel.setRelevancyId(sceneId)
            viewModel.loadRelevancy(sceneId, coverageType2)
            if (coverImageUrl.isNotEmpty()) {
                viewModel.loadHotRecords(coverImageUrl)
                coverImageUrl = "" // 重置封面图URL
            }
        }
        viewModel.sceneTitle.observe(this) { title ->
            cacheKey = title
        }
        //选择模版后
        viewModel.sceneNameData2.observe(this) {
            if (isCoverageSet) {
                programId = it.id
                // Content type 2 seeks the player to the fragment start at 0 ms, type 1 seeks the
                // canvas; other types only update programId.
                if (contentType == 2) {
                    coverageType = it.position
                    player.seekTo(coverageType, 0L)
                    binding.cameraLayout.cameraCanvas.switchFragment(coverageType)
                } else if (contentType == 1) {
                    coverageType = it.position
                    binding.cameraLayout.cameraCanvas.seekTo(coverageType)
                    binding.cameraLayout.cameraCanvas.switchFragment(coverageType)
                }
            } else {
                programId = it.id
                // A checked program switches to program mode and loads its fragment layers; an
                // unchecked one returns to scene mode with the canvas ready to add.
                if (it.isCheck) {
                    coverageType2 = 1
                    viewModel.setSelectedIndex(coverageType2)
                    viewModel.setRelevancyId(programId)
                    viewModel.loadFragment(programId, sceneId)
                } else {
                    coverageType2 = 2
                    viewModel.setSelectedIndex(coverageType2)
                    viewModel.setRelevancyId(sceneId)
                    binding.cameraLayout.cameraCanvas.switchToAddMode()
                }
            }
        }
        viewModel.stickerList.observe(this) {
            //如果为选中的场景则换成新增人物
            if (programId == it) {
                programId = ""
                coverageType2 = 2
                viewModel.setSelectedIndex(coverageType2)
                viewModel.setRelevancyId(sceneId)
                binding.cameraLayout.cameraCanvas.switchToAddMode()
            }
        }
        // In scene mode the list size becomes progressValue, which later decides between
        // submitCoverage and loadRelevancyList. Program lists do not touch that count.
        viewModel.relevancyList2.observe(this) {
            stopPlayback()
            when (coverageType2) {
                2 -> {
                    progressValue = it.size
                    viewModel.setCurrentPage2(pageMode)
                    binding.cameraLayout.cameraCanvas.setElements(it, true)
                }
                else -> {
                    binding.cameraLayout.cameraCanvas.setElements(it, false)
                }
            }
        }
        // Program fragment layers replace the canvas content at program level.
        viewModel.submitResult3.observe(this) {
            stopPlayback()
            val list = it.fragmentCoverageVOs
            binding.cameraLayout.cameraCanvas.setElements(list, false)
        }
        //热数据
        viewModel.sendStatus.observe(this) {
            stopPlayback()
            // Selection is cleared before the template rebuilds the canvas.
            binding.cameraLayout.cameraCanvas.clearSelection()
            onTemplateLoaded(it)
        }
        //场景模版详情
        viewModel.getFragmentStatus().observe(this) {
            stopPlayback()
            binding.cameraLayout.cameraCanvas.clearSelection()
            applyTemplate(it)
        }
        viewModel.layerData.observe(this) {
            binding.cameraLayout.cameraCanvas.setLayerData(it)
        }
        //排序
        viewModel.characterDetails.observe(this) {
            // Only emissions flagged isSort move a layer. The target index comes from the
            // response.
            if (it.isSort) {
                binding.cameraLayout.cameraCanvas.moveToSort(it.id, it.targetIndex)
            }
        }
        // Sort requests are forwarded with the current sceneId and programId.
        viewModel.stickerSort.observe(this) {
            viewModel.updateSceneFragment(
                it.id,
                it.targetIndex,
                sceneId,
                programId
            )
        }
        viewModel.avatars.observe(this) {
            if (!it) stopPlayback()
        }
        //收藏为模版后
        viewModel.fragmentState2.observe(this) {
            // Saving as a template ends the capture state and the loader.
            showErrorMessage("success", "已收藏为模板")
            isCapturing = false
            dismissLoadDialog()
        }
    }

    /**
     * Called to create the root view; binding is only usable after this.
     */
    override fun getContentView(): View {
        binding = EditContentBinding.inflate(layoutInflater)
        return binding.root
    }
    //新增镜头数据
    fun toAddLayerJson(
        bean: CameraCanvasBean,
        elementId: String,
        ratio: Float,
        isTemp: Boolean
    ): String {
        val bean1 = buildLayerBean(bean, elementId)
        bean1.width = bean.width1920
        bean1.height = bean.height1920
        bean1.indexX = (bean.rect.left * ratio).toInt()
        bean1.indexY = (bean.rect.top * ratio).toInt()
        if (isTemp) {
            bean1.sceneId = this@EditContentActivity.sceneId
            bean1.parentIndex = bean.parentIndex
        }
        if (bean.elementId == "0") {
            bean1.localMaterialName = bean.materialName
            bean1.localMaterialUrl = bean.materialUrl
            bean1.materialType = bean.materialType
        }
        when (bean.type) {
            // drawableRotation 以 1/10000 圈为单位
            3 -> bean1.angle = bean.drawableRotation * 360 / 10000
            1 -> bean1.angle = bean.videoRotation.toInt()
            else -> bean1.angle = 0
        }
        bean1.volume = 100
        bean1.opacity = bean.alpha.toFloat() / 255
        return JsonUtils.toJson(bean1)
    }
    //收集页面Fragment
    private fun observeFragments() {
        viewModel.fragment.observe(this) {
            attachedFragments.add(it)
        }
        viewModel.getLiveList().observe(this) {
            attachedFragments.add(it)
        }
    }

    /**
     * Binds the generate and save buttons and handles material-check results. Type 1 opens the
     * full preview, type 2 opens the start-live screen and type 3 starts the cover capture. A
     * result without presence data shows a toast.
     */
    private fun bindActions() {
        binding.ivAmplify.setOnClickListener { onGenerateClick(it) }

        viewModel.getTemplateList().observe(this) { result ->
            if (result.presenceData) {
                when (result.type) {
                    1 -> {
                        binding.cameraLayout.cameraCanvas.clearMenus()
                        viewModel.setProgressVisible(true)
                        // Every coverageType2 except 2 counts as a program, including the default.
                        val isProgram = coverageType2 != 2
                        // The full preview receives the current ids, the voice, the playing flag,
                        // the level and the camera state, and playback here is stopped right after
                        // the launch.
                        val b3 = bundleOf(
                            "liveId" to liveId,
                            "liveType" to contentType,
                            "voiceCode" to characterName,
                            "isPlay" to isCoverageSet,
                            "programId" to programId,
                            "isProgram" to isProgram,
                            "liveName" to liveName,
                            "openCamera" to cameraEnabled
                        )
                        this@EditContentActivity.startActivityWithBundle(
                            FullPreviewActivity::class.java,
                            b3
                        )
                        stopPlayback()
                    }

                    2 -> {
                        binding.cameraLayout.cameraCanvas.clearMenus()
                        viewModel.setProgressVisible(true)
                        val b3 = bundleOf(
                            "liveId" to liveId,
                            "voiceCode" to characterName,
                            "liveType" to contentType
                        )
                        val intent = Intent(appContext, StartLiveActivity::class.java)
                        intent.putExtras(b3)
                        // StartLiveActivity goes through permissionLauncher so its watermark
                        // choice can come back.
                        permissionLauncher.launch(intent)
                    }

                    3 -> {
                        isDirty = true
                        val canvas = binding.cameraLayout.cameraCanvas
                        // clearMenus returns whether a recording exists, and that value drives
                        // startScreenCapture.
                        val hasRecording = canvas.clearMenus()
                        startScreenCapture(hasRecording)
                    }
                }
            } else {
                this@EditContentActivity.showToast("请先添加直播内容")
            }
        }
        binding.ivStartLive.setOnClickListener { onSaveGenerateClick(it) }
    }

    /**
     * Fills the fields shared by every layer update. The coverage type is 1 for program layers and
     * 2 otherwise, and lock and hide are encoded as isLock 1 and isShow 0. Callers add position,
     * size or the changed flag.
     */
    private fun buildLayerBean(menu: CameraCanvasBean, id: String): AddLayerBean {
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
            b1.isLock = 1
        } else {
            b1.isLock = 0
        }
        if (menu.isHide) {
            b1.isShow = 0
        } else {
            b1.isShow = 1
        }
        return b1
    }

    /**
     * The order matters. Intent extras must set liveId and contentType before the view-model loads
     * use them, and loadPreferences must set lensFacing before checkCameraPermission binds the
     * camera.
     */
    public override fun initData(savedInstanceState: Bundle?) {
        showLoadWithTimeout()

        readIntentExtras()

        observeViewModel2()

        loadPreferences()

        checkCameraPermission()

        observeFragments()

        setupViews()

        observeSceneTemplates()

        observeCharacterPlayback()

        observeCanvasData()

        initBackAndStatus()

    }

    /**
     * Android 8.0 (API 26) is where PixelCopy gained the Window overload used by captureView.
     */
    private fun startScreenCapture(startDirectly: Boolean) {
        showLoad()
        // From Android 8.0 the canvas view is captured directly; older versions use a screen capture intent
        if (Build.VERSION.SDK_INT >= 26) {
            val cameraCanvasView = binding.cameraLayout.cameraCanvas
            if (startDirectly) {
                // The capture waits for the next canvas draw and then runs off the main thread.
                cameraCanvasView.setOnCameraDrawListener {
                    lifecycleScope.launch(Dispatchers.Default) {
                        delayedCameraRefresh(this@EditContentActivity, cameraCanvasView)
                    }
                }
            } else {
                captureView(cameraCanvasView)
            }
        } else {
            val kk = mediaProjectionManager.createScreenCaptureIntent()
            screenCaptureLauncher.launch(kk)
        }
    }

    /**
     * Dark status bar with light icons, matching the dark editor.
     */
    override fun setLightStatusBar() {
        window.statusBarColor = getResColor(R.color.black_background)
        insetsController.isAppearanceLightStatusBars = false
    }

    /**
     * Loads the live details, the OSS voucher and the team state, and adds the initial fragments.
     */
    private fun observeViewModel2() {
        viewModel.loadLiveDetails(liveId)

        // Live details set editMode, the character fields and the selected scene. The local
        // sceneId shadows the field, so the field changes only through programList.
        viewModel.getSceneList().observe(this) { livePlaybackResponse ->
            editMode = livePlaybackResponse.power
            updatePowerUi()
            val sceneId = livePlaybackResponse.sceneId
            imageUrl = livePlaybackResponse.imageUrl
            imageAvatar = livePlaybackResponse.imageAvatar
            imageId = livePlaybackResponse.imageId
            imageName = livePlaybackResponse.imageName
            viewModel.setImageId2(imageId)
            viewModel.selectScene(sceneId)

            // Only contentType 1 and 2 switch between the character and timbre boxes; other values
            // leave both visibilities unchanged.
            if (contentType == 2) {
                binding.cbCharacter.visibility = View.GONE
                binding.cbTimbre.visibility = View.VISIBLE
                characterName = livePlaybackResponse.voiceCode
            } else if (contentType == 1) {
                binding.cbCharacter.visibility = View.VISIBLE
                binding.cbTimbre.visibility = View.GONE
                loadCharacter()
            }
        }
        viewModel.loadOssVoucher()
        viewModel.fragmentResult.observe(this) { data ->
            ossVoucher = data
        }
        // The first load and the "refresh" event below both use contentType.
        viewModel.initTeamState(contentType, 2)
        // Stores the submitResult flag in isRecording.
        viewModel.submitResult.observe(this) { handleScreenshot ->
            isRecording = handleScreenshot
        }
        // Listens on the shared "H5MemberActivity" event, which may be null, so another screen can
        // ask this one to reload its team state.
        val liveEvent = ViewModelCache.getOrCreate("H5MemberActivity")
        liveEvent?.observe(this) { obj ->
            if (obj == "refresh") {
                showLoad()
                viewModel.initTeamState(contentType, 2)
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

    /**
     * Without extras, every field keeps its default, for example contentType 2 and liveId "".
     */
    private fun readIntentExtras() {
        val b1 = intent.extras
        if (null != b1) {
            liveId = b1.getString("liveId", "")
            liveName = b1.getString("liveName", "")
            contentType = b1.getInt("liveType", 2)
            imageAvatar2 = b1.getString("userAvatar", "")
            imageName2 = b1.getString("userName", "")
            coverImageUrl = b1.getString("templateId", "")
            viewModel.setLiveId(liveId)
            viewModel.setLiveName(liveName)
            viewModel.setCurrentIndex(contentType)
        }
    }

    /**
     * Pushes the power mode to the view model and the canvas. Any mode other than "0" shows the
     * sharer's avatar and the shared title. Mode "3" disables every editing tab and hides the
     * templates, materials and collect entries.
     */
    private fun updatePowerUi() {
        viewModel.setLivePower(editMode)
        binding.cameraLayout.cameraCanvas.setLivePower(editMode)
        if (editMode != "0") {
            binding.ivUserAvatar.visibility = View.VISIBLE
            binding.tvTitle.visibility = View.VISIBLE
            if (imageAvatar2.length > 0) {
                Glide.with(this)
                    .load(imageAvatar2)
                    .placeholder(R.drawable.ic_team_avatar)
                    .into(binding.ivUserAvatar)
            }
            // The title combines the sharer's name and liveName; requestFocus lets the text view
            // take focus.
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
            binding.cameraLayout.ivCollection.visibility = View.GONE
        }
    }

    /**
     * Restores the watermark switch from the saved JSON (off when missing), the lens and the
     * recommended-scenarios switch, applying the last one to the canvas as well.
     */
    private fun loadPreferences() {
        val preferences = PreferencesHelper.preferences
        val string = preferences.getString("watermark", "")
        if (null != string && string.isNotEmpty()) {
            val watermarkBean =
                JsonUtils.parseObject(string, WatermarkBean::class.java) as WatermarkBean
            binding.cameraLayout.ivWatermark.setChecked(watermarkBean.isWatermark)
        } else {
            binding.cameraLayout.ivWatermark.setChecked(false)
        }
        lensFacing = preferences.getInt("lensFacing", 1)
        // The lens switch follows the camera toggle, not the watermark switch.
        if (binding.cameraLayout.ivVideo.isChecked()) {
            binding.cameraLayout.ivCameraSwitch.visibility = View.VISIBLE
        } else {
            binding.cameraLayout.ivCameraSwitch.visibility = View.GONE
        }
        val z1 = preferences.getBoolean("recommended_scenarios", false)
        binding.cameraLayout.ivRecommendedScenarios.setChecked(z1)
        binding.cameraLayout.cameraCanvas.setRecommendedScenarios(z1)
    }

    /**
     * Loads speech credentials and ties the player to the canvas. Each automatic transition to the
     * next media item advances coverageType by one, for example from fragment 0 to 1. Seeks made
     * by sceneNameData2 are not automatic transitions, so they do not count twice.
     */
    private fun observeCharacterPlayback() {
        viewModel.loadTtsData()
        viewModel.getTtsData().observe(this) { ttsData ->
            this.ttsData = ttsData
        }
        player.addListener(object : Player.Listener {
            override fun onMediaItemTransition(
                mediaItem: MediaItem?,
                reason: Int
            ) {
                super.onMediaItemTransition(mediaItem, reason)
                if (reason == Player.MEDIA_ITEM_TRANSITION_REASON_AUTO) {
                    coverageType += 1
                    binding.cameraLayout.cameraCanvas.switchFragment(coverageType)
                    viewModel.setSceneType(coverageType)
                }
            }

            override fun onPlaybackStateChanged(state: Int) {
                super.onPlaybackStateChanged(state)
                if (state == Player.STATE_ENDED) {
                    isCoverageSet = false
                    viewModel.setEnabled(isCoverageSet)
                    player.stop()
                    binding.cameraLayout.cameraCanvas.resetAll()
                    // switchProgram must receive the last played index, so coverageType is zeroed
                    // only after this call.
                    binding.cameraLayout.cameraCanvas.switchProgram(coverageType, programId, coverageType2)
                    coverageType = 0
                    binding.ivPreview.setImageResource(R.drawable.ic_play_svg)
                    // -1 tells the view model that no fragment is active.
                    viewModel.setSceneType(-1)
                }
            }
        })
        viewModel.errorState.observe(this) { data: ErrorBean ->
            isMusicPlaying = true
            showErrorDialog(data)
        }
    }

    /**
     * Called from the live-details observer for contentType 1. It shows the character thumbnail,
     * loads its details and registers the character observers.
     */
    private fun loadCharacter() {
        if (imageAvatar.isNotEmpty()) {
            Glide.with(this).load(AppUtils.ossPrefix + "/" + imageAvatar).placeholder(R.drawable.gray_solid_circle).into(binding.cameraLayout.ivCheck)
        }
        if (imageUrl.isNotEmpty()) {
            binding.cameraLayout.cameraCanvas.setCharacterUrl(imageUrl)
        }
        viewModel.setImageUrl(imageUrl)
        viewModel.loadCharacterDetails(imageId)
        viewModel.pageResult.observe(this) { pageResult: CharacterDetails ->
            val url = pageResult.actorDemoUrlTwo
            // The second demo URL wins; the first is used only when the second is null or empty.
            if (url.isNullOrEmpty()) {
                val url1 = pageResult.actorDemoUrl
                url1?.let {
                    binding.cameraLayout.cameraCanvas.setCharacterVideoUrl(it)
                }
            } else {
                binding.cameraLayout.cameraCanvas.setCharacterVideoUrl(url)
            }
            pendingIndex = pageResult.vip
            if (pageResult.vip == 1) {
                if (binding.cameraLayout.ivCheck.visibility == View.VISIBLE) {
                    binding.cameraLayout.ivVip.visibility = View.VISIBLE
                }
            } else {
                binding.cameraLayout.ivVip.visibility = View.GONE
            }
        }
        viewModel.fragmentNameData.observe(this) { fragmentName: String ->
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
            layerBean.liveId = liveId
            layerBean.relevancyId = watermarkText
            layerBean.coverageType = 2
            layerBean.elementId = sceneBean.materialId
            layerBean.elementType = 4
            layerBean.materialType = 2
            layerBean.width = width.toInt()
            layerBean.height = 1440f.toInt()
            layerBean.indexX = ((1080 - width) * 0.5f).toDouble().toInt()
            layerBean.indexY = ((1920 - 1440f) * 0.5f).toDouble().toInt()
            layerBean.isLock = 0
            layerBean.isShow = 1
            layerBean.volume = 100
            layerBean.angle = 0
            layerBean.opacity = 1f
            val jsonLayer = JsonUtils.toJson(layerBean)
            viewModel.addLayer(jsonLayer)

        }

        // Applies a newly picked character. It stops preview, updates the thumbnail, demo video,
        // vip badge and identity fields, then creates a centred character layer or replaces the
        // existing one. Finally it stores the placement, clears all programs and moves to page 2.
        viewModel.getSceneStatus().observe(this) { pageResult: CharacterDetails ->
            stopPlayback()
            binding.cameraLayout.cameraCanvas.hideGlTexture()
            binding.cameraLayout.cameraCanvas.setCharacterUrl(pageResult.actorThumbnail)
            val url = pageResult.actorDemoUrlTwo
            if (url.isNullOrEmpty()) {
                val url1 = pageResult.actorDemoUrl
                url1?.let {
                    binding.cameraLayout.cameraCanvas.setCharacterVideoUrl(it)
                }
            } else {
                binding.cameraLayout.cameraCanvas.setCharacterVideoUrl(url)
            }
            pendingIndex = pageResult.vip
            if (pageResult.vip == 1) {
                if (binding.cameraLayout.ivCheck.visibility == View.VISIBLE) {
                    binding.cameraLayout.ivVip.visibility = View.VISIBLE
                }
            } else {
                binding.cameraLayout.ivVip.visibility = View.GONE
            }
            imageAvatar = pageResult.actorAvatar
            imageUrl = pageResult.actorThumbnail
            imageId = pageResult.id
            characterName = pageResult.actorName

            viewModel.setImageUrl(imageUrl)
            viewModel.setImageId2(imageId)
            binding.cameraLayout.cameraCanvas.invalidate()
            val canvasBean = AddLayerBean()
            val bean: CameraCanvasBean? = binding.cameraLayout.cameraCanvas.findGlTextureBean()
            if (bean == null) {
                val scale: Float = 1440f / pageResult.thirdActorHeight
                val width = pageResult.thirdActorWidth * scale
                canvasBean.liveId = liveId
                canvasBean.relevancyId = sceneId
                canvasBean.coverageType = 2
                canvasBean.elementId = pageResult.materialId
                canvasBean.elementType = 4
                canvasBean.materialType = 2
                canvasBean.width = width.toInt()
                canvasBean.height = 1440f.toInt()
                canvasBean.indexX = ((1080 - width) * 0.5f).toDouble().toInt()
                canvasBean.indexY = ((1920 - 1440f) * 0.5f).toDouble().toInt()
                canvasBean.isLock = 0
                canvasBean.isShow = 1
                canvasBean.volume = 100
                canvasBean.angle = 0
                canvasBean.opacity = 1f
                val json = JsonUtils.toJson(canvasBean)
                viewModel.submitSceneData(json, sceneId)
            } else {
                // Keep the existing layer's height and place the new character at its position
                val height = bean.height1920
                // Existing height 1200 and a 1920x1080 actor give scale 0.625 and width 675. A
                // centreX of 300 at proportion 2 places startX at 600 - 337.5 = 262.5, stored as
                // 262.
                val scale = height * 1.0f / pageResult.thirdActorHeight
                val width = pageResult.thirdActorWidth * scale
                val proportion: Float = binding.cameraLayout.cameraCanvas.getLocalProportion()
                val startX = bean.rect.centerX() * proportion - width * 0.5f
                val startY = bean.rect.top * proportion
                canvasBean.liveId = liveId
                canvasBean.relevancyId = sceneId
                canvasBean.coverageType = 2
                canvasBean.elementId = pageResult.materialId
                canvasBean.elementType = 4
                canvasBean.materialType = 2
                canvasBean.width = width.toInt()
                canvasBean.height = height
                canvasBean.indexX = startX.toInt()
                canvasBean.indexY = startY.toInt()
                canvasBean.isLock = if (bean.isLock) 1 else 0
                canvasBean.isShow = if (bean.isHide) 0 else 1
                val jsonLayer = JsonUtils.toJson(canvasBean)
                val layerId = bean.id
                viewModel.saveAndReloadScene(layerId, jsonLayer, sceneId)
            }
            // Both branches report the new layer to addLayerToScenes.
            viewModel.addLayerToScenes(liveId, sceneId, canvasBean)
            val jsonObject = JSONObject()
            jsonObject.put("angle", canvasBean.angle)
            jsonObject.put("width", canvasBean.width)
            jsonObject.put("height", canvasBean.height)
            jsonObject.put("indexX", canvasBean.indexX)
            jsonObject.put("indexY", canvasBean.indexY)
            jsonObject.put("opacity", canvasBean.opacity)
            jsonObject.put("volume", canvasBean.volume)
            jsonObject.put("teamId", AppUtils.appKey)
            jsonObject.put("liveName", liveName)
            jsonObject.put("imageAvatar", imageAvatar)
            jsonObject.put("imageUrl", imageUrl)
            jsonObject.put("imageId", imageId)
            jsonObject.put("imageName", characterName)
            viewModel.submitLiveInfo(liveId, jsonObject.toString(), imageAvatar)
            viewModel.deleteAllProgram(liveId)
            viewModel.setCurrentPage2(2)
        }
        viewModel.fragmentIdData3.observe(this) { s: String ->
            dismissLoadDialog()
        }
        // An empty program list returns to scene mode with no program selected.
        viewModel.liveList2.observe(this) { json ->
            if (json.isEmpty()) {
                coverageType2 = 2
                programId = ""
                viewModel.setLoadingState(true)
            }
        }

        // Character removal clears every character field, the vip flag and the thumbnail, and sets
        // imageId back to "-1".
        viewModel.deleteResult.observe(this) { status ->
            dismissLoadDialog()
            imageAvatar = ""
            imageUrl = ""
            imageId = "-1"
            characterName = ""
            viewModel.setImageId2(imageId)
            viewModel.setImageId(imageId)
            pendingIndex = 0
            binding.cameraLayout.ivVip.visibility = View.GONE
            Glide.with(this)
                .load(R.drawable.gray_solid_circle)
                .into(binding.cameraLayout.ivCheck)
        }
    }

    /**
     * Shows the character thumbnail from imageAvatar or, failing that, imageUrl. It also registers
     * the voice observers: voice details update the vip badge, and a chosen voice replaces the
     * voice fields and saves them to the live.
     */
    private fun setupViews() {
        if (imageAvatar.isNotEmpty()) {
            Glide.with(this)
                .load(AppUtils.ossPrefix + "/" + imageAvatar)
                .placeholder(R.drawable.gray_solid_circle)
                .into(binding.cameraLayout.ivCheck)
        }else{
            if (imageUrl.isNotEmpty()){
                Glide.with(this)
                    .load(AppUtils.ossPrefix + "/" + imageUrl)
                    .placeholder(R.drawable.gray_solid_circle)
                    .into(binding.cameraLayout.ivCheck)
            }
        }
        viewModel.loadVoiceDetails(imageId)
        viewModel.getVoiceDetails().observe(this) {
            pendingIndex = it.vip
            if (it.vip == 1) {
                if (binding.cameraLayout.ivCheck.visibility == View.VISIBLE) {
                    binding.cameraLayout.ivVip.visibility = View.VISIBLE
                }
            } else {
                binding.cameraLayout.ivVip.visibility = View.GONE
            }
        }
        // Choosing a voice uses iconUrl for both the avatar and the image URL and saves voiceCode
        // as the new characterName.
        viewModel.scene.observe(this) {
            stopPlayback()
            pendingIndex = it.vip
            if (it.vip == 1) {
                if (binding.cameraLayout.ivCheck.visibility == View.VISIBLE) {
                    binding.cameraLayout.ivVip.visibility = View.VISIBLE
                }
            } else {
                binding.cameraLayout.ivVip.visibility = View.GONE
            }
            characterName = it.voiceCode
            imageAvatar=it.iconUrl
            imageUrl=it.iconUrl
            imageId=it.id
            imageName= it.voiceName


            val saveLive = SaveLiveBean(
                liveName = liveName,
                teamId = AppUtils.appKey
            )
            saveLive.imageAvatar = it.iconUrl
            saveLive.imageUrl = it.iconUrl
            saveLive.imageId = it.id
            saveLive.imageName = it.voiceName
            saveLive.voiceCode = it.voiceCode
            val sendSave = JsonUtils.toJson(saveLive)
            val templateId = liveId
             viewModel.submitLiveInfo(templateId,sendSave!!,it.iconUrl)
        }


    }
    /**
     * Captures the canvas layers as a user template and submits it with the uploaded cover path.
     * Layers are taken in reverse canvas order. Angle comes from videoRotation for every type,
     * opacity is alpha / 255, and volume 0.8 is stored as 80.
     */
    private fun saveTemplate(imageUrl: String){
        val coverageBeans = binding.cameraLayout.cameraCanvas.getSceneList()
        val proportion = binding.cameraLayout.cameraCanvas.getLocalProportion()
        val userTemplateCoverages = ArrayList<UserTemplateCoverage>()
        // Scenes are walked from the last one to the first
        val iterator = coverageBeans.listIterator(coverageBeans.size)
        while (iterator.hasPrevious()) {
            val canvasBean = iterator.previous()
            val bean = UserTemplateCoverage()
            bean.elementId= canvasBean.elementId
            bean.elementType= canvasBean.type
            bean.height= canvasBean.height1920
            bean.width= canvasBean.width1920
            bean.indexX= (canvasBean.rect.left*proportion).toInt()
            bean.indexY= (canvasBean.rect.top*proportion).toInt()
            if (canvasBean.isLock){
                bean.isLock= 1
            }else{
                bean.isLock= 0
            }
            if (canvasBean.isHide){
                bean.isShow= 0
            }else{
                bean.isShow= 1
            }
            bean.angle= canvasBean.videoRotation.toInt()
            bean.opacity= canvasBean.alpha/255f
            bean.sort= canvasBean.sot
            bean.volume = (canvasBean.volume*100).toInt()
            userTemplateCoverages.add(bean)
        }
        val userTemplate = UserTemplateBean(userTemplateCoverages)
        userTemplate.coverUrl = imageUrl
        userTemplate.imageAvatar = imageAvatar
        userTemplate.imageId = imageId
        userTemplate.imageName = imageName
        userTemplate.imageUrl = this@EditContentActivity.imageUrl
        userTemplate.templateName = cacheKey
        val gson = JsonUtils.toJson(userTemplate)
        viewModel.submitJson(gson!!)
    }
    /**
     * Observes appended and removed elements and background changes, and keeps progressValue in
     * step with the scene layer count.
     */
    private fun observeCanvasData() {
        viewModel.elementCoverages.observe(this) { t ->

            dismissLoadDialog()
            stopPlayback()
            // Appended scene elements update progressValue, which decides how later template
            // submissions are sent.
            progressValue = t.size
            viewModel.setCurrentPage2(pageMode)
            binding.cameraLayout.cameraCanvas.appendElements(t!!,true)
        }
        viewModel.fragmentData2.observe(this) { t ->
            dismissLoadDialog()
            stopPlayback()
            binding.cameraLayout.cameraCanvas.appendElements(t!!,false)
        }
        // Both branches remove the element and recount the scene; only the level flag passed to
        // removeElement differs.
        viewModel.coverageSource.observe(this) { t ->
            stopPlayback()
            if (coverageType2==2){
                binding.cameraLayout.cameraCanvas.clearMenus()
                binding.cameraLayout.cameraCanvas.removeElement(t!!, true)
                progressValue = binding.cameraLayout.cameraCanvas.getSceneSize()
                viewModel.setCurrentPage2(pageMode)
            }else{
                binding.cameraLayout.cameraCanvas.clearMenus()
                binding.cameraLayout.cameraCanvas.removeElement(t!!,false)
                progressValue = binding.cameraLayout.cameraCanvas.getSceneSize()
                viewModel.setCurrentPage2(pageMode)
            }
        }


        // Background updates replace the canvas background.
        viewModel.getCoverageState().observe(
            this
        ) { layerBeans ->
            binding.cameraLayout.cameraCanvas.replaceBackground(layerBeans!!, true)
        }
    }




    override fun getViewModelClass() =
        SceneViewModel::class.java


    /**
     * Defers preview setup until the camera provider is ready, running it on the main thread.
     */
    fun initCameraProvider() {
        cameraProviderFuture.addListener({ onPreviewViewReady() }, ContextCompat.getMainExecutor(this))
    }

    private fun bindClickListeners() {
        binding.tvScene.setOnClickListener { onSceneTabClick(it) }
        binding.tvLiveContent.setOnClickListener { onLiveContentTabClick(it) }
        binding.tvLayer.setOnClickListener { onLayerTabClick(it) }
        binding.tvMyTemplate.setOnClickListener { onTemplateTabClick(it) }
        binding.cbTimbre.setOnClickListener { onTimbreTabClick(it) }
        binding.cbCharacter.setOnClickListener { onCharacterTabClick(it) }
        binding.cbTemplateLibrary.setOnClickListener { onTemplateLibraryTabClick(it) }
        binding.cbMaterialLibrary.setOnClickListener { onMaterialClick(it) }
        binding.cbStickers.setOnClickListener { onStickersClick(it) }
        binding.cbBackground.setOnClickListener { onBackgroundClick(it) }
    }

    /**
     * Fragments are found by their Class.toString tag. A missing fragment is added and a hidden
     * one is shown, each after hiding every attached fragment. A fragment that is already visible
     * leaves the transaction untouched.
     */
    private fun switchFragment(clazz: Class<out Fragment>) {
        var newFragment = supportFragmentManager.findFragmentByTag(clazz.toString())
        if (newFragment == null) {
            val transaction = supportFragmentManager.beginTransaction()
                .setReorderingAllowed(true)
            for (fragment in attachedFragments) {
                transaction.hide(fragment)
            }
            transaction.add(R.id.fragmentContainerView, clazz, null,clazz.toString()).commit()
        } else if (newFragment.isHidden) {
            val transaction = supportFragmentManager.beginTransaction()
                .setReorderingAllowed(true)
            for (fragment in attachedFragments) {
                transaction.hide(fragment)
            }
            transaction.show(newFragment).commit()
        }
    }

    private fun initBackAndStatus() {
        binding.ivClose.setOnClickListener { onCompleteClick(it) }
        // This callback replaces the default back behaviour: the activity only finishes when the
        // edit mode is "3".
        onBackPressedDispatcher.addCallback {
            if (editMode != "3") {
                val menusCleared = binding.cameraLayout.cameraCanvas.clearMenus()
                if ( binding.cameraLayout.ivRecommendedScenarios.isChecked()) {
                    binding.cameraLayout.cameraCanvas.setRecommendedScenarios(false)
                }
                startScreenCapture(menusCleared)
            } else {
                finish()
            }
        }
        // "saveLive" means the live was saved: the home list is told to refresh and the screen
        // finishes. Any other value is treated as an OSS path and loaded into the character
        // thumbnail.
        viewModel.uploadProgress.observe(
            this
        ) { progress ->
            if (progress=="saveLive"){
                ViewModelCache.getOrCreate("HomeFragment")?.postValue("refreshLive")
                dismissLoadDialog()
                finish()
            }else{
                Glide.with(this)
                    .load(AppUtils.ossPrefix + "/" + progress)
                    .placeholder(R.drawable.gray_solid_circle)
                    .into(binding.cameraLayout.ivCheck)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The player and the canvas are always released.
        player.stop()
        player.release()
        binding.cameraLayout.cameraCanvas.release()
    }

    /**
     * On the first resume only, SceneEditFragment is hidden so the live-content fragment is
     * visible. The isReady flag keeps later resumes from hiding it again.
     */
    override fun onResume() {
        super.onResume()
        if (isReady) {
            isReady = false
            val fragment = supportFragmentManager.findFragmentByTag(
                SceneEditFragment::class.java.toString()
            )
            if (fragment != null) {
                supportFragmentManager.beginTransaction()
                    .setReorderingAllowed(true)
                    .hide(fragment)
                    .commit()
            }
        }
    }


    /**
     * unbindAll runs before the enabled check, so turning the camera off releases it. When
     * enabled, a 16:9 preview (falling back automatically) is bound to this lifecycle with the
     * chosen lens.
     */
    private fun startCamera() {
        cameraProvider.unbindAll()
        if (!cameraEnabled) return
        val resolutionSelector = ResolutionSelector.Builder()
            .setAspectRatioStrategy(AspectRatioStrategy.RATIO_16_9_FALLBACK_AUTO_STRATEGY)
            .build()
        val preview = Preview.Builder()
            .setResolutionSelector(resolutionSelector)
            .build()
        val cameraSelector = CameraSelector.Builder()
            .requireLensFacing(lensFacing)
            .build()
        preview.setSurfaceProvider(binding.cameraLayout.previewView.surfaceProvider)
        cameraProvider.bindToLifecycle(this, cameraSelector, preview)
    }

    /**
     * Binds the camera toggles, the watermark and recommended-scenarios switches, and the toolbar
     * actions.
     */
    private fun bindClickListeners2() {
        binding.cameraLayout.ivVideo.setOnClickListener { onCameraPermissionClick(it) }
        binding.cameraLayout.ivCameraSwitch.setOnClickListener { onCameraSwitchClick(it) }
        //加水印
        binding.cameraLayout.ivWatermark.setOnCheckedChangeListener(object : SwitchImageView.OnCheckedChangeListener {
                override fun onCheckedChanged(on: Boolean) { binding.cameraLayout.cameraCanvas.setWatermark(on) }
            })
        //推荐场景
        binding.cameraLayout.ivRecommendedScenarios.setOnCheckedChangeListener(object : SwitchImageView.OnCheckedChangeListener {
                override fun onCheckedChanged(on: Boolean) {
                    binding.cameraLayout.cameraCanvas.setRecommendedScenarios(on)
                    // The recommended-scenarios choice is saved synchronously, and loadPreferences
                    // restores it on the next start.
                    PreferencesHelper.edit().putBoolean("recommended_scenarios", on).commit()
                }
            })

        binding.cameraLayout.ivAudio.setOnClickListener { onEditAreaClick(it) }

        // tvMyMaterials starts capture mode 1 and tvExportVideo starts capture mode 2.
        binding.tvMyMaterials.setOnClickListener { onCaptureModeOneClick(it) }
        binding.tvExportVideo.setOnClickListener { onCaptureModeTwoClick(it) }
        binding.tvResolution.setOnClickListener { onResolutionClick(it) }
        binding.ivPreviousStep.setOnClickListener { consumeClick(it) }
        binding.ivNextStep.setOnClickListener { swallowClick(it) }
        binding.relativeLayout2.setOnClickListener { onTitleBarClick(it) }
        binding.relativeLayout3.setOnClickListener { onBottomPanelClick(it) }
        // ivCollection starts the capture that ends as a saved template.
        binding.cameraLayout.ivCollection.setOnClickListener { onCaptureClick(it) }

    }

    //截取view 生成bitmap
    internal fun captureView(view: View) {
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        val location = IntArray(2)
        view.getLocationInWindow(location)
        // The source rect is the view's bounds in window coordinates, so only the canvas area is
        // copied. The result arrives on the main looper.
        PixelCopy.request(
            window,
            Rect(location[0], location[1], location[0] + view.width, location[1] + view.height),
            bitmap,
            { result -> onSaveBitmapResult(bitmap, result) },
            Handler(Looper.getMainLooper()),
        )
    }

    //请求语音合成
    private fun requestTtsAudio(ttsData: TtsData, dataList: List<VoiceBean>) {
        isMusicPlaying = false
        player.stop()
        val fragmentList = dataList.map { bean ->
            AudioDataBean(bean.contentId, AppUtils.splitSpeechText(bean.text))
        }
        val header = JSONObject().apply {
            put("appkey", ttsData.appKey)
            put("token", ttsData.accessToken)
            put("voice", characterName)
            put("sample_rate", "16000")
            put("format", "mp3")
            put("volume", "100")
        }
        lifecycleScope.launch(Dispatchers.Default) {
            generateTtsAudio(fragmentList, this@EditContentActivity, header)
        }
    }

    //接口数据
    private fun observeSceneData() {
        binding.ivPreview.setOnClickListener { onStartRecordClick(it) }
        viewModel.liveStatus.observe(this) { data ->
            val fragmentData = data.fragment
            if (fragmentData.isEmpty()) {
                dismissLoadDialog()
                showToastDialog("请先添加直播内容")
                isCoverageSet = false
                viewModel.setEnabled(isCoverageSet)
                binding.ivPreview.setImageResource(R.drawable.ic_play_svg)
                return@observe
            }
            val sceneMaterial = data.scene.material//场景数据
            if (sceneMaterial?.any { it.status == 0 } == true) {
                showToastDialog("含有违规内容")
                dismissLoadDialog()
                isCoverageSet = false
                viewModel.setEnabled(isCoverageSet)
                binding.ivPreview.setImageResource(R.drawable.ic_play_svg)
                return@observe
            }
            if (fragmentData.any { it.status == 0 || it.material.any { material -> material.status == 0 } }) {
                showToastDialog("含有违规内容")
                dismissLoadDialog()
                isCoverageSet = false
                viewModel.setEnabled(isCoverageSet)
                binding.ivPreview.setImageResource(R.drawable.ic_play_svg)
                return@observe
            }
            // coverageType takes the index returned by setFragments, so playback starts at that
            // fragment.
            coverageType = binding.cameraLayout.cameraCanvas.setFragments(fragmentData, programId, coverageType2)
            coverageType2 = 1
            viewModel.setSelectedIndex(coverageType2)
            when (contentType) {
                2 -> {
                    // Speech only starts when TTS data is present. Content types other than 1 and 2
                    // skip both branches.
                    val ttsData = ttsData
                    ttsData?.let { requestTtsAudio(it,fragmentData) }
                }
                1 -> {
                    // Canvas playback of a character live reports its state through
                    // PlaybackStateListener.
                    binding.cameraLayout.cameraCanvas.prepare(coverageType, PlaybackStateListener(this))
                    viewModel.setSceneType(coverageType)
                    viewModel.setRelevancyPage(coverageType)
                    dismissLoadDialog()
                }
            }
            // Both content types end on page 1.
            viewModel.setCurrentPage2(1)
        }
    }

    /**
     * With the permission missing, an explanation dialog leads to the system request. With it
     * present, this does the same as the granted branch of cameraPermissionLauncher: it follows
     * ivVideo, rebinds the camera and covers the preview when the camera is off.
     */
    private fun checkCameraPermission() {
        if (isPermissionDenied(Manifest.permission.CAMERA)) {
            MediaPermissionDialog().also { dialog ->
                dialog.newInstance(1)
                dialog.setListener(object : OperationCallback {
                    override fun reportOperationEvent(operation: Operation) {
                        super.reportOperationEvent(operation)
                        cameraPermissionLauncher.launch(Manifest.permission.CAMERA)
                    }
                })
                dialog.show(supportFragmentManager, "authorityDialog")
            }
            return
        }
        cameraEnabled = binding.cameraLayout.ivVideo.isChecked()
        startCamera()
        if (cameraEnabled) {
            binding.cameraLayout.previewView.foreground = null//关闭黑色遮罩
            if(binding.cameraLayout.ivVideo.visibility == View.VISIBLE)
                binding.cameraLayout.ivCameraSwitch.visibility = View.VISIBLE
        }else {
            binding.cameraLayout.ivCameraSwitch.visibility = View.GONE
            binding.cameraLayout.previewView.foreground = ContextCompat.getDrawable(this, android.R.color.background_dark)
        }
    }

    //保存bitmap
    internal fun saveBitmap(bitmap: Bitmap) {
        lifecycleScope.launch(Dispatchers.Default) {
            CoverSaveCoroutine(bitmap, this@EditContentActivity)(this)
        }
    }

    //初始化请求截屏
    private fun startScreenCapture(resultCode: Int, data: Intent) {
        val projection = mediaProjectionManager.getMediaProjection(resultCode, data)
        val imageBitmap = Ref.ObjectRef<Bitmap?>()

        val metrics = resources.displayMetrics
        val width = metrics.widthPixels
        val height = metrics.heightPixels
        val density = metrics.densityDpi

        val imageReader = ImageReader.newInstance(width, height,
            PixelFormat.RGBA_8888, 1)
        val callback = ProjectionStopCallback(imageReader, imageBitmap, projection, this)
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
