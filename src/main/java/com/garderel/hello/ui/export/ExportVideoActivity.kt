/*
 * Turns a live project into an mp4 by replaying its layers through a GL compositor while two
 * encoders write to one muxer. initData reads the extras, builds the encoders with the compositor
 * drawing onto the video encoder's input surface, and asks the view model for the live data (and,
 * for liveType 2, TTS credentials). buildTracks turns scene materials and per-content materials
 * into ExportBeans, orders them, registers one drawer per visual bean and then flags readiness.
 * When audioReady and videoReady are both true, the render signal starts the compositor and the
 * player that drives the export: the video player for liveType 1, the audio player for liveType 2.
 * Automatic item transitions on that player swap fragment layers, and its end runs a one-time
 * teardown before the media scan and the share screen.
 */
package com.garderel.hello.ui.export

import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.media.MediaMetadataRetriever
import android.media.MediaScannerConnection
import android.os.Bundle
import android.util.Size
import android.view.Surface
import android.view.View
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import app.AppUtils
import com.garderel.hello.R
import com.garderel.hello.base.BaseMVVMActivity
import com.garderel.hello.bean.edit.MaterialBean
import com.garderel.hello.bean.edit.WatermarkBean
import com.garderel.hello.bean.edit.export.AudioDataBean
import com.garderel.hello.bean.edit.export.ExportBean
import com.garderel.hello.bean.expory.CharacterAudioBean
import com.garderel.hello.bean.full.TtsData
import com.garderel.hello.bean.full.VoiceBean
import com.garderel.hello.video.codec.AacEncoder
import com.garderel.hello.video.codec.AudioPipeline
import com.garderel.hello.video.codec.AvcVideoEncoder
import com.garderel.hello.video.codec.Muxer
import com.garderel.hello.video.drawer.BitmapDrawer
import com.garderel.hello.video.drawer.BitmapSequenceDrawer
import com.garderel.hello.video.drawer.ChromaKeyTextureDrawer
import com.garderel.hello.video.drawer.SurfaceTextureDrawer
import com.garderel.hello.viewmodel.LiveViewModel
import app.binding.ExportVideoBinding
import file.cache.DrawableDownloader
import app.files.ExternalFiles
import app.json.JsonUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref
import org.json.JSONObject
import pl.droidsonroids.gif.GifDrawable
import player.ExoPlayerManager
import render.ExportHelper
import app.util.BitmapDecoder
import app.util.GifFrameExtractor
import app.util.PreferencesHelper
import java.io.File
import java.io.FileInputStream

/**
 * Listens on the driving player: STATE_READY starts the progress loop, STATE_ENDED ends the
 * export, and automatic item transitions switch fragment layers.
 */
class ExportVideoActivity  : BaseMVVMActivity<LiveViewModel>(), Player.Listener {
    private val cameraProvider by lazy { ProcessCameraProvider.getInstance(this) }
    internal lateinit var binding: ExportVideoBinding
    /**
     * Loaded once from app resources; if it is null, applyWatermark draws nothing.
     */
    private val watermarkDrawable: Drawable? by lazy {
        ContextCompat.getDrawable(application, R.drawable.ic_ai_watermark)
    }
    private val compositor by lazy { ExportHelper() }
    /**
     * Final layer order: scene beans, with each content's beans inserted right after the scene
     * bean they belong to. Drawers are registered in this order, and the render observer and
     * changeFragment walk it.
     */
    internal val sortedBeans by lazy { arrayListOf<ExportBean>() }
    /**
     * One list per content item. Its position equals each bean's fragmentIndex and, for liveType
     * 1, the media item index in the video player.
     */
    private val fragmentBeans by lazy { arrayListOf<MutableList<ExportBean>>() }
    /**
     * Scene-level beans. They have no fragmentIndex set, so they stay drawn across every content
     * switch.
     */
    private val materialBeans by lazy { arrayListOf<ExportBean>() }
    internal val mixer = AudioPipeline()
    private val videoPlayer by lazy { ExoPlayerManager.createPlayerWithListener(appContext, com.garderel.hello.ui.export.AudioEncoderCallback(this)) }
    /**
     * Per-content video durations in ms, in media item order, used by the progress loop. They are
     * only filled for liveType 1.
     */
    internal val durations by lazy { mutableListOf<Long>() }
    private val audioPlayer by lazy { ExoPlayerManager.createPlayerWithListener(appContext, com.garderel.hello.ui.export.AudioEncoderListener(this)) }

