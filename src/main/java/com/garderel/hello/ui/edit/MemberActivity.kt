/*
 * Shows an intro screen that plays a bundled video muted through ExoPlayer, drawn into a
 * non-opaque GL view via a chroma-key renderer. setupPlayer wires the renderer and prepares the
 * player; when the renderer reports its SurfaceTexture, attachSurface hands the player a Surface
 * on the main thread. startPanelTimers reveals two views and starts playback about 1.5 s after
 * initData, and the video view is made fully opaque once playback really begins. The start button
 * opens the H5 member page, forwarding liveType, and closes this screen; onDestroy releases the
 * player.
 */
package com.garderel.hello.ui.edit

import android.content.Intent
import android.os.Bundle
import android.view.Surface
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import chromakey.ChromaKeyPreviewRenderer
import com.garderel.hello.base.BaseActivity
import com.garderel.hello.ui.h5.H5MemberActivity
import app.AppGlobals
import app.binding.MemberAnimationBinding
import egl.EGLConfigChooser
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import render.GLRenderer

class MemberActivity : BaseActivity(), Player.Listener {
    lateinit var binding: MemberAnimationBinding
    val videoUrl = "file:///android_asset/bv4to-jcxe1.mp4"
    /**
     * Built on first access, which is setupPlayer during initData; onDestroy releases that same
     * instance.
     */
    val player: ExoPlayer by lazy {
        ExoPlayer.Builder(appContext).build()
    }

    /**
     * Stays empty when the extra is missing, and then no memberType is forwarded.
     */
    var liveType = ""
    override fun getContentView(): View {
        binding = MemberAnimationBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun initData(state: Bundle?) {
        val extras = intent.extras
        if (extras != null) {
            liveType = extras.getString("liveType", "")
        }
        // setupPlayer runs first so the player already has its listener and media item when the
        // timers call play.
        setupPlayer()
        startPanelTimers()
        bindClickListeners()
    }

    override fun setLightStatusBar() {
        applyContentPadding()
        insetsController.isAppearanceLightStatusBars = false
    }

    override fun onIsPlayingChanged(value: Boolean) {
        super.onIsPlayingChanged(value)
        // Only the true case touches alpha, so a later pause leaves the view at 1.
        if (value) {
            binding.video.alpha = 1f
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The listener is removed before release so no further callbacks reach this destroyed
        // activity.
        player.removeListener(this)
        player.release()
    }

    /**
     * Called from the renderer's callback; hands the surface to the player on the main thread.
     */
    fun attachSurface(surface: Surface) {
        // ExoPlayer must be called on the thread it was built on, here the main thread, while the
        // frame listener may fire elsewhere.
        lifecycleScope.launch(Dispatchers.Main) {
            player.setVideoSurface(surface)
        }
    }

    /**
     * Reveals the two views one after another and finally calls the player,
     * each step 500 ms apart and run on the main thread.
     */
    fun startPanelTimers() {
        // Delays run on Default and each UI change hops to Main; because lifecycleScope is
        // cancelled on destroy, leaving within 1.5 s skips the remaining steps, including play.
        lifecycleScope.launch(Dispatchers.Default) {
            delay(500L)
            withContext(Dispatchers.Main) {
                binding.ivPhoneFrame.visibility = View.VISIBLE
            }
            delay(500L)
            withContext(Dispatchers.Main) {
                binding.videoBackground.visibility = View.VISIBLE
            }
            delay(500L)
            withContext(Dispatchers.Main) {
                player.play()
            }
        }
    }

    private fun bindClickListeners() {
        binding.ivBack.setOnClickListener { finish() }
        binding.ivStart.setOnClickListener {
            val url = if (AppGlobals.debug) {
                "http://192.168.101.102:8080/#/member"
            } else {
                "file:///android_asset/dist/index.html?number=1"
            }
            val intent = Intent(this, H5MemberActivity::class.java)
            if (liveType.isNotEmpty()) {
                intent.putExtra("memberType", liveType)
            }
            intent.putExtra("url", url)
            startActivity(intent)
            // Finishing here removes this screen, so returning from the H5 page does not show it
            // again.
            finish()
        }
    }

    fun setupPlayer() {
        val processor = ChromaKeyPreviewRenderer()
        processor.setFrameListener { st ->
            attachSurface(Surface(st))
        }

        // These settings must be applied before setRenderer; the non-opaque view lets keyed-out
        // pixels show the views behind it.
        binding.video.setEGLContextClientVersion(2)
        binding.video.setOpaque(false)
        binding.video.setEGLConfigChooser(EGLConfigChooser())
        binding.video.setRenderer(GLRenderer(processor))

        // Volume 0 keeps the clip silent.
        player.setVolume(0f)
        player.addListener(this)
        player.setMediaItem(MediaItem.fromUri(videoUrl))
        player.prepare()
    }
}
