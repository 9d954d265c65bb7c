/*
 * Shows a full-screen preview of a live session whose id and options arrive as intent extras,
 * optionally with the camera feed behind it. When liveType is 2, the view model supplies TTS
 * credentials and the session. Each fragment's text is synthesized to an mp3 and queued in an
 * ExoPlayer, and the player's automatic track changes move fullPreviewView to the matching
 * program. When liveType is 1, the view plays characters itself and reports progress through
 * onCharacterChanged. The screen closes when playback ends, when the session has no fragments, or
 * when close is tapped.
 */
package com.garderel.hello.ui.edit

import android.os.Bundle
import android.view.View
import androidx.camera.core.CameraSelector
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import com.google.common.util.concurrent.ListenableFuture
import com.garderel.hello.base.BaseMVVMActivity
import com.garderel.hello.bean.edit.export.AudioDataBean
import com.garderel.hello.bean.full.LiveDataBean
import com.garderel.hello.bean.full.TtsData
import com.garderel.hello.bean.full.VoiceBean
import com.garderel.hello.viewmodel.LiveViewModel2
import app.AppUtils
import app.binding.FullPreviewActivityBinding
import app.files.ExternalFiles
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import listener.EditViewModel
import org.json.JSONObject
import player.ExoPlayerManager
import app.util.PreferencesHelper

class FullPreviewActivity : BaseMVVMActivity<LiveViewModel2>(), EditViewModel {

    private lateinit var binding: FullPreviewActivityBinding
    private var liveId = ""
    /**
     * The values 1 and 2 select the two playback paths; any other value loads nothing and leaves
     * the play button inert.
     */
    private var liveType = 2
    private var programId = ""
    private var voiceCode = ""
    private var isProgram = false
    private var isPlay = false
    private var lensFacing = CameraSelector.LENS_FACING_BACK //镜头方向
    /**
     * Index of the fragment being shown. It is the media item index to seek to before playback,
     * and it follows automatic player transitions and character callbacks.
     */
    private var currentIndex = 0
    private var ttsData: TtsData? = null
    /**
     * Set once errorData emits; after that the play button is ignored and the player is not
     * prepared.
     */
    private var hasError = false
    /**
     * Created on first use; only the liveType 2 paths touch it, and onDestroy releases it under
     * the same condition.
     */
    private val player: ExoPlayer by lazy { ExoPlayerManager.createPlayer(appContext) }
    private val cameraProviderFuture: ListenableFuture<ProcessCameraProvider> by lazy {
        ProcessCameraProvider.getInstance(this)
    }

    override fun getViewModelClass() = LiveViewModel2::class.java

    override fun setLightStatusBar(): Unit = showSystemBars()