    /**
     * Set by stopAndEncode so the teardown runs once. onDestroy skips its own teardown when this
     * is already true.
     */
    private var released = false

    override fun getContentView(): View {
        binding = ExportVideoBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun setLightStatusBar() {
        window.statusBarColor = getResColor(R.color.light_black_background)
        insetsController.isAppearanceLightStatusBars = false
    }

    override fun getViewModelClass(): Class<LiveViewModel> = LiveViewModel::class.java

    inner class AudioEncoderListener : Player.Listener {
        override fun onPlaybackStateChanged(state: Int) {
            if (state == Player.STATE_ENDED) {
                stopAndEncode()
            }
        }
    }

    @JvmName("audioPlayerOf")
    fun getAudioPlayer(): ExoPlayer {
        return audioPlayer
    }

    @JvmName("videoPlayerOf")
    fun getVideoPlayer(): ExoPlayer {
        return videoPlayer
    }

    inner class AudioEncoderCallback: Player.Listener {

        override fun onPlaybackStateChanged(state: Int) {
            if (state == Player.STATE_ENDED) {
                stopAndEncode()
            }
        }
    }

    /**
     * ttsData and pendingAudioDatas can arrive in either order. Whichever arrives second triggers
     * requestTts, and the pending list is nulled first so it is requested once.
     */
    private var ttsData : TtsData? = null
    private var pendingAudioDatas: List<AudioDataBean>? = null
    /**
     * tryFinish needs both flags. buildTracks sets videoReady, and sets audioReady too only for
     * liveType 1.
     */
    internal var audioReady = false
    internal var videoReady = false
    /**
     * Set by a view model error. It keeps tryFinish from starting the render afterwards.
     */
    private var exportCancelled = false
    /**
     * Progress loop job. A non-null value also stops startProgressLoop from launching a second
     * loop.
     */
    private var fragmentJob: Job? = null
    private lateinit var videoEncoder: AvcVideoEncoder
    private lateinit var audioEncoder: AacEncoder
    private var liveId: String = ""
    /**
     * Sent as the TTS voice. liveType picks the driving player: 1 is the video player, 2 is the
     * audio player.
     */
    internal var voiceCode: String = "xiaoyun"
    internal var liveType = 2
    internal var filePath: String = ""
    /**
     * Handed unchanged to AvcVideoEncoder.
     */
    private var resolution :Int = 3
    internal var outputFileName: String = ""
    /**
     * Media item index of the content now playing. It is the index whose layers are released on
     * the next switch.
     */
    private var lastFragmentIndex = 0
    /**
     * Bumped by every startExport and passed to mixer.setTrackIndex once the tracks are built.
     */
    internal var playCount = 0
    private var orientation = 1
    /**
     * The order is needed: outputFileName must be set before setupEncoders creates the Muxer, and
     * the encoders must exist before startExport's observers and observeViewModel can feed them.
     */
    override fun initData(savedInstanceState: Bundle?) {
        intent.extras?.let { bundle ->
            liveId = bundle.getString("liveId", "")
            voiceCode = bundle.getString("voiceCode", "xiaoyun")
            liveType = bundle.getInt("liveType")
            filePath = bundle.getString("filePath", "")
            resolution = bundle.getInt("resolution", 3)
            if(filePath.isNotEmpty()) {
                binding.exportProgressView.setImageDrawable(BitmapDrawable(resources, filePath))
            }
            val format =
                java.text.SimpleDateFormat("yyyyMMdd_HHmmss", java.util.Locale.getDefault())
            // The name comes from the current time in the pattern yyyyMMdd_HHmmss. The same name
            // is later resolved with ExternalFiles.getCameraFilePath for the media scan.
            outputFileName = "Video_${format.format(java.util.Date())}.mp4"
        }
        showLoadWithTimeout()
        setupEncoders()
        startExport()
        observeViewModel()

    }

    /**
     * Registers the activity as listener on only the player that matches liveType, and mutes that
     * player so nothing is heard during export. The live data observer then builds the tracks for
     * either type.
     */
    private fun startExport(){
        playCount++
        when(liveType){
            2->{
                viewModel.loadLiveAndTts(liveId)
                // If the live data arrived first, its audio list waits in pendingAudioDatas and is
                // sent as soon as the TTS data shows up.
                viewModel.getTtsData().observe(this) { result ->
                    ttsData = result
                    ttsData?.let { tts ->
                        pendingAudioDatas?.let {
                            pendingAudioDatas = null
                            requestTts(tts, it)
                        }
                    }
                }
                viewModel.getErrorData().observe(this) {
                    exportCancelled = true
                    showErrorDialog(it)

                }
                getAudioPlayer().volume = 0f
                getAudioPlayer().addListener(this@ExportVideoActivity)
            }
            1 ->{
                viewModel.loadLive(liveId)
                getVideoPlayer().volume = 0f
                getVideoPlayer().addListener(this@ExportVideoActivity)
            }
        }
        viewModel.getLiveData().observe(this@ExportVideoActivity) { liveData ->
            val scene = liveData.scene
            // A null or empty scene material list becomes an empty list, so only content layers
            // are built.
            val materials = scene.material?.takeIf { it.isNotEmpty() } ?: ArrayList()
            val disMaterials = liveData.fragment
            if(disMaterials.isNotEmpty()) {
                if (liveType==2) {
                    val audioDatas = mutableListOf<AudioDataBean>()
                    // Each content item's text is split by AppUtils.splitSpeechText and kept under
                    // its contentId, one AudioDataBean per item, in content order.
                    for (voice in disMaterials) {
                        val listResults = AppUtils.splitSpeechText(voice.text)
                        val audioData = AudioDataBean(voice.contentId, listResults)
                        audioDatas.add(audioData)
                    }
                    // The TTS step runs now if ttsData has arrived; otherwise it runs when
                    // ttsData arrives.
                    val tts = ttsData
                    if (tts != null) {
                        requestTts(tts,audioDatas)
                    } else {
                        pendingAudioDatas = audioDatas
                    }
                }
                buildTracks(materials, disMaterials)

            }else{
                // With no content there is nothing to play, so no tracks are built and the export
                // never reaches the render step.
                showToastDialog("请先添加直播内容")
            }
        }
    }

    /**
     * Builds the request parameters from the TTS credentials, voiceCode and fixed audio settings
     * (16000 sample rate, mp3, volume 100). mergeAudio then runs on the IO dispatcher with a fresh
     * LongRef starting at 0.
     */
    private fun requestTts(data: TtsData, audioDatas: List<AudioDataBean>) {
        val params = JSONObject()
        params.put("appkey", data.appKey)
        params.put("token", data.accessToken)
        params.put("voice", voiceCode)
        params.put("sample_rate", "16000")
        params.put("format", "mp3")
        params.put("volume", "100")
        lifecycleScope.launch(Dispatchers.IO) {
            mergeAudio(this@ExportVideoActivity, audioDatas, params, Ref.LongRef())
        }
    }

    /**
     * Both encoders share one Muxer. The canvas is fixed at 1080x1920, the same size the toGl
     * helpers divide by, so bean pixel positions map straight onto the output frame.
     */
    private fun setupEncoders() {
        val muxer = Muxer(outputFileName)
        val size = Size(1080,1920)
        videoEncoder = AvcVideoEncoder(muxer, size.width, size.height,resolution)
        val surface = videoEncoder.inputSurface
        compositor.setOutputSurface(surface)
        audioEncoder = AacEncoder(muxer)
    }

    private fun observeViewModel() {
        binding.ivBack.setOnClickListener {
            finish()
        }
        // PCM chunks posted by drainAudio reach the AAC encoder here on the main thread, in the
        // order they were posted.
        viewModel.getCharacterAudio().observe(this) {
            audioEncoder.enqueue(it)
        }

        // The render signal from tryFinish plays the scene's layers and the first content's (as
        // changeFragment plays a content's), starts the compositor and then plays the player that
        // drives this liveType.
        viewModel.getRenderData().observe(this) { _ ->
            sortedBeans.forEach { if (!it.isProgram || it.fragmentIndex == 0) pausePlayer(it) }
            compositor.startRender()
            compositor.setScreenWidth(AppUtils.screenWidth)
            lifecycleScope.launch(Dispatchers.IO) {
                withContext(Dispatchers.Main) {
                    // Players are started on the main thread, where ExoPlayer instances created
                    // there must be accessed.
                    if (liveType == 1) getVideoPlayer().play() else getAudioPlayer().play()
                }
            }
        }
    }

    /**
     * READY can fire more than once, for example after buffering, but startProgressLoop only
     * launches one loop. ENDED reaches stopAndEncode, whose released flag makes repeat calls
     * return at once.
     */
    override fun onPlaybackStateChanged(state: Int) {
        super.onPlaybackStateChanged(state)
        when(state){
            Player.STATE_READY ->{
                startProgressLoop()
            }
            Player.STATE_ENDED->{
                stopAndEncode()
            }
        }
    }

    /**
     * Same teardown as stopAndEncode for when the activity closes before playback ends, for
     * example through the back button. No media scan or share screen follows here.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (!released) {
            materialBeans.forEach { bean ->
                releaseBean(bean)
            }
            fragmentBeans.forEach {
                it.forEach { bean->
                    releaseBean(bean)
                }
            }
            fragmentJob?.cancel()
            if (liveType==1) {
                getVideoPlayer().removeListener(this)
                getVideoPlayer().release()
            }else{
                getAudioPlayer().removeListener(this)
                getAudioPlayer().release()
            }
            mixer.reset()
            compositor.stopRender()
            compositor.release()
            videoEncoder.release()
            audioEncoder.release()
        }
    }

    /**
     * Only an automatic move to the next item switches fragments. lastFragmentIndex is updated
     * after changeFragment so that call still sees the previous index.
     */
    override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
        super.onMediaItemTransition(mediaItem, reason)
        if (reason == Player.MEDIA_ITEM_TRANSITION_REASON_AUTO){
            if(liveType==1){
                val videoPlayer = getVideoPlayer()
                changeFragment(lastFragmentIndex, videoPlayer.currentMediaItemIndex)
                lastFragmentIndex = videoPlayer.currentMediaItemIndex
            }else {
                val audioPlayer = getAudioPlayer()
                changeFragment(lastFragmentIndex, audioPlayer.currentMediaItemIndex)
                lastFragmentIndex = audioPlayer.currentMediaItemIndex
            }
        }
    }

