/*
 * Plays a tutorial video from a URL passed in the launching intent, with a seek bar, elapsed and
 * total time labels, a share dialog and a bottom control bar that hides itself. initData wires the
 * player listener, seek bar and click handlers; every tap on the video or play button goes through
 * togglePlayback, which calls either playAndScheduleHide or pauseAndShowControls. Playing starts a
 * coroutine loop that copies the player position into the seek bar every 100 ms and posts a
 * delayed message 1 that hides the bar after 2000 ms. Pausing cancels that loop's job and slides
 * the bar back in. onStart and onStop tie playback to the activity being visible.
 */
package com.garderel.hello.ui.main.fragment.tutorial

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.SeekBar
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import com.garderel.hello.R
import com.garderel.hello.base.BaseActivity
import app.binding.VideoTutorialBinding
import dialog.WeChatShareDialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import player.ExoPlayerManager
import app.AppUtils
import java.lang.ref.WeakReference

class VideoTutorialActivity : BaseActivity() {

    private lateinit var binding: VideoTutorialBinding
    private var job: Job? = null
    private var ended = false
    private var repeatCount = 0
    /**
     * Built on first access, which happens in initData, and released in onDestroy.
     */
    private val exoPlayer by lazy {
        ExoPlayerManager.createPlayer(appContext)
    }
    private var videoUrl: String = ""
    private var sharingUrl: String = ""
    private var title: String = ""
    private var firstReady = true
    /**
     * Message code 1 means hide the control bar; it is the only code this activity sends, removes
     * or handles.
     */
    private val handler = Handler(Looper.getMainLooper(), WeakReference(Handler.Callback { message ->
        if (message.what == 1) {
            hideVideoFunctionBar()
        }
        false
    }).get())