    override fun getContentView(): View {
        binding = FullPreviewActivityBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun initData(bundle: Bundle?) {
        // Without extras, no data is loaded and no listeners are attached.
        intent.extras?.let { extras ->
            liveId = extras.getString("liveId", "")
            liveType = extras.getInt("liveType", 2)
            programId = extras.getString("programId", "")
            isProgram = extras.getBoolean("isProgram", false)
            voiceCode = extras.getString("voiceCode", "")
            isPlay = extras.getBoolean("isPlay", false)
            val liveName = extras.getString("liveName", "")
            val openCamera = extras.getBoolean("openCamera", false)

            // The play button appears only when playback is not meant to start on its own.
            binding.ivPlay.visibility = if (isPlay) View.GONE else View.VISIBLE
            binding.tvLiveName.visibility = View.VISIBLE
            binding.ivTextLogo.visibility = View.VISIBLE
            binding.ivNameLogo.visibility = View.VISIBLE
            binding.tvLiveName.text = liveName
            setupCamera(openCamera)
            observeLiveData()
            setupCloseButton()
        }
    }

    /**
     * 设置返回按钮
     */
    private fun setupCloseButton() {
        binding.ivClose.setOnClickListener {
            finish()
        }
    }

    /**
     * 初始化相机
     */
    private fun initCamera() {
        // The listener is posted to the main thread once the provider is ready, so
        // bindCameraUseCases reads lensFacing then, after setupCamera has loaded it from
        // preferences.
        cameraProviderFuture.addListener({
            val cameraProvider = cameraProviderFuture.get()
            bindCameraUseCases(cameraProvider)
        }, ContextCompat.getMainExecutor(this))
    }

    /**
     * 配置相机 并将相机的生命周期绑定到LifecycleOwner上
     */
    private fun bindCameraUseCases(cameraProvider: ProcessCameraProvider) {
        val previewBuilder = Preview.Builder()
        val preview = previewBuilder.build()

        val cameraSelector =
            CameraSelector.Builder()
                .requireLensFacing(lensFacing)
                .build()

        preview.setSurfaceProvider(binding.previewView.surfaceProvider)
        // Binding to this activity's lifecycle lets CameraX start and stop the preview with it, so
        // no explicit unbind is needed here.
        cameraProvider.bindToLifecycle(this, cameraSelector, preview)
    }

    private fun setupCamera(isOpen: Boolean) {
        if (isOpen) {
            val sp = PreferencesHelper.preferences
            initCamera()
            lensFacing = sp.getInt("lensFacing", CameraSelector.LENS_FACING_BACK)
        }
    }

    private fun observeLiveData() {
        //获取tts
        if (liveType == 2) {
            // TTS audio is generated only if ttsData has been observed before liveData arrives;
            // otherwise nothing is queued.
            viewModel.loadAllData(liveId)
            viewModel.ttsData.observe(this) { ttsBean ->
                ttsData = ttsBean as TtsData
            }

            viewModel.errorData.observe(this) { errorBean ->
                hasError = true
                showErrorDialog(errorBean)
            }

            // Attached once, before any items exist, so it also sees the items that
            // generateTtsAudio adds later.
            player.addListener(object : Player.Listener {
                override fun onIsPlayingChanged(isPlaying: Boolean) {
                    super.onIsPlayingChanged(isPlaying)
                    if (isPlaying) {
                        // Fires on every transition into playing, including a resume after a
                        // pause.
                        binding.fullPreviewView.startAll()
                    }
                }

                override fun onPlaybackStateChanged(state: Int) {
                    super.onPlaybackStateChanged(state)
                    if (state == Player.STATE_ENDED) {
                        finish()
                    }
                }

                override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
                    super.onMediaItemTransition(mediaItem, reason)
                    // Only automatic advances update the index. Seeks do not.
                    if (reason == Player.MEDIA_ITEM_TRANSITION_REASON_AUTO) {
                        currentIndex = player.currentMediaItemIndex
                        binding.fullPreviewView.switchProgram(currentIndex)
                    }
                }
            })
        } else if (liveType == 1) {
            viewModel.loadLiveData(liveId)
        }

        viewModel.liveData.observe(this) { data ->
            val liveData = data as LiveDataBean
            // A null or empty material list becomes an empty list, so addMaterials always receives
            // a list.
            val materialList =
                if (liveData.scene.material?.isNotEmpty() == true) {
                    liveData.scene.material
                } else {
                    mutableListOf()
                }

            val fragmentList = liveData.fragment

            if (fragmentList.isNotEmpty()) {
                var startIndex = 0
                // Picks the start fragment. With isProgram set, ids a, b, c and programId b, both
                // startIndex and currentIndex become 1. With no match, startIndex stays 0 and
                // currentIndex is left unchanged.
                for ((index, bean) in fragmentList.withIndex()) {
                    if (isProgram && bean.id == programId) {
                        currentIndex = index
                        startIndex = index
                        break
                    }
                }
                binding.fullPreviewView.addMaterials(materialList, fragmentList, startIndex)
                if (liveType == 2) {
                    ttsData?.let { ttsData ->
                        showLoad()
                        generateTtsAudio(ttsData, fragmentList)
                    }
                } else if (liveType == 1 && isPlay) {
                    binding.fullPreviewView.characterStart(this@FullPreviewActivity)
                }
            } else {
                // An empty fragment list shows a dialog and closes the screen.
                showToastDialog("请先添加直播内容")
                finish()
            }
        }

        binding.ivPlay.setOnClickListener {
            // An error from the view model blocks playback for the rest of this screen's life.
            if (hasError) return@setOnClickListener

            if (liveType == 2) {
                player.play()
                binding.ivPlay.visibility = View.GONE
            } else if (liveType == 1) {
                binding.fullPreviewView.characterStart(this@FullPreviewActivity)
                binding.ivPlay.visibility = View.GONE
            }
        }
    }