    /**
     * Starts playback of the bean's own player. Only types 1 and 2 hold an ExoPlayer, and a bean
     * whose player was already released has a null player, so nothing happens for it.
     */
    private fun pausePlayer(bean: ExportBean) {
        if (bean.type == 1||bean.type == 2) {
            bean.exoPlayer?.play()
        }
    }

    /**
     * Teardown order: bean players and their mixer tracks, the progress loop, the driving player,
     * the mixer, the compositor, then both encoders.
     */
    internal fun stopAndEncode() {
        if (released) return
        released = true
        materialBeans.forEach { bean ->
            releaseBean(bean)
        }
        fragmentBeans.forEach {
            it.forEach { bean->
                releaseBean(bean)
            }
        }
        fragmentJob?.cancel()
        if (liveType==1){
            getVideoPlayer().removeListener(this)
            getVideoPlayer().release()
        }else {
            getAudioPlayer().removeListener(this)
            getAudioPlayer().release()
        }

        mixer.reset()
        compositor.stopRender()
        compositor.release()
        // The encoders are released here, or in onDestroy if the export never ends.
        videoEncoder.release()
        audioEncoder.release()

        // The scan runs off the main thread, once the video track has ended (or after 3 s), and
        // only if the file exists, so the mp4 appears in media queries; the share screen opens
        // afterwards in either case.
        lifecycleScope.launch(Dispatchers.Default) {
            // withTimeoutOrNull returns null after 3000 ms, so a video track that never signals
            // completion still lets the scan and navigation go ahead.
            withTimeoutOrNull(3000) { videoEncoder.finished.await() }
            val export = File(ExternalFiles.getCameraFilePath(outputFileName))
            if (export.exists()) {
                MediaScannerConnection.scanFile(
                    appContext,
                    arrayOf(export.toString()),
                    arrayOf("video/mp4"),
                    null
                )
            }
            withContext(Dispatchers.Main) {
                navigateToShare()
            }
        }
    }

