/*
 * Shows a template's cover image and loops its preview video, then lets the user either start a
 * live session from the template or save it as their own. Intent extras supply the template id,
 * VIP level and media at startup. The player is prepared only after the player view's first
 * layout, and on the first STATE_READY the view fades in and a coroutine starts polling progress.
 * Tapping use checks membership: a non-member on a paid template goes to MemberActivity, otherwise
 * createLive runs and its result opens EditContentActivity and closes this screen; the collection
 * button loads hot records, which are copied into a UserTemplateBean, serialised to JSON and
 * passed to saveAsTemplate.
 */
package com.garderel.hello.ui.main.fragment.home

import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import androidx.activity.addCallback
import androidx.core.app.ActivityCompat
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import app.AppUtils
import app.binding.ActivityTemplateDetailsBinding
import app.json.JsonUtils
import app.util.Logger
import app.util.ViewModelCache
import com.bumptech.glide.Glide
import com.garderel.hello.base.BaseMVVMActivity
import com.garderel.hello.bean.UserTemplateBean
import com.garderel.hello.bean.edit.template.UserTemplateCoverage
import com.garderel.hello.ui.edit.EditContentActivity
import com.garderel.hello.ui.edit.MemberActivity
import com.garderel.hello.viewmodel.LiveTemplateViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import player.ExoPlayerManager

class TemplateDetailsActivity : BaseMVVMActivity<LiveTemplateViewModel>(), Player.Listener {
    private lateinit var binding: ActivityTemplateDetailsBinding
    /**
     * Updated from memberStatusData and false until it emits, so a tap before then on a paid
     * template routes to the membership screen.
     */
    private var isMember: Boolean = false
    /**
     * 0 marks a free template; any other value requires membership in onBuyClick.
     */
    private var vipLevel: Int = 0
    /**
     * When true, a successful createLive returns RESULT_OK to the caller before finishing.
     */
    private var isRefresh: Boolean = false
    private var templateId = ""
    /**
     * Guards the one-time reveal of the player view and start of the progress poller, since
     * STATE_READY can repeat after each buffering.
     */
    private var firstPlay = true
    /**
     * Separates the initial resume, which only shows the header buttons, from later resumes that
     * restart playback paused by onBuyClick or by leaving the screen.
     */
    private var firstResume = true

    /**
     * Created on first access; onDestroy removes this listener and releases it.
     */
    private val player by lazy { ExoPlayerManager.createPlayer(this) }