    override fun getContentView(): View {
        binding = VideoTutorialBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Without extras no media item is set, but the player is still attached and prepared
        // below.
        intent?.extras?.let {
            videoUrl = it.getString("url", "")
            sharingUrl = it.getString("sharingUrl", "")
            exoPlayer.setMediaItem(MediaItem.fromUri(videoUrl))
            title = it.getString("title", "")
            binding.tvTitle.text = title
        }
        binding.playerView.player = exoPlayer
        exoPlayer.addListener(object : Player.Listener {

            override fun onPlaybackStateChanged(playbackState: Int) {
                super.onPlaybackStateChanged(playbackState)
                // A second buffering event before playback starts or stops again (repeatCount 2)
                // stops and re-prepares the player. It also sets firstReady again so the duration
                // is read once more when the player is ready.
                if (playbackState == Player.STATE_BUFFERING) {
                    repeatCount++
                    if (repeatCount >= 2) {
                        firstReady = true
                        repeatCount = 0
                        exoPlayer.stop()
                        exoPlayer.prepare()
                    }
                } else if (playbackState == Player.STATE_READY) {
                    // Only the first READY after a (re)prepare sets the seek bar range. A 90000 ms
                    // duration gives max 90000 and a total label of 01:30.
                    if (firstReady) {
                        firstReady = false
                        val totalDuration = exoPlayer.duration
                        binding.seekBar.max = totalDuration.toInt()
                        binding.tvVideoTime.text = AppUtils.formatGmtDate(totalDuration, "mm:ss")
                    }
                } else if (playbackState == Player.STATE_ENDED) {
                    // Marks the end so the next toggle restarts from position 0 instead of
                    // resuming.
                    ended = true
                    pauseAndShowControls()
                }
            }

            override fun onIsPlayingChanged(isPlaying: Boolean) {
                super.onIsPlayingChanged(isPlaying)
                // Any change between playing and not playing clears the buffering count, so only
                // back-to-back buffering triggers a restart.
                repeatCount = 0
            }
        })
        exoPlayer.prepare()
        binding.apply {
            ivBack.setOnClickListener { onBackClick(it) }
            ivMore.setOnClickListener { onShareClick(it) }
            ivPlay.setOnClickListener { onVideoAreaClick(it) }
            ivTrianglePlay.setOnClickListener { onPlayButtonClick(it) }
            playerView.setOnClickListener { onControlsAreaClick(it) }
        }

        binding.seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                if (fromUser) {
                    // Progress is in milliseconds because the seek bar max was set from the
                    // duration in milliseconds.
                    exoPlayer.seekTo(progress.toLong())
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
                // Touching the bar drops any pending hide. It starts a fresh 2000 ms timer only
                // while playing, so a paused bar stays visible.
                handler.removeMessages(1)
                if (exoPlayer.isPlaying) {
                    val message = Message()
                    message.what = 1
                    handler.sendMessageDelayed(message, 2000)
                }
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                // Updated here because the progress loop writes the label only while the player is
                // playing.
                binding.tvTime.text = AppUtils.formatGmtDate(seekBar.progress.toLong(), "mm:ss")
            }
        })
    }

    private fun startProgressUpdates() {
        // A cancelled parent Job would cancel any coroutine launched under it at once, so
        // pauseAndShowControls' cancel forces a new Job here.
        if (job?.isCancelled == true) {
            job = null
            job = Job()
        }
        if (job == null) {
            job = Job()
        }
        job?.let { currentJob ->
            val scope = CoroutineScope(currentJob)
            scope.launch(Dispatchers.Default) {
                while (isActive) {
                    // The loop waits on a background dispatcher but reads the player and writes
                    // the views on the main thread.
                    withContext(Dispatchers.Main) {
                        if (exoPlayer.isPlaying) {
                            val currentPosition = exoPlayer.currentPosition
                            binding.seekBar.progress = currentPosition.toInt()
                            binding.tvTime.text = AppUtils.formatGmtDate(currentPosition, "mm:ss")
                        }
                    }
                    delay(100)
                }
            }
        }
    }

    /**
     * @description 点击视频加载区域
     */
    private fun onVideoAreaClick(view: View) {
        togglePlayback()
    }

    /**
     * @description 点击视频播放按钮
     */
    private fun onPlayButtonClick(view: View) {
        togglePlayback()
    }

    /**
     * @description 点击播放控件区域
     */
    private fun onControlsAreaClick(view: View) {
        togglePlayback()
    }


    /**
     * @description 点击返回按钮
     */
    private fun onBackClick(view: View) {
        finish()
    }

    /**
     * @description 点击分享按钮
     */
    private fun onShareClick(view: View) {
        // The dialog gets a web-type payload: the video title as its description and the separate
        // sharing URL.
        val wechatShareDialog = WeChatShareDialog()
        val data = Bundle().apply {
            putString("type", "web")
            putString("description", title)
            putString("url", sharingUrl)
        }
        wechatShareDialog.arguments = data
        wechatShareDialog.show(supportFragmentManager, "tutorialSharingDialog")
    }

    fun playAndScheduleHide() {
        // Hides the overlay play icon and switches the bottom button to its stop image before
        // playback starts.
        binding.ivPlay.visibility = View.GONE
        binding.ivTrianglePlay.setImageResource(R.drawable.ic_stop_svg)
        startProgressUpdates()
        exoPlayer.play()
        handler.sendMessageDelayed(Message().apply { what = 1 }, 2000)
    }

    fun pauseAndShowControls() {
        binding.ivPlay.visibility = View.VISIBLE
        binding.ivTrianglePlay.setImageResource(R.drawable.ic_play_svg)
        // Ends the progress loop so the seek bar freezes at the paused position.
        job?.cancel()
        // 暂停视频
        exoPlayer.pause()
        // 底部视频功能区域装载动画
        if (binding.llVideoFunction.visibility != View.VISIBLE) {
            val bottomOutAnimation = AnimationUtils.loadAnimation(appContext, R.anim.scale_bottom_in)
            binding.llVideoFunction.startAnimation(bottomOutAnimation)
            binding.llVideoFunction.visibility = View.VISIBLE
        }
    }

    fun togglePlayback() {
        // Returns early when isClickInterval() is false, and then nothing changes.
        if (!isClickInterval()) return
        // Clears any pending hide, so pausing keeps the bar up and playing schedules a fresh 2000
        // ms timer.
        handler.removeMessages(1)
        if (ended) {
            ended = false
            // ExoPlayer 已经播放结束，重新从头开始播放
            exoPlayer.seekTo(0)
            playAndScheduleHide()
        } else if (exoPlayer.isPlaying) {
            pauseAndShowControls()
        } else {
            playAndScheduleHide()
        }
    }

    override fun setLightStatusBar() {
        super.setLightStatusBar()
        window.statusBarColor = getResColor(R.color.light_black_background)
        insetsController.isAppearanceLightStatusBars = false
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes queued hide messages so none reaches the views after destruction, then releases
        // the player and stops the progress loop.
        handler.removeCallbacksAndMessages(null)
        exoPlayer.release()
        job?.cancel()
    }

    override fun onStart() {
        super.onStart()
        // Starts playing every time the activity becomes visible, including on the first launch.
        playAndScheduleHide()
    }

    override fun onStop() {
        super.onStop()
        // Pauses when the activity is no longer visible; the bar is shown again for when the user
        // returns.
        pauseAndShowControls()
    }

    /**
     * @description 隐藏视频功能弹窗
     */
    fun hideVideoFunctionBar() {
        val bottomInAnimation = AnimationUtils.loadAnimation(appContext, R.anim.scale_bottom_out)
        bottomInAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {}

            override fun onAnimationEnd(animation: Animation?) {
                // Set after the slide-out finishes so the animation stays visible. INVISIBLE keeps
                // the bar's layout space, and pauseAndShowControls checks for it.
                binding.llVideoFunction.visibility = View.INVISIBLE
            }

            override fun onAnimationRepeat(animation: Animation?) {}
        })
        binding.llVideoFunction.startAnimation(bottomInAnimation)
    }
}