    /**
     * Type 1 and 2 beans drop their mixer track once, because sourceId is reset to -1, and then
     * drop their player. Type 3 only recycles GIFs; other bean types need nothing here.
     */
    private fun releaseBean(bean: ExportBean) {
        when (bean.type) {
            1,2 -> {
                if (bean.sourceId != -1) {
                    mixer.discardTrack(bean.sourceId)
                    bean.sourceId = -1
                }
                bean.exoPlayer?.release()
                bean.exoPlayer = null
            }
            3 -> (bean.drawable as? GifDrawable)?.recycle()
        }
    }

    /**
     * Maps a pixel rect on the 1080x1920 canvas to GL coordinates in triangle-strip order. The
     * rect 0,0,1080,1920 gives l=-1, t=1, r=1, b=-1, the whole frame.
     */
    fun rectToGlVertices(rect: RectF): FloatArray {
        val l = toGlX(rect.left)
        val t = toGlY(rect.top)
        val r = toGlX(rect.right)
        val b = toGlY(rect.bottom)

            return floatArrayOf(
                l, b,  r, b,   // 左下、右下
                l, t,  r, t    // 左上、右上
            )
    }

    /**
     * Same mapping from the bean's integer box. For x=540, y=960, width=540, height=960 it gives
     * l=0, t=0, r=1, b=-1, the bottom-right quarter.
     */
    fun beanToGlVertices(bean: ExportBean): FloatArray {
        val l = toGlXInt(bean.x)
        val t = toGlYInt(bean.y)
        val r = toGlXInt(bean.x + bean.width)
        val b = toGlYInt(bean.y + bean.height)

        return floatArrayOf(
            l, b,   // 左下
            r, b,   // 右下
            l, t,   // 左上
            r, t    // 右上
        )
    }

