/*
 * Shows cloud-hosted videos in a three-column grid, with paging and keyword search through
 * MaterialViewModel, and lets the user pick reviewed videos in numbered order before sending them
 * as layer JSON. Each cloudVideos response is turned into beans with full URLs, which either
 * replace the adapter data or are appended to it. fetchVideos then reads the cover frame, duration
 * and size of each displayed item on IO threads. submitSelection uses the width and height that
 * loadMetadata wrote into the selected beans. A codeResult tagged "CloudVideoFragment" finishes
 * the host activity.
 */
package com.garderel.hello.ui.materials.fragment.user

import android.app.Activity
import android.content.Intent
import android.media.MediaMetadataRetriever
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import app.AppUtils
import app.binding.CloudVideoBinding
import app.json.JsonUtils
import com.garderel.hello.R
import com.garderel.hello.base.BaseViewModelFragment
import com.garderel.hello.bean.edit.AddLayerBean
import com.garderel.hello.bean.materials.CloudVideoBean
import com.garderel.hello.ui.materials.adapter.CloudVideoAdapter
import com.garderel.hello.viewmodel.MaterialViewModel
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import baseadapter.BaseQuickAdapter
import recycler.GridSpacingItemDecoration
import java.lang.ref.WeakReference

class CloudVideoFragment : BaseViewModelFragment<MaterialViewModel>() {
    /**
     * Last page that was loaded. Load-more asks for page + 1 and advances this only when that page
     * comes back non-empty.
     */
    private var page = 1

    private var liveId = ""
    private var sceneId = ""
    private var programId = ""
    /**
     * Defaults to 2, the value submitSelection treats as the branch that uses sceneId as
     * relevancyId. The materialsData observer overwrites it.
     */
    private var coverageType = 2
    private var parentIndex = -1

    //已选择的视频
    private val selectedVideos = mutableMapOf<Int, CloudVideoBean>()

    // 输入停止 500ms 后按关键字重新搜索
    private val handler: Handler = Handler(Looper.getMainLooper(), WeakReference(Handler.Callback { msg ->
        when (msg.what) {
            // Debounced search message sent by onTextChanged. It restarts at page 1 and reads the
            // current field text rather than msg.obj.
            1 -> {
                page = 1
                viewModel.loadCloudVideos(page, binding.clearEditText.text.toString())
            }
        }
        // Returning false lets the Handler's own handleMessage run as well.
        false
    }).get())

