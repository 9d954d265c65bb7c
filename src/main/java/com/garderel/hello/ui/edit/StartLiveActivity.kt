/*
 * Runs a full-screen live preview: a camera preview sits behind a composed preview view, and the
 * liveType extra decides whether synthesized speech plays through a media player (type 2) or the
 * preview view drives character playback itself (type 1). initData reads preferences, waits for
 * the camera provider, reads liveId, voiceCode and liveType from the intent extras, and then wires
 * the view model observers. On the type 2 path, synthesis runs only if the TtsData has already
 * arrived when the live data comes in. playPosition, updated by the player listener and the
 * EditViewModel callbacks, keeps the shown fragment in step with playback. Leaving by back, exit
 * or close reports whether the watermark checkbox changed.
 */
package com.garderel.hello.ui.edit

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.addCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.camera.core.CameraSelector
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import app.AppUtils
import app.bridge.Operation
import app.bridge.OperationCallback
import app.binding.StartLiveBinding
import app.files.ExternalFiles
import app.json.JsonUtils
import app.util.PreferencesHelper
import app.util.ViewModelCache
import com.garderel.hello.base.BaseMVVMActivity
import com.garderel.hello.bean.edit.WatermarkBean
import com.garderel.hello.bean.edit.export.AudioDataBean
import com.garderel.hello.bean.full.TtsData
import com.garderel.hello.bean.full.VoiceBean
import dialog.MediaPermissionDialog
import player.ExoPlayerManager
import com.garderel.hello.ui.h5.WebPageActivity
import com.garderel.hello.viewmodel.LiveViewModel3
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import listener.EditViewModel
import org.json.JSONObject

class StartLiveActivity: BaseMVVMActivity<LiveViewModel3>(), EditViewModel {
    private lateinit var binding: StartLiveBinding
    /**
     * Set from voiceStatusLiveData; while false, the play button opens MemberActivity instead of
     * starting playback.
     */
    private var isMember = false
    /**
     * Index of the fragment being shown. It is shared by the player listener, onCharacterChanged
     * and onPlaybackEnded.
     */
    private var playPosition = 0
    private val cameraProviderFuture by lazy {
        ProcessCameraProvider.getInstance(this)
    }
    /**
     * get() waits for the future to complete before returning the provider.
     */
    private val cameraProvider by lazy {
        cameraProviderFuture.get()
    }
    private val player by lazy {
        ExoPlayerManager.createPlayer(this.appContext)
    }
    /**
     * Whether the camera preview should be bound; it starts false, so the camera stays off until
     * cbCamera is checked with permission granted.
     */
    private var agreed = false
    private var watermarkBean:WatermarkBean? = null
    /**
     * Watermark state read at startup; finishWithResult compares the checkbox against it.
     */
    private var watermarkEnabled = false
    /**
     * Holds the currently bound Preview use case so rebindCamera can unbind it before binding
     * another.
     */
    private var videoCapture:Preview? = null
    private var liveId = ""
    private var voiceCode = ""
    /**
     * Overwritten from the extras; Bundle.getInt returns 0 for a missing key, and with 0 neither
     * the type 1 nor the type 2 branch runs.
     */
    private var liveType = 2
    private var lensFacing = 1
    private var ttsData: TtsData? = null
    /**
     * Set once errorLiveData fires; it makes the play button do nothing and skips player.prepare.
     */
    private var hasError = false