    /**
     * For 90 or 270 the box is rebuilt around the same centre with width and height swapped. For
     * example x=100, y=100, 400x200 has its centre at 300,200 and becomes left 200, top 0, right
     * 400, bottom 400. Any other angle keeps the unrotated box.
     */
    fun beanToRotatedVertices(bean: ExportBean, rotate: Int): FloatArray {
        if (rotate == 90 || rotate == 270) {
            val cx = bean.x + bean.width / 2f
            val cy = bean.y + bean.height / 2f

            // 旋转 90/270 度时，宽和高要互换
            val newLeft = cx - bean.height / 2f
            val newTop = cy - bean.width / 2f
            val newRight = cx + bean.height / 2f
            val newBottom = cy + bean.width / 2f

            val l = toGlX(newLeft)
            val t = toGlY(newTop)
            val r = toGlX(newRight)
            val b = toGlY(newBottom)

            return floatArrayOf(
                l, b,   // 左下
                r, b,   // 右下
                l, t,   // 左上
                r, t    // 右上
            )
        } else {
            // 普通不旋转的情况
            return beanToGlVertices(bean)
        }
    }


    /**
     * x goes from 0..1080 to -1..1, so 540 maps to 0. y is flipped because GL's y points up: 0
     * maps to 1 and 1920 to -1. The Int versions divide by a float, so they do not truncate.
     */
    fun toGlX(x: Float): Float = (x / 1080f) * 2f - 1f
    fun toGlXInt(x: Int): Float = (x / 1080f) * 2f - 1f
    fun toGlY(y: Float): Float = -(y / 1920f) * 2f + 1f
    fun toGlYInt(y: Int): Float = -(y / 1920f) * 2f + 1f

    /**
     * Synchronized so two callers cannot read mixer output at the same time. The remaining bytes
     * are copied into a new array before posting, and the timestamp is the drain time in
     * microseconds from the monotonic nanoTime clock.
     */
    @Synchronized
    internal fun drainAudio() {
        val buffer = mixer.readOutput() ?: return
        val bytes = buffer.remaining()
        if (bytes <= 0) return

        val pts = System.nanoTime() / 1000
        val data = ByteArray(bytes)
        buffer.get(data)
            runOnUiThread {
                viewModel.postCharacterAudio(CharacterAudioBean(data, pts))
            }
    }

