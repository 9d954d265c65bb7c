/*
 * Binds template rows. Each row owns a media3 player that loops a preview video over a cover
 * loaded by Glide. The adapter tracks one current player and progress bar. A coroutine started in
 * init polls that current player every 100 ms on the main thread and copies its position into the
 * current bar. The first attached row, then playAt and collection payloads, choose which pair is
 * current, and pausePlayer and resumePlayer act on that pair. release cancels the polling and
 * frees every item's player.
 */
package com.garderel.hello.ui.main.adapter

import android.graphics.drawable.Drawable
import android.widget.ProgressBar
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.ui.PlayerView
import app.AppUtils
import app.bridge.TemplateListListener
import app.util.Logger
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.garderel.hello.R
import com.garderel.hello.bean.main.TemplateDetailsBean
import com.garderel.hello.view.HighCenterImageView
import com.garderel.hello.view.TextPictureButton
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import player.ExoPlayerManager
import baseadapter.BaseQuickAdapter
import baseadapter.BaseViewHolder

class TemplateAdapter(layout: Int, list: MutableList<TemplateDetailsBean>) :
    BaseQuickAdapter<TemplateDetailsBean, BaseViewHolder>(layout, list) {
    /**
     * Parent Job of the polling coroutine; cancelling it in release ends the loop.
     */
    private var scope: CompletableJob = Job() // 管理协程
    /**
     * The current player, which is always one taken from an item or a PlayerView and never created
     * here. Polling and pause/resume use it.
     */
    private var exoPlayer: Player? = null
    private var progressBar: ProgressBar? = null
    private var templateListListener:TemplateListListener?=null
    /**
     * Only the row at this index shows the collection icon, with collectState choosing how it
     * looks.
     */
    private var selectedPosition=0
    /**
     * A value of -1 hides the icon, 1 shows the collected drawable, and any other value shows the
     * uncollected one. It is set through setSelection or a payload.
     */
    var collectState = -1
        private set
    /**
     * Makes sure only the very first attached row becomes current in onViewAttachedToWindow.
     */
    private var firstBind=true
    /**
     * The first playAt call is ignored. The first attached row's player has already been prepared
     * in onViewAttachedToWindow by then.
     */
    private var skipFirstPlay = true  // 跳过第一次播放
    /**
     * onFirstFrameReady fires once per adapter, on the first STATE_READY of any item's player.
     */
    private var readyPending=true //第一帧

    init {
        // 启动后台轮询
        startProgressPolling()
    }
    fun release(){
        // Cancelling the Job stops the polling before the players go away. Every item's player is
        // then released, and its listener and bar are cleared, so no item keeps a reference to a
        // player or a view.
        scope.cancel() // 停止轮询协程
        exoPlayer?.release()
        exoPlayer = null
        progressBar = null
        data.forEach { item ->
            val player = item.exoPlayer
            if (player != null) {
                player.release()
                item.listener?.let { player.removeListener(it) }
            }
            item.progressBar = null
            item.exoPlayer = null
            item.listener = null
        }
    }
    /**
     * ✅ 回收播放器：停止播放
     */
    override fun onViewDetachedFromWindow(holder: BaseViewHolder) {
        super.onViewDetachedFromWindow(holder)
        val playerView = holder.getView<PlayerView>(R.id.playerView)
        // Alpha 0 hides the view until the listener sets it back to 1 on the next STATE_READY.
        // stop keeps the media item, so a later prepare can start the same video again.
        playerView.alpha = 0f
        val player = playerView.player
        player?.stop()
    }
    fun pausePlayer() {
        exoPlayer?.pause()
    }

    fun resumePlayer() {
        // Calls play only when the current player exists and is not playing; with no current
        // player nothing happens.
        if (exoPlayer?.isPlaying == false) {
            exoPlayer?.play()
        }
    }
    fun playAt(pos: Int) {
        if (skipFirstPlay) {
            skipFirstPlay = false
            return // 跳过第一次调用
        }
        // An index at or beyond data.size is ignored. Otherwise the item's player is prepared, and
        // because convert already gave it a media item and a listener, STATE_READY then starts
        // playback. A null player or bar leaves the current one unchanged.
        if (pos < data.size) {
            val p = data[pos].exoPlayer
            if (p != null) {
                p.prepare()
                exoPlayer = p
            }
            val bar =data[pos].progressBar
            if (bar != null) {
                progressBar = bar
            }
        }
    }

    fun startProgressPolling() {
        // The first check runs after 100 ms. Each pass reads currentPosition in milliseconds only
        // while the player is playing. Because the listener sets the bar's max to the duration in
        // milliseconds, a 7.5 s point in a 15 s video fills half the bar. delay and withContext
        // are cancellable, so cancelling the Job also ends the loop.
        CoroutineScope(scope).launch(Dispatchers.Default) {
            if (!isActive) return@launch
            delay(100) // 每 100ms 检查一次播放进度
            while (true) {
                withContext(Dispatchers.Main) { // 切换到主线程更新 UI
                    exoPlayer?.apply {
                        if (isPlaying) {
                            val currentPosition = currentPosition // 获取播放进度（毫秒）
                            progressBar?.progress = currentPosition.toInt() // **更新进度条**
                        }
                    }
                }
                if (!isActive) return@launch  // 如果 `Job` 被取消，则退出
                delay(100)
            }
        }
    }

    fun setSelection(pos: Int, collection: Int) {
        // Only stores the values without notifying; the caller has to refresh the rows for the
        // icon to change.
        selectedPosition = pos
        collectState = collection
    }

    override fun convertPayloads(
        holder: BaseViewHolder,
        item: TemplateDetailsBean,
        payloads: MutableList<Any>
    ) {
        super.convertPayloads(holder, item, payloads)
        // The first payload is read as an Int collection state. The icon is updated in place, and
        // this row's player and bar become current without rebinding the video or preparing the
        // player.
        if (payloads.size > 0) {
            val collection = payloads[0] as Int
            collectState = collection
            if (collection == -1)
                holder.setGone(R.id.iv_template_collection)
            else if (collection == 1) {
                holder.setVisible(R.id.iv_template_collection)
                    .setImageResource(R.id.iv_template_collection, R.drawable.ic_collected)
            } else {
                holder.setVisible(R.id.iv_template_collection)
                    .setImageResource(R.id.iv_template_collection, R.drawable.ic_template_collection)
            }
            exoPlayer=item.exoPlayer
            progressBar=holder.getView<ProgressBar>(R.id.progressBar)
        }

    }
    override fun onViewAttachedToWindow(holder: BaseViewHolder) {
        super.onViewAttachedToWindow(holder)
        // Only the first row ever attached is prepared here and made current.
        if(firstBind){
            firstBind=false
            val playerView = holder.getView<PlayerView>(R.id.playerView)
            val progressBar = holder.getView<ProgressBar>(R.id.progressBar)
            val player = playerView.player
            if (player != null) {
                player.prepare()
                exoPlayer = player
                this.progressBar = progressBar
            }
        }
    }
    fun setOnTemplateListListener(listener:TemplateListListener){
        templateListListener=listener
    }

    /**
     * Every bind releases the item's previous player and its listener, then creates a new player
     * from ExoPlayerManager. Each bound item therefore holds one player, which is not prepared
     * until playAt, the first attach, or a later call prepares it.
     */
    override fun convert(helper: BaseViewHolder, item: TemplateDetailsBean, i: Int) {
        with(item) {
            helper.setText(R.id.tv_name, this.hotRecords.templateName)
            if(selectedPosition==i){
                when (collectState) {
                    -1 -> {
                        helper.setGone(R.id.iv_template_collection)
                    }
                    1 -> {
                        helper.setVisible(R.id.iv_template_collection)
                            .setImageResource(R.id.iv_template_collection, R.drawable.ic_collected)
                    }
                    else -> {
                        helper.setVisible(R.id.iv_template_collection)
                            .setImageResource(
                                R.id.iv_template_collection,
                                R.drawable.ic_template_collection
                            )
                    }
                }
            }else{
                helper.setGone(R.id.iv_template_collection)
            }
            val tvUse = helper.getView<TextPictureButton>(R.id.tv_use)
            // A vip of 0 gives a plain use button; any other value gives the VIP style.
            if (this.hotRecords.vip == 0) {
                tvUse.setVip(false)
            } else tvUse.setVip(true)
            //设置图片封面
            val imageView = helper.getView<HighCenterImageView>(R.id.iv_image)
            val path = AppUtils.ossPrefix + "/" + this.hotRecords.coverUrl
            val coverRequest =Glide.with(context)
                .load(path)

            (imageView.getTag(R.id.iv_image) as? CustomTarget<*>)?.let { Glide.with(context).clear(it) }
            val coverTarget = coverRequest.into(object : CustomTarget<Drawable>() {
                override fun onResourceReady(
                    resource: Drawable,
                    transition: Transition<in Drawable>?
                ) {
                    // 解码完成，设置上视图
                    imageView.setImageDrawable(resource)
                }
                // Nothing is removed here, so the drawable already shown stays in place.
                override fun onLoadCleared(placeholder: Drawable?) {
                    // 清理回调
                }
            })
            imageView.setTag(R.id.iv_image, coverTarget)
            val progressBar = helper.getView<ProgressBar>(R.id.progressBar)
            // The item keeps its own bar so that playAt can later make it current.
            this.progressBar=progressBar
            this.exoPlayer?.let { old ->
                listener?.let { old.removeListener(it) }
                old.release()
            }
            val player = ExoPlayerManager.createPlayer(context)
            this.exoPlayer = player

            val playerView = helper.getView<PlayerView>(R.id.playerView)
            playerView.player = player
            // The view stays invisible while the new video loads, so the previous frame or a blank
            // surface is not shown.
            playerView.alpha=0f
            val mediaItem = MediaItem.fromUri(AppUtils.ossPrefix + "/" + this.hotRecords.previewVideo)
            player.setMediaItem(mediaItem)
            // Repeat-all mode makes the single preview video loop.
            player.repeatMode = Player.REPEAT_MODE_ALL

            // The listener is stored on the item so that release and the next bind can remove it
            // from this player.
            listener = object : Player.Listener {
                override fun onPlaybackStateChanged(state: Int) {
                    super.onPlaybackStateChanged(state)
                    when (state) {
                        Player.STATE_BUFFERING -> {
                            Logger.log("onPlayerError", "playbackState:$state")
                        }
                        Player.STATE_READY -> {
                            Logger.log("onPlayerError", "playbackState:$state")
                            // On READY the view is shown, playback starts, and the bar's max is
                            // set to the duration in milliseconds, so a 15 s video gives a max of
                            // 15000.
                            playerView.alpha=1f
                            player.play()
                            // The bar's max comes from this item's duration each time it is
                            // ready.
                            progressBar.max = player.duration.toInt()
                            // The flag is shared by all items, so only the first item to become
                            // ready in this adapter notifies the listener.
                            if(readyPending){
                                readyPending=false
                                templateListListener?.onFirstFrameReady()
                            }
                        }
                    }
                }
            }
            player.addListener(listener!!)
        }
    }
}