    override fun getContentView(): View {
        binding = ActivityTemplateDetailsBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun initData(savedInstanceState: Bundle?) {
        val bundle = intent.extras
        // Without extras no media item is set and the player view stays transparent, though the
        // layout listener still prepares the player.
        bundle?.let {
            templateId = it.getString("templateId", "")
            val coverUrl = it.getString("coverUrl", "")
            val previewVideo = it.getString("previewVideo", "")
            vipLevel = it.getInt("vip", 0)
            isRefresh = it.getBoolean("isRefresh")
            Glide.with(this)
                .load(coverUrl)
                .into(binding.ivImage)

            // Any nonzero level counts as VIP, e.g. vip 2 gives setVip(true).
            if (vipLevel == 0) {//免费
                binding.tvUse.setVip(false)
            } else {
                binding.tvUse.setVip(true)
            }

            binding.playerView.player = player
            // Kept transparent until the first STATE_READY so the cover image shows instead of an
            // empty player.
            binding.playerView.alpha=0f
            // The URI is AppUtils.ossPrefix and previewVideo joined with "/".
            val mediaItem = MediaItem.fromUri(AppUtils.ossPrefix + "/" + previewVideo)
            player.setMediaItem(mediaItem)
            // Loops the single preview item; each restart arrives as an automatic transition in
            // onMediaItemTransition.
            player.repeatMode = Player.REPEAT_MODE_ALL
            player.addListener(this)
        }

        viewModel.loadTeamDetails()


        viewModel.memberStatusData.observe(this) { member ->
            isMember = member
        }

        // Reloads team details whenever the cache entry under "H5MemberActivity" emits "refresh";
        // any other value is ignored.
        ViewModelCache.getOrCreate("H5MemberActivity")?.observe(this) {
            if (it == "refresh") {
                viewModel.loadTeamDetails()
            }
        }
        binding.playerView.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Prepare the player once the player view has been laid out, then stop listening.
                player.prepare()
                binding.playerView.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })
        initListeners()
    }

    private fun initListeners() {
        binding.ivBack.setOnClickListener {
            onCloseClick(it)
        }
        // Mirrors onCloseClick but without the click interval check, hiding the header buttons
        // before the shared-element exit transition.
        onBackPressedDispatcher.addCallback {
            binding.ivBack.visibility=View.GONE
            binding.ivTemplateCollection.visibility=View.GONE
            ActivityCompat.finishAfterTransition(this@TemplateDetailsActivity)
        }
        binding.ivTemplateCollection.setOnClickListener {
            onRetryClick(it)
        }
        viewModel.hotRecordsData.observe(this) { resumeData ->
            val temList = resumeData.templateCoverages
            // An empty coverage list saves nothing, so the tap produces no saveResultData.
            if (temList.isNotEmpty()) {
                val userTemplate: MutableList<UserTemplateCoverage> =
                    ArrayList<UserTemplateCoverage>()
                // Each coverage is copied field by field into a new UserTemplateCoverage; sot on
                // the source maps to sort.
                for (usr in temList) {
                    val covUser = UserTemplateCoverage()
                    covUser.elementId = usr.elementId
                    covUser.elementType = usr.elementType
                    covUser.height = usr.height
                    covUser.width = usr.width
                    covUser.indexX = usr.indexX
                    covUser.indexY = usr.indexY
                    covUser.isLock = usr.isLock
                    covUser.isShow = usr.isShow
                    covUser.angle = usr.angle
                    covUser.opacity = usr.opacity
                    covUser.sort = usr.sot
                    covUser.volume = usr.volume
                    userTemplate.add(covUser)
                }

                val userTemplateBean = UserTemplateBean(userTemplate)
                userTemplateBean.coverUrl = resumeData.coverUrl
                userTemplateBean.imageAvatar = resumeData.imageAvatar
                userTemplateBean.imageId = resumeData.imageId
                userTemplateBean.imageName = resumeData.imageName
                userTemplateBean.imageUrl = resumeData.imageUrl
                userTemplateBean.templateName = resumeData.templateName
                // saveAsTemplate receives the JSON string, not the bean.
                val userTemplateJson = JsonUtils.toJson(userTemplateBean)
                viewModel.saveAsTemplate(userTemplateJson)
            }
        }

        viewModel.saveResultData.observe(this) { resData ->
            showErrorDialog(resData)
        }

        binding.tvUse.setOnClickListener {
            onBuyClick(it)
        }

        viewModel.createLiveResultData.observe(this) { data ->
            val bundle = Bundle()
            bundle.putString(
                "liveId",
                data.liveId
            )
            // liveType is fixed at 1, matching the type passed in createLive(templateId, 1).
            bundle.putInt("liveType", 1)
            bundle.putString("liveName",data.liveName)
            bundle.putString("templateId", data.templateId)
            // The editor is launched before finish, so it opens on top and this screen leaves the
            // back stack.
            startActivityWithBundle(
                EditContentActivity::class.java,
                bundle
            )
            if (isRefresh) {
                setResult(RESULT_OK)
            }
            finish()
        }
    }

    private fun onCloseClick(view: View) {
        // Taps rejected by isClickInterval() are dropped.
        if (!isClickInterval()) return
        binding.ivBack.visibility=View.GONE
        binding.ivTemplateCollection.visibility=View.GONE
        ActivityCompat.finishAfterTransition(this)
    }

    private fun onRetryClick(view: View) {
        if (!isClickInterval()) return
        viewModel.loadHotRecords(templateId)
    }

    private fun onBuyClick(view: View) {
        if (!isClickInterval()) return
        // For example, vipLevel 0 always creates the live; vipLevel 1 with isMember false opens
        // MemberActivity instead.
        if (!isMember && vipLevel != 0) {
            startActivityByClass(MemberActivity::class.java)
        } else {
            viewModel.createLive(templateId, 1)
        }
        // Paused in both branches; coming back triggers onResume, which restarts playback because
        // firstResume is already false.
        player.pause()
    }

    override fun onPlaybackStateChanged(playbackState: Int) {
        super.onPlaybackStateChanged(playbackState)
        when (playbackState) {
            Player.STATE_BUFFERING -> {
                Logger.log("onPlayerError", "playbackState:$playbackState")
            }
            Player.STATE_READY -> {
                Logger.log("onPlayerError","playbackState:$playbackState")
                // play is called on every STATE_READY, including after each rebuffer.
                player.play()
                if(firstPlay){
                    firstPlay=false
                    binding.playerView.alpha=1f
                    // Duration is in milliseconds, so max and the polled position share a unit; a
                    // 15000 ms preview gives max 15000.
                    binding.progressBar.max=player.duration.toInt()
                    startProgressUpdate()
                }
            }

        }
    }

    // Polls the playback position every 100 ms and updates the progress bar on the main thread.
    private fun startProgressUpdate() {
        val scope = lifecycleScope
        // Tied to lifecycleScope, so the loop ends with the activity; player and view access is
        // switched to the main thread.
        scope.launch(Dispatchers.IO) {
            while (isActive) {
                delay(100)
                withContext(Dispatchers.Main) {
                    // While paused or buffering the bar keeps its last value.
                    if (player.isPlaying) {
                        val position = player.currentPosition
                        binding.progressBar.progress = position.toInt()
                    }
                }
            }
        }
    }

    //视频切换后更新页面
    override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
        super.onMediaItemTransition(mediaItem, reason)
        // With repeat-all, an automatic transition is the loop restarting; the bar is set full at
        // that moment and the poller's next tick moves it back to the new position.
        if (reason == Player.MEDIA_ITEM_TRANSITION_REASON_AUTO) {
            binding.progressBar.progress = player.duration.toInt()
        }
    }

    /**
     * Overridden to only apply content padding.
     */
    override fun setLightStatusBar() {
        applyContentPadding()
    }

    override fun getViewModelClass() = LiveTemplateViewModel::class.java

    override fun onDestroy() {
        super.onDestroy()
        // Removes the player listener to stop receiving events.
        player.removeListener(this)
        player.release()
    }

    override fun onResume() {
        super.onResume()
        if (firstResume) {
            firstResume = false
            binding.ivBack.visibility=View.VISIBLE
            binding.ivTemplateCollection.visibility=View.VISIBLE
        } else {
            // Resumes only when not already playing, so a resume during playback changes nothing.
            if (!player.isPlaying) player.play()
        }
    }
}