    /**
     * An elementId of "0" means file is already a full URL; any other value makes it relative to
     * the OSS media prefix. Volume goes from percent to a gain: 80 becomes 0.8.
     */
    private suspend fun prepareBean(bean: MaterialBean): ExportBean {
        val url = if(bean.elementId == "0"){
            bean.file
        }else {
            AppUtils.ossPrefix + "/" + bean.file
        }

        val exportBean = ExportBean(
            id = bean.id,
            type = bean.type,
            url = url,
            x = bean.x,
            y = bean.y,
            width = bean.width,
            height = bean.height,
            rotate = bean.rotate,
            volume = bean.volume * 0.01f,
            alpha = bean.opacity
        )
        // sot keeps the material's index. sortBeans matches content beans to this value through
        // their parentIndex.
        exportBean.sot = bean.index
        when (bean.type) {
            // Type 1 and 2 beans get their players on the main thread. Type 3 loads a file on the
            // calling IO thread: a download for http URLs, otherwise a local path.
            1 -> withContext(Dispatchers.Main) { prepareExoPlayer(exportBean, url) }

            2 -> withContext(Dispatchers.Main) { prepareTrackPlayer(exportBean, url) }
            3 -> {
                val file = if(url.startsWith("http")){
                    DrawableDownloader.download(url)
                }else{
                    File(url)
                }
                // A null file leaves drawable null, so drawBean registers no drawer for this bean.
                // The file's header type decides between an animated GifDrawable and a still
                // BitmapDrawable.
                file?.let {it->
                    if (BitmapDecoder.getImageTypeFromFile(it).contains("gif")){
                        val gifDrawable = GifDrawable(it)
                        exportBean.drawable = gifDrawable
                    } else{
                        val drawable = BitmapDrawable(resources,it.absolutePath)
                        exportBean.drawable = drawable
                    }
                }

            }
        }
        return exportBean
    }

    /**
     * Runs on the IO dispatcher. The lists are cleared first, so a rebuild does not stack beans
     * from an earlier run.
     */
    private fun buildTracks(materials: List<MaterialBean>, disMaterials: List<VoiceBean>){
        lifecycleScope.launch(Dispatchers.IO) {
            durations.clear()
            fragmentBeans.clear()
            materialBeans.clear()
            var totalTime = 0L
            for (disMaterial in disMaterials) {
                // For liveType 1 each content video is appended as a media item in content order,
                // so a media item index equals a fragment index. Its duration in ms is read from
                // the file's metadata.
                if (liveType==1){
                    val url = AppUtils.ossPrefix + "/" + disMaterial.file
                    val mediaItem = MediaItem.fromUri(url)
                    withContext(Dispatchers.Main) {
                        getVideoPlayer().addMediaItem(mediaItem)
                    }
                    val retriever = MediaMetadataRetriever()
                    retriever.setDataSource(url, emptyMap())
                    retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
                        ?.let { durString ->
                            val length = durString.toLong()
                            durations.add(length)
                            totalTime += length
                        }
                }
                val exportBeans = mutableListOf<ExportBean>()
                // Content materials are processed back to front. sortBeans later walks each list
                // reversed again when inserting.
                for (material in disMaterial.material.reversed()) {
                    val exportBean = prepareBean(material)
                    exportBean.parentIndex = material.parentIndex
                    exportBean.isProgram = true
                    exportBeans.add(exportBean)
                }

                fragmentBeans.add(exportBeans)
            }
            if (liveType == 1) {
                withContext(Dispatchers.Main) {
                    // The progress bar maximum is the sum of the content durations, for example
                    // 4000 + 6000 = 10000 ms. The player is only prepared once every item has been
                    // added.
                    binding.exportProgressView.setMax(totalTime)
                    getVideoPlayer().prepare()
                }
            }
            for (material in materials.reversed()) {
                val exportBean = prepareBean(material)
                materialBeans.add(exportBean)
            }
            mixer.setTrackIndex(playCount)
            sortBeans()
                // Drawers are registered in sortedBeans order, then the watermark is inserted at
                // position 0 of the compositor's list.
                drawAllBeans()
                applyWatermark()
            if(liveType == 1){
                    // Both flags are set on the main thread so tryFinish always reads them from
                    // one thread. For liveType 2, audioReady is left for the audio side to set.
                    withContext(Dispatchers.Main) {
                        audioReady = true
                        videoReady = true
                        tryFinish()
                    }
            }else{
                withContext(Dispatchers.Main) {
                    videoReady = true
                    tryFinish()
                }
            }

        }
    }