    private lateinit var binding: CloudVideoBinding
    /**
     * Scratch list rebuilt on every response and handed to the adapter, either as new data or as
     * appended data.
     */
    private val cloudVideos = arrayListOf<CloudVideoBean>()
    private val displayedVideos = arrayListOf<CloudVideoBean>()
    /**
     * Created lazily over displayedVideos, so fetchVideos and the click handler look up items in
     * the same list.
     */
    private val videoAdapter: CloudVideoAdapter by lazy { CloudVideoAdapter(R.layout.item_cloud_video, displayedVideos) }

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ): View {
        binding = CloudVideoBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The loading indicator stays up until fetchVideos has processed every displayed item.
        showHostLoad()
        viewModel.loadCloudVideos(page)
        // These ids are read only when the selection is submitted.
        viewModel.materialsData.observe(viewLifecycleOwner){
            liveId = it.liveId
            sceneId = it.sceneId
            programId = it.programId
            coverageType = it.coverageType
            parentIndex = it.sceneSize
        }
        binding.recyclerView.layoutManager = GridLayoutManager(requireAppContext(), 3)
        binding.recyclerView.adapter = videoAdapter
        (binding.recyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        binding.recyclerView.addItemDecoration(GridSpacingItemDecoration(3, 3, 3))

        viewModel.cloudVideos.observe(viewLifecycleOwner) {
            val records = it.records

            cloudVideos.clear()
            records.forEach { bean ->
                val url = "${AppUtils.ossPrefix}/${bean.materialUrl}"
                cloudVideos.add(
                    CloudVideoBean(
                        bean.id,
                        url,
                        bean.materialId,
                        bean.materialName,
                        bean.status
                    )
                )

            }

            //当前是加载更多
            if (videoAdapter.isLoadingMore) {
                // An empty page during load-more means no further pages, so the end footer is
                // shown.
                if (cloudVideos.isEmpty()) {
                    videoAdapter.loadMoreEnd(R.layout.item_load_end_horizontal)
                } else {
                    // page moves forward only when the requested next page actually had items.
                    page += 1
                    videoAdapter.addData(cloudVideos)
                    videoAdapter.loadMoreComplete()
                }
            } else {
                // A fresh list invalidates the position keys of the old selection, so the
                // selection is cleared.
                selectedVideos.clear()
                videoAdapter.setNewData(cloudVideos)
            }

            //耗时操作
            fetchVideos()
        }

        videoAdapter.setOnLoadMoreListener(binding.recyclerView, object : BaseQuickAdapter.LoadMoreListener2 {
            override fun onLoadMore() {
                // Requests the next page with the current search text. page itself advances only
                // in the cloudVideos observer.
                viewModel.loadCloudVideos(page + 1, binding.clearEditText.text.toString())
            }

            override fun onRetry() {
                videoAdapter.showLoadMoreLoading(R.layout.item_load_horizontal)
                viewModel.loadCloudVideos(page + 1, binding.clearEditText.text.toString())
            }

        })

        viewModel.errorType.observe(viewLifecycleOwner){ errorType->
            if (errorType=="getCloudVideo"){
                // Only failures tagged "getCloudVideo" switch the footer to the retry state.
                videoAdapter.loadMoreFail(R.layout.item_load_failed_horizontal)
            }
        }

        binding.clearEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Each keystroke cancels the pending search and schedules a new one 500 ms later.
                // For example, typing "abc" quickly triggers one search, for "abc".
                handler.removeMessages(1)
                val msg = Message()
                msg.what = 1
                msg.obj = s.toString()
                handler.sendMessageDelayed(msg, 500)
            }

            override fun afterTextChanged(s: Editable) {

            }
        })
        // Selections are kept in selectedVideos, keyed by adapter position. Items with status 0
        // cannot be picked.
        videoAdapter.setOnItemClickListener { _, position ->

            val item = displayedVideos[position]

            //视频过审才能选择
            if (item.status == 0) return@setOnItemClickListener

            when {
                //如果是未选中状态，点击即选中
                !item.isCheck -> {
                    item.isCheck = true
                    // The new pick is numbered after those already selected. For example, with two
                    // selected, the third click gets 3.
                    item.position = selectedVideos.size + 1

                    //选中的素材
                    selectedVideos[position] = item
                    videoAdapter.notifyItemChanged(position)
                }

                else -> {
                    //如果点击的item是选中状态，取消选中不能直接修改文本，因为是直接取的缓存，改变的不是文本，序号的变化无法实时更新
                    selectedVideos.remove(position)

                    // Deselecting renumbers everything. Every bean is copied with its check
                    // cleared, then the remaining picks are marked in insertion order, since
                    // mutableMapOf keeps it. For example, picks at positions 5, 2 and 7 are
                    // numbered 1, 2 and 3; removing position 2 leaves 5→1 and 7→2.
                    val newList: ArrayList<CloudVideoBean> = arrayListOf()
                    //通过复制新的数据集来改变序号
                    for (bean in displayedVideos) {
                        val copy = bean.copy()
                        // The cover bitmap is carried over explicitly so the copies still show it
                        // without another metadata read.
                        copy.bitmap = bean.bitmap
                        copy.isCheck = false
                        copy.position = -1
                        newList.add(copy)
                    }

                    //重新设置position
                    var num = 1
                    selectedVideos.forEach { map ->
                        newList[map.key].isCheck = true
                        newList[map.key].position = num

                        num++
                    }

                    videoAdapter.setNewData(newList)
                }
            }
        }

        binding.tvAdd.setOnClickListener { view -> submitSelection(view) }
        // Only results tagged with this fragment's name close the activity. It returns type 1 and
        // the coverage type with RESULT_CANCELED.
        viewModel.codeResult.observe(viewLifecycleOwner){ tag->
            if (tag=="CloudVideoFragment"){
                activity?.let {
                    val intent = Intent()
                    intent.putExtra("type", 1)
                    intent.putExtra("coverageType", coverageType)
                    it.setResult(Activity.RESULT_CANCELED, intent)
                    it.finish()
                }
            }

        }
    }

    private fun submitSelection(view: View) {
        val list = arrayListOf<AddLayerBean>()

        for (index in selectedVideos) {
            val width = index.value.width
            val height = index.value.height
            // Centers the layer on a 1080×1920 canvas. For example, a 720×1280 video gets indexX
            // 180 and indexY 320. A video wider than 1080 gets a negative offset.
            val indexX = (1080 - width) / 2
            val indexY = (1920 - height) / 2
            val bean = AddLayerBean()
            bean.liveId = liveId

            // With coverageType 2 the layer is tied to the scene with parentIndex -1. Any other
            // type ties it to the program, with the scene size as parentIndex and sceneId also
            // set.
            if (coverageType == 2) {
                bean.relevancyId = sceneId
                bean.parentIndex = -1
            } else {
                bean.relevancyId = programId
                bean.parentIndex = parentIndex
                bean.sceneId = sceneId
            }

            bean.coverageType = coverageType
            bean.elementId = index.value.materialId
            bean.elementType = 1
            bean.materialType = 2
            bean.width = width
            bean.height = height
            bean.indexX = indexX
            bean.indexY = indexY
            bean.setLock(0)
            bean.setShow(1)
            bean.volume = 100
            bean.angle = 0
            bean.opacity = 1.0f
            list.add(bean)
        }

        // The outcome comes back through codeResult with this same tag.
        viewModel.submitJsonWithCode(JsonUtils.toJson(list), "CloudVideoFragment")
    }

    override fun getViewModelClass(): Class<MaterialViewModel> {
        return MaterialViewModel::class.java
    }

    override fun onDetach() {
        super.onDetach()
        // Drops any pending debounced search so it cannot run after the fragment is detached.
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * Starts one async task per displayed item on the IO dispatcher and waits for all of them.
     * Only then is the loading indicator dismissed on the main thread.
     */
    private fun fetchVideos() {
        lifecycleScope.launch(Dispatchers.IO) {
            val jobs = mutableListOf<Deferred<Unit>>()
            displayedVideos.forEachIndexed { index, bean -> jobs.add(async { loadMetadata(index, bean) }) }
            jobs.awaitAll()
            withContext(Dispatchers.Main) {
                dismissHostLoad()
            }
            cancel()
        }
    }

    /**加载封面和时长*/
    private suspend fun loadMetadata(index: Int, bean: CloudVideoBean) {
        // Beans that already have a cover are skipped, so repeat responses do not read the same
        // video again.
        if (bean.bitmap == null) {
            val retriever = MediaMetadataRetriever()
            try {
                retriever.setDataSource(bean.url, emptyMap())

                // The duration comes in milliseconds and is formatted as mm:ss. It becomes "00:00"
                // when the key is missing.
                bean.durationStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.let {
                    AppUtils.formatGmtDate(
                        it.toLong(), "mm:ss"
                    )
                } ?: "00:00"

                //视频宽度
                val mRotation = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION)
                // For a rotation of 90 or 270 the stored width and height are swapped to give the
                // displayed orientation. For example, a 1920×1080 stream rotated 90 gives width
                // 1080 and height 1920. Missing values fall back to 720×1280.
                val videoWidthStr = if (mRotation == "90" || mRotation == "270") {
                    retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)?.toInt() ?: 1280
                } else {
                    retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)?.toInt() ?: 720
                }

                //视频高度
                val videoHeightStr = if (mRotation == "90" || mRotation == "270") {
                    retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)?.toInt() ?: 720
                } else {
                    retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)?.toInt() ?: 1280
                }

                bean.width = videoWidthStr
                bean.height = videoHeightStr
                // getFrameAtTime takes microseconds, so this is the frame near 1 ms.
                bean.bitmap = retriever.getFrameAtTime(1000)
            } catch (e: Exception) {
                // On failure the bean keeps no cover, duration or size, and its item is not
                // refreshed. The finally block still releases the retriever.
                return
            } finally {
                retriever.release()
            }
            // Adapter updates must happen on the main thread, so only this item is refreshed
            // there.
            withContext(Dispatchers.Main) {
                videoAdapter.notifyItemChanged(index)
            }
        }
    }
}