    private fun generateTtsAudio(ttsData: TtsData, fragmentList: List<VoiceBean>) {
        // Builds one AudioDataBean per fragment, holding its content id and the text chunks from
        // splitSpeechText.
        val audioList = mutableListOf<AudioDataBean>()
        fragmentList.forEach { voiceBean ->
            val textList = AppUtils.splitSpeechText(voiceBean.text)
            audioList.add(AudioDataBean(voiceBean.contentId, textList))
        }

        // Request fields shared by every chunk. Only text is replaced per chunk, and toString
        // takes a snapshot, so the one object can be reused.
        val jsonObject = JSONObject().apply {
            put("appkey", ttsData.appKey)
            put("token", ttsData.accessToken)
            put("voice", voiceCode)
            put("sample_rate", "16000")
            put("format", "mp3")
            put("volume", "100")
        }

        lifecycleScope.launch(Dispatchers.IO) {
            audioList.forEach { audio ->
                //判断语音合成的文件是否已经存在
                val fileName = "${voiceCode}_${audio.contentId}.mp3"
                val audioFile = ExternalFiles.getDownloadFolderFile("TTSAudio", fileName)

                if (!audioFile.exists()) {
                    audio.textList.forEachIndexed { index, text ->
                        jsonObject.put("text", text)
                        val taskInput = jsonObject.toString()
                        // Every chunk of one fragment uses the same fileName. The first chunk
                        // overwrites it, and later chunks are appended.
                        if (index == 0) {
                            viewModel.synthesizeSpeech(fileName, taskInput, true)
                        } else {
                            viewModel.synthesizeSpeech(fileName, taskInput)
                        }
                    }
                }

                // The item is queued only if the file exists once the synthesis calls have
                // returned; otherwise that fragment is skipped.
                if (audioFile.exists()) {
                    val item = MediaItem.fromUri(audioFile.absolutePath)
                    // ExoPlayer is used on the thread it was built on, here Main, so queueing
                    // switches back to it.
                    withContext(Dispatchers.Main) {
                        player.addMediaItem(item)
                    }
                }
            }

            // Runs after all fragments have been processed. Preparing is skipped if an error
            // arrived meanwhile, but the loading dialog is dismissed either way.
            withContext(Dispatchers.Main) {
                if (!hasError) {
                    player.prepare()
                    if (isPlay) {
                        player.setPlayWhenReady(true)
                    }
                    // Starts at the chosen fragment; for example, currentIndex 1 begins the second
                    // queued item at position 0.
                    if (currentIndex != 0) {
                        player.seekTo(currentIndex, 0)
                    }
                }
                dismissLoadDialog()
            }

            cancel()
        }
    }

    override fun onCharacterChanged(position: Long) {
        // The position is used as a fragment index: 3 switches to program 3, while 0 closes the
        // screen.
        val index = position.toInt()
        if (index == 0) {
            finish()
        } else {
            currentIndex = index
            binding.fullPreviewView.switchProgram(index)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Matches observeLiveData, since only the liveType 2 path plays through the player.
        if (liveType == 2) {
            player.stop()
            player.release()
        }
    }

    /**
     * EditViewModel callback; reaching the end of playback also closes the screen.
     */
    override fun onPlaybackEnded() {
        finish()
    }
}