    /**
     * Content beans carry zero-based fragmentIndex values. Each bean goes directly after the scene
     * bean whose sot equals its parentIndex, or at the very front if there is no match. Because
     * each insert lands at parent+1, walking a list reversed keeps its order. With scene [A sot 5]
     * and list [p, q] under parent 5: q gives [A, q], then p gives [A, p, q].
     */
    private fun sortBeans() {
        sortedBeans.clear()
        sortedBeans.addAll(materialBeans)
        var index = 0
        fragmentBeans.forEach { beans->
            index++
            beans.reversed().forEach {
                val beanIndex = sortedBeans.indexOfFirst { bean -> bean.sot==it.parentIndex }
                it.fragmentIndex = index-1
                // a fragment bean goes right after the material it belongs to
                if (beanIndex==-1){
                    sortedBeans.add(0, it)
                }else
                    sortedBeans.add(beanIndex + 1,it)
            }
        }
    }

    /**
     * Scene beans are drawn with enable true. Content beans get enable false, which binds each
     * drawer to its fragmentIndex so compositor.switchFragment can show or hide it.
     */
    private fun drawAllBeans(){
        sortedBeans.forEach{
            if (it.isProgram){
                drawBean(it,false)
            }else {
                drawBean(it, true)
            }
        }
    }