    /**
     * On denial, shows the authorization dialog; on grant, applies the checkbox state the same way
     * requestCameraAndStart does when permission is already held.
     */
    private val permissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
        if(!isGranted){
            showAuthorizationDialog(1)
        }else{
            agreed = binding.cbCamera.isChecked()
            rebindCamera()
            // A dark foreground hides the preview area while the camera is off.
            if(agreed) binding.previewView.foreground = null else binding.previewView.foreground = ContextCompat.getDrawable(this,android.R.color.background_dark)
        }
    }

    override fun getContentView(): View {
        binding = StartLiveBinding.inflate(layoutInflater)
        return binding.root
    }

    /**
     * Always unbinds the previous Preview first, so unchecking the camera leaves nothing bound,
     * and returns before binding anything new when agreed is false.
     */
    private fun rebindCamera() {
        videoCapture?.let { cameraProvider.unbind(it) }
        if (!agreed) return
        videoCapture = Preview.Builder().build()
        val cameraSettings = CameraSelector.Builder().requireLensFacing(lensFacing).build()
        videoCapture?.apply {
            // The surface provider is set before bindToLifecycle so frames go to previewView as
            // soon as the use case is bound.
            setSurfaceProvider(binding.previewView.surfaceProvider)
            cameraProvider.bindToLifecycle(this@StartLiveActivity, cameraSettings, this)
        }
    }

    /**
     * Example: the screen starts with the watermark on and the user unchecks it, so the result
     * holds isWatermark=true and cbLiveWatermark=false; if the state is unchanged, only
     * isWatermark=false is sent.
     */
    fun finishWithResult(){
        val intent = Intent()
        if(watermarkEnabled != binding.cbLiveWatermark.isChecked){
            intent.putExtra("isWatermark",true)
            intent.putExtra("cbLiveWatermark",binding.cbLiveWatermark.isChecked)
        }else{
            intent.putExtra("isWatermark",false)
        }
        setResult(RESULT_OK,intent)
        finish()
    }

    private fun observeViewModel() {
        // Type 2 loads through loadLive and also caches the TtsData and reacts to errors; type 1
        // only calls loadLiveData.
        if(liveType == 2){
            viewModel.loadLive(liveId)
            viewModel.ttsLiveData.observe(this){
                this.ttsData = it
            }
            viewModel.errorLiveData.observe(this){
                hasError = true
                showErrorDialog(it)
            }
        }else if(liveType == 1){
            viewModel.loadLiveData(liveId)
        }

        // The item index is used directly as the fragment position because synthesizeVoices adds
        // media items in fragment order; STATE_ENDED returns to the first fragment.
        if(liveType == 2) player.addListener(object : Player.Listener {
            override fun onPlaybackStateChanged(state: Int) {
                super.onPlaybackStateChanged(state)
                if(state == Player.STATE_ENDED) {
                    playPosition = 0
                    binding.fullPreviewView.switchFragment(playPosition)
                }
            }

            override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
                super.onMediaItemTransition(mediaItem, reason)
                if(reason == Player.MEDIA_ITEM_TRANSITION_REASON_AUTO) {
                    playPosition = player.currentMediaItemIndex
                    binding.fullPreviewView.switchFragment(playPosition)
                }
            }
        })

        viewModel.liveDataLiveData.observe(this){
            // A null or empty scene material list becomes an empty list, while an empty fragment
            // list shows a toast and closes the screen.
            val sceneList = if(!it.scene.material.isNullOrEmpty()) it.scene.material else mutableListOf()
            val characterList = it.fragment
            if(characterList.isNotEmpty()){
                binding.fullPreviewView.addMaterials(sceneList,characterList,0)
                // Type 2 loops the player and synthesizes audio only if ttsData is already set;
                // type 1 loops inside the preview view.
                if(liveType == 2) {
                    player.repeatMode = Player.REPEAT_MODE_ALL
                    ttsData?.let {data->
                        showLoad()
                        synthesizeVoices(data,characterList)
                    }
                }else binding.fullPreviewView.setRepeatAll()
            }else{
                showToastDialog("请先添加直播内容")
                finish()
            }
        }
        // Checks run in order: an error ignores the tap, a non-member is sent to MemberActivity
        // with liveType as a string, and anyone else starts playback.
        binding.ivPlay.setOnClickListener {
            if(hasError) return@setOnClickListener
            if(!isMember) {
                val bundle = Bundle().apply {
                    this.putString("liveType",liveType.toString())
                }
                startActivityWithBundle(MemberActivity::class.java,bundle)
                return@setOnClickListener
            }
            if(liveType == 2) {
                binding.fullPreviewView.startAll()
                player.play()
            }else if(liveType == 1){
                binding.fullPreviewView.characterStart(this)
                binding.ivPlay.visibility = View.GONE
            }
            // Hides every control; a tap on contentLayout can later bring back only the camera,
            // watermark and exit controls.
            binding.apply {
                tvTutorial.visibility = View.GONE
                tvOpenLive.visibility = View.GONE
                ivPlay.visibility = View.GONE
                ivVip.visibility = View.GONE
                tvTips.visibility = View.GONE
                cbCamera.visibility = View.GONE
                cbLiveWatermark.visibility = View.GONE
                ivExit.visibility = View.GONE
                ivClose.visibility = View.GONE
            }
        }

        // Acts only after playback has started, meaning ivPlay is GONE, and uses ivExit's
        // visibility as the toggle state.
        binding.contentLayout.setOnClickListener {
            if(binding.ivPlay.visibility == View.GONE){
                if(binding.ivExit.visibility == View.GONE){
                    binding.cbCamera.visibility = View.VISIBLE
                    binding.cbLiveWatermark.visibility = View.VISIBLE
                    binding.ivExit.visibility = View.VISIBLE
                }else{
                    binding.cbCamera.visibility = View.GONE
                    binding.cbLiveWatermark.visibility = View.GONE
                    binding.ivExit.visibility = View.GONE
                }
            }
        }

        binding.cbCamera.setOnClickListener {
            requestCameraAndStart()
        }
    }

    /**
     * lensFacing defaults to 1 when no value is stored. Without a saved watermark JSON,
     * watermarkBean stays null, so later checkbox changes are not persisted.
     */
    private fun loadPreferences(){
        val preferences = PreferencesHelper.preferences
        lensFacing = preferences.getInt("lensFacing", 1)
        val watermark = preferences.getString("watermark","")
        if(!watermark.isNullOrEmpty()){
            watermarkBean = JsonUtils.parseObject(watermark, WatermarkBean::class.java)
            watermarkBean?.let {
                watermarkEnabled = it.isWatermark
                // This runs before setupListeners registers the change listener, so it does not
                // write the value back to preferences.
                binding.cbLiveWatermark.isChecked = it.isWatermark
            }
        }else binding.cbLiveWatermark.isChecked = false
    }

    /**
     * Once the provider is ready, rebindCamera runs on the main thread; at startup agreed is
     * false, so nothing gets bound.
     */
    private fun awaitCameraProvider(){
        cameraProviderFuture.addListener({
            rebindCamera()
        },ContextCompat.getMainExecutor(this))
    }

    /**
     * Each fragment's text is split into chunks, and one shared request JSON is reused with only
     * "text" changed per chunk. Example: voiceCode v, contentId 7 and three chunks give three
     * synthesizeTts calls into v_7.mp3, the first one passing true.
     */
    private fun synthesizeVoices(data: TtsData,characterList:List<VoiceBean>){
        val audioFragmentList = mutableListOf<AudioDataBean>()
        for(item in characterList){
            val textList = AppUtils.splitSpeechText(item.text)
            audioFragmentList.add(AudioDataBean(item.contentId,textList))
        }
        // 使用 JSONObject 构建JSON数据
        val taskObject = JSONObject()
        taskObject.put("appkey", data.appKey)
        taskObject.put("token",data.accessToken)
        taskObject.put("voice", voiceCode)
        // These fixed request parameters are sent as strings.
        taskObject.put("sample_rate","16000")
        taskObject.put("format","mp3")
        taskObject.put("volume","100")

        lifecycleScope.launch(Dispatchers.IO) {
            for(item in audioFragmentList){
                // The name depends only on voice and contentId, so an existing file is reused and
                // its synthesis skipped.
                val fileName = "${voiceCode}_${item.contentId}.mp3"
                val file = ExternalFiles.getDownloadFolderFile("TTSAudio", fileName)
                if(!file.exists()) {
                    item.textList.forEachIndexed { index, s ->
                        taskObject.put("text", s)
                        val json = taskObject.toString()
                        // Every chunk of a fragment targets the same fileName. The first call
                        // overwrites it, later ones append.
                        if(index == 0) viewModel.synthesizeTts(fileName,json,true) else viewModel.synthesizeTts(fileName,json)
                    }
                }

                // A fragment is queued only if its file exists at this point.
                if(file.exists()) {
                    val mediaItem = MediaItem.fromUri(file.absolutePath)
                    // Player calls are made on the main thread.
                    withContext(Dispatchers.Main) {
                        player.addMediaItem(mediaItem)
                    }
                }
            }
            // After all fragments are handled, the player is prepared unless an error was
            // reported, and the loading dialog is closed.
            withContext(Dispatchers.Main){
                if(!hasError) player.prepare()
                dismissLoadDialog()
            }
            cancel()
        }
    }

    /**
     * If camera permission is denied, an explanatory dialog appears first, and its callback
     * launches the system request; otherwise the checkbox state is applied at once.
     */
    private fun requestCameraAndStart(){
        val preview = isPermissionDenied(Manifest.permission.CAMERA)
        if(preview){
            val dialog = MediaPermissionDialog()
            dialog.newInstance(1)
            dialog.setListener(object:OperationCallback{
                override fun reportOperationEvent(operation: Operation) {
                    super.reportOperationEvent(operation)
                    permissionLauncher.launch(Manifest.permission.CAMERA)
                }
            })
            dialog.show(supportFragmentManager,"authorityDialog")
        }else{
            agreed = binding.cbCamera.isChecked()
            rebindCamera()
            if(agreed) binding.previewView.foreground = null else binding.previewView.foreground = ContextCompat.getDrawable(this,android.R.color.background_dark)
        }
    }

    /**
     * Preferences load first so the watermark checkbox is set before setupListeners attaches its
     * change listener.
     */
    override fun initData(savedInstanceState: Bundle?) {
        loadPreferences()
        awaitCameraProvider()
        intent.extras?.let {
            it.getString("liveId","").let { id->
               liveId = id
            }
            it.getString("voiceCode","").let { code->
                voiceCode = code
            }
            it.getInt("liveType").let { type ->
                liveType = type
            }
            // The view model observers and play controls are wired only when the intent carries
            // extras.
            observeViewModel()
        }

        setupListeners()
    }

    /**
     * The membership query and the refresh observer both end in voiceStatusLiveData, which closes
     * the loading dialog and updates isMember.
     */
    fun setupListeners(){
        viewModel.loadTeamStatus(liveType)
        viewModel.voiceStatusLiveData.observe(this){
            dismissLoadDialog()
            isMember = it
            binding.ivVip.visibility = if(isMember) View.GONE else View.VISIBLE
        }
        // A "refresh" value under this cache key reloads the membership status behind a loading
        // dialog.
        ViewModelCache.getOrCreate("H5MemberActivity")?.observe(this){
            if(it == "refresh"){
                showLoad()
                viewModel.loadTeamStatus(liveType)
            }
        }
        binding.tvTutorial.setOnClickListener {
            startWebActivity(WebPageActivity::class.java,"https://wiki.example/live-tutorial")
        }
        // Changes are applied and saved only when a watermark bean was loaded.
        binding.cbLiveWatermark.setOnCheckedChangeListener { _, checked ->
            watermarkBean?.let {
                binding.fullPreviewView.setWatermark(checked)
                it.isWatermark = checked
                val json = JsonUtils.toJson(it)
                PreferencesHelper.edit().putString("watermark",json).apply()
            }
        }
        // Back, exit and close all return through finishWithResult.
        onBackPressedDispatcher.addCallback {
            finishWithResult()
        }
        binding.ivExit.setOnClickListener {
            finishWithResult()
        }
        binding.ivClose.setOnClickListener {
            finishWithResult()
        }
    }

    override fun setLightStatusBar() {
        showSystemBars()
    }

    override fun getViewModelClass(): Class<LiveViewModel3> {
        return LiveViewModel3::class.java
    }

    override fun onDestroy() {
        super.onDestroy()
        // The player is stopped and released only on the type 2 path, the only path that uses it.
        if(liveType == 2) {
            player.stop()
            player.release()
        }
    }

    override fun onCharacterChanged(position: Long) {
        // The Long position is narrowed to an Int fragment index.
        playPosition = position.toInt()
        binding.fullPreviewView.switchFragment(playPosition)
    }

    override fun onPlaybackEnded() {
        playPosition = 0
        binding.fullPreviewView.switchFragment(playPosition)
    }
}