    private fun drawBean(bean: ExportBean,enable: Boolean) {
            // GIFs are turned into a frame sequence up front. Still images become one bitmap. Both
            // use the bean's rotated box, alpha and the drawable's intrinsic size.
            if (bean.type == 3) {
            when(val drawable = bean.drawable){
                is GifDrawable -> {
                    val frames = GifFrameExtractor.extractFrames(drawable)
                    val draw = BitmapSequenceDrawer(frames).apply {
                        setVertices(beanToRotatedVertices(bean, bean.rotate))
                        setRotation(bean.rotate)
                        setAlpha(bean.alpha)
                        setSize(drawable.intrinsicWidth, drawable.intrinsicHeight)
                        if (!enable){
                            setFragmentIndex(bean.fragmentIndex)
                        }
                    }
                    compositor.addDrawer(draw)
                }
                is BitmapDrawable ->{
                    val draw = BitmapDrawer(drawable.toBitmap()).apply {
                        setVertices(beanToRotatedVertices(bean, bean.rotate))
                        setRotation(bean.rotate)
                        setAlpha(bean.alpha)
                        setSize(drawable.intrinsicWidth, drawable.intrinsicHeight)
                        if (!enable){
                            setFragmentIndex(bean.fragmentIndex)
                        }
                    }
                    compositor.addDrawer(draw)
                }
            }

        } else if (bean.type == 1) {
            // The video's own size is read so the texture is sized correctly. When the metadata
            // rotation is 90 or 270, width and height are swapped, and missing values fall back to
            // 720x1280.
            val retriever = MediaMetadataRetriever()
            if (bean.url.contains("http")){
                // 准备 MediaMetadataRetriever
                retriever.setDataSource(bean.url, emptyMap())

            }else {
                retriever.setDataSource(FileInputStream(bean.url).fd)
            }
            val orientation = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION)
            val isSwapped = (orientation == "90" || orientation == "270")
            val width = if (!isSwapped) {
                retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)?.toInt() ?: 720
            } else {
                retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)?.toInt() ?: 1280
            }
            val height = if (!isSwapped) {
                retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)?.toInt() ?: 1280
            } else {
                retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)?.toInt() ?: 720
            }
            val videoTrack  = SurfaceTextureDrawer().apply{
                // When the texture exists, the bean's player is pointed at it on the UI thread. A
                // bean whose player is already null gets no output.
                setSurfaceTextureListener { surfaceTexture ->
                    runOnUiThread {
                        bean.exoPlayer?.setVideoSurface(Surface(surfaceTexture))

                    }
                }
                orientation?.let {
                    // The metadata rotation and the bean's rotation add up: 90 + 90 gives 180.
                    // Without rotation metadata, no rotation is set.
                    setRotation(it.toInt() + bean.rotate)
                }
                setVertices(beanToRotatedVertices(bean, bean.rotate))
                setAlpha(bean.alpha)
                setSize(width, height)
                if (!enable){
                    setFragmentIndex(bean.fragmentIndex)
                }
            }
            compositor.addDrawer(videoTrack)
        }else if (bean.type ==4&& liveType==1 && enable){
                val chromaTrack = ChromaKeyTextureDrawer().apply {
                    setSurfaceTextureListener { surfaceTexture ->
                        runOnUiThread {
                            getVideoPlayer().setVideoSurface(Surface(surfaceTexture))
                        }
                        // Called on the listener's own thread, not inside the UI-thread block.
                        notifySurfaceReady()
                    }
                }
                val vertices = beanToRotatedVertices(bean, bean.rotate)
                chromaTrack.setRotation(bean.rotate)
                chromaTrack.setVertices(vertices)
                chromaTrack.setSize(bean.width, bean.height)
                compositor.addDrawer(chromaTrack)
            }
    }

    /**
     * The watermark is drawn only when a stored WatermarkBean exists and its isWatermark is true.
     * It is placed by watermarkRect1080, a rect in 1080x1920 canvas pixels.
     */
    private fun applyWatermark() {
        val proJson = PreferencesHelper.preferences.getString("watermark", "")
        if (proJson.isNullOrEmpty()) return
        val watermark = JsonUtils.parseObject(proJson, WatermarkBean::class.java)
        if (!watermark.isWatermark) return

        watermarkDrawable?.let { drawable ->
            val drawer = BitmapDrawer(drawable.toBitmap()).apply {
                setVertices(rectToGlVertices(watermark.watermarkRect1080))
                setSize(drawable.intrinsicWidth, drawable.intrinsicHeight)
            }
            compositor.insertDrawer(0,drawer)
        }
    }

    /**
     * Called by buildTracks and any code that sets audioReady. Only the call that sees both flags
     * true, with no error, posts the render signal and ends the loading state.
     */
    internal fun tryFinish() {
        if (!exportCancelled && audioReady && videoReady) {
            viewModel.postRender("")
            cancelLoad()
        }
    }

    /** 播放进度循环 */
    private fun startProgressLoop() {
        // Every 100 ms the position shown is the summed duration of the earlier contents plus the
        // player's position in the current one. For durations [4000, 6000, 5000],
        // lastFragmentIndex 2 and position 1500, it shows 10000 + 1500 = 11500. When the index is
        // 0 or beyond durations, as in liveType 2 where durations stays empty, only the player
        // position is used.
        if (fragmentJob == null) {
            fragmentJob = lifecycleScope.launch(Dispatchers.IO) {
                while (isActive) {
                    delay(100) // 每100ms更新一次
                    var process = 0L
                    if (lastFragmentIndex>0&&lastFragmentIndex<durations.size) {
                        for (index in 0 until lastFragmentIndex) {
                            process+=durations[index]
                        }
                    }
                    withContext(Dispatchers.Main) {
                        val player = if (liveType == 1) getVideoPlayer() else getAudioPlayer()
                        binding.exportProgressView.setSchedule(player.currentPosition + process)
                    }
                }
            }
        }
    }

    /**
     * index is the content that just ended and otherIndex is the one now playing. The old
     * content's beans are released, the new content's bean players are started, and the compositor
     * switches its fragment-bound drawers to otherIndex.
     */
    private fun changeFragment(index: Int, otherIndex: Int) {
        if (index < fragmentBeans.size) {
            sortedBeans.forEach {
                if (it.isProgram){
                    if (it.fragmentIndex == index){
                        releaseBean(it)
                    }else if (it.fragmentIndex == otherIndex){
                        pausePlayer(it)
                    }
                }
            }
            compositor.switchFragment(otherIndex)
        }
    }

}
