/*
 * Shows team videos in a paged, searchable three-column grid, lets the user pick several in order,
 * and submits them as layers. onViewCreated asks for page 1. Each teamVideos response is turned
 * into CloudVideoBean items that are either appended (load more) or replace the list. After that,
 * launchLoadVideos reads duration, size and a thumbnail for each item off the main thread. Typing
 * in the search box is debounced through the handler, and tvAdd turns checkedItems into layer
 * JSON. When the matching codeResult arrives, the activity finishes with a result. materialsData
 * must have arrived before submitting, since it fills the ids used in each layer.
 */
package com.garderel.hello.ui.materials.fragment.team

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
import com.garderel.hello.R
import com.garderel.hello.base.BaseViewModelFragment
import com.garderel.hello.bean.edit.AddLayerBean
import com.garderel.hello.bean.materials.CloudVideoBean
import com.garderel.hello.bean.materials.MyMaterialsBean
import com.garderel.hello.ui.materials.adapter.CloudVideoAdapter
import com.garderel.hello.viewmodel.MaterialViewModel
import app.binding.CloudVideoBinding
import app.json.JsonUtils
import baseadapter.BaseQuickAdapter
import recycler.GridSpacingItemDecoration
import app.AppUtils
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Both the load-more path and a search request page numbers, and they share pageIndex. Selection
 * is kept by adapter position in checkedItems.
 */
class TeamVideoFragment : BaseViewModelFragment<MaterialViewModel>() {

    private lateinit var binding: CloudVideoBinding
    /**
     * Holds the last page shown. Load more asks for pageIndex + 1 and only advances this once that
     * page comes back non-empty.
     */
    private var pageIndex = 1 // 当前页码,从1开始

    private var liveId = ""
    private var sceneId = ""
    private var programId = ""
    private var coverageType = 2 // 1表示其他图层，2表示封面图层
    private var parentIndex = -1 // 排序(程序图层中的场景排序，封面图层中为-1)

    /**
     * Keys are adapter positions, and the map keeps insertion order. That order is the selection
     * order, used both to renumber items and to order the submitted layers.
     */
    private val checkedItems = LinkedHashMap<Int, CloudVideoBean>()
    /**
     * Posts search messages (what = 1) on the main looper to onSearchDebounced.
     */
    private val handler = Handler(Looper.getMainLooper(), WeakReference(Handler.Callback(this::onSearchDebounced)).get())
    /**
     * Holds only the most recent page; it is cleared and refilled on every response.
     */
    private val pageItems = arrayListOf<CloudVideoBean>()
    /**
     * Handed to the adapter when it is created; launchLoadVideos and toggleVideoSelection read it
     * by position.
     */
    private val videoList = arrayListOf<CloudVideoBean>()
    private val adapter by lazy { CloudVideoAdapter(R.layout.item_cloud_video, videoList) }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View {
        binding = CloudVideoBinding.inflate(inflater, container, false)
        return binding.getRoot()
    }

    override fun getViewModelClass(): Class<MaterialViewModel> {
        return MaterialViewModel::class.java
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Paired with dismissHostLoad, which runs only after every metadata extraction in
        // launchLoadVideos has finished.
        showHostLoad()

        viewModel.loadTeamVideo(pageIndex)
        viewModel.materialsData.observe(viewLifecycleOwner) { bean: MyMaterialsBean ->
            //原该活动中所选图层必要信息
            liveId = bean.liveId //活动id
            sceneId = bean.sceneId //场景id
            programId = bean.programId //程序id
            coverageType = bean.coverageType // 图层类型，用于区分程序与封面区别处理
            // sceneSize becomes the sort position that program layers get in submitSelectedVideos.
            parentIndex = bean.sceneSize
        }

        binding.recyclerView.layoutManager = GridLayoutManager(requireAppContext(), 3)
        binding.recyclerView.adapter = adapter
        (binding.recyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        binding.recyclerView.addItemDecoration(GridSpacingItemDecoration(3, 3, 3))

        viewModel.teamVideos.observe(viewLifecycleOwner) {
            val records = it.records
            pageItems.clear()
            for (bean in records) {
                pageItems.add(
                    CloudVideoBean(
                        bean.id, AppUtils.ossPrefix + "/" + bean.materialUrl,
                        bean.materialId, bean.materialName, bean.status
                    )
                )
            }
            // A response is treated as a load-more page only while the adapter is in its
            // loading-more state; otherwise it is a fresh load or a search.
            if (adapter.isLoadingMore()) {
                // An empty page ends paging and leaves pageIndex unchanged.
                if (pageItems.isNullOrEmpty()) {
                    adapter.loadMoreEnd(R.layout.item_load_end_horizontal)
                } else {
                    pageIndex++
                    adapter.addData(pageItems)
                    adapter.loadMoreComplete()
                }
            } else {
                // A new list invalidates the stored positions, so the selection is dropped.
                checkedItems.clear()
                adapter.setNewData(pageItems)
            }
            // Runs after every response over the whole of videoList. Items that already have a
            // bitmap are skipped inside extractMetadata.
            launchLoadVideos()
        }

        adapter.setOnLoadMoreListener(binding.recyclerView, object : BaseQuickAdapter.LoadMoreListener2 {
            override fun onLoadMore() {
                // Passes the current search text so later pages keep the same filter.
                viewModel.loadTeamVideo(pageIndex + 1, binding.clearEditText.text.toString())
            }

            override fun onRetry() {
                adapter.showLoadMoreLoading(R.layout.item_load_horizontal)
                viewModel.loadTeamVideo(pageIndex + 1, binding.clearEditText.text.toString())
            }
        })

        viewModel.errorType.observe(viewLifecycleOwner) {
            // Errors arrive tagged by request; only a failed team-video load shows the retry
            // footer.
            if ("getTeamVideo" == it) {
                adapter.loadMoreFail(R.layout.item_load_failed_horizontal)
            }
        }

        binding.clearEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Each keystroke cancels the pending search and schedules a new one 500 ms later.
                // Typing three characters within 500 ms therefore sends one search, 500 ms after
                // the last one.
                handler.removeMessages(1)
                val message = Message()
                message.what = 1
                message.obj = s.toString()
                handler.sendMessageDelayed(message, 500)
            }

            override fun afterTextChanged(s: Editable) {}
        })

        adapter.setOnItemClickListener { view: View, position: Int ->
            toggleVideoSelection(view, position)
        }

        binding.tvAdd.setOnClickListener { v ->
            submitSelectedVideos(v)
        }

        //返回数据列表
        viewModel.codeResult.observe(viewLifecycleOwner) {
            // The code string matches the one sent in submitSelectedVideos, so only this
            // fragment's submission closes the activity.
            if ("TeamVideoFragment" == it) {
                activity?.let { activity ->
                    val intent = Intent()
                    intent.putExtra("type", 1)
                    intent.putExtra("coverageType", coverageType)
                    // The result carries type 1 and the layer type back to the caller.
                    activity.setResult(Activity.RESULT_CANCELED, intent)
                    activity.finish()
                }
            }
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Drops any pending search message, so no load is requested after detach.
        handler.removeCallbacksAndMessages(null)
    }

    private fun submitSelectedVideos(v: View) {
        val layers = arrayListOf<AddLayerBean>()
        // Iterates in selection order, so layers are listed in the order the videos were picked.
        for ((key, value) in checkedItems) {
            val width = value.width
            val height = value.height
            // Centres the element on a 1080x1920 canvas. For example, 720x1280 gives indexX 180
            // and indexY 320, and 1280x720 gives indexX -100 and indexY 600.
            val indexX = (1080 - width) / 2
            val indexY = (1920 - height) / 2

            val addLayerBean = AddLayerBean()
            addLayerBean.liveId = liveId //活动id

            // A cover layer is linked to the scene with parentIndex -1. Any other type is linked
            // to the program and also carries the scene id and the scene sort position.
            if (coverageType == 2) //封面图层
            {
                addLayerBean.relevancyId = sceneId //关联id
                addLayerBean.parentIndex = -1 //其他图层无排序内容
            } else //场景图层
            {
                addLayerBean.relevancyId = programId //关联id
                addLayerBean.parentIndex = parentIndex
                addLayerBean.sceneId = sceneId //所选场景id
            }

            addLayerBean.coverageType = coverageType // 图层类型，用于区分程序与封面区别处理
            addLayerBean.elementId = value.materialId //图层id
            addLayerBean.elementType = 1 //元素类型，素材为1，字幕为2
            addLayerBean.materialType = 2 //1图片，2视频，3音频
            addLayerBean.width = width //元素宽度
            addLayerBean.height = height //元素高度
            addLayerBean.indexX = indexX //X轴位置
            addLayerBean.indexY = indexY //Y轴位置
            addLayerBean.setLock(0) //0默认，1为锁定
            addLayerBean.setShow(1) //0默认，1为隐藏
            addLayerBean.volume = 100 //素材音量
            addLayerBean.angle = 0 //图层角度
            addLayerBean.opacity = 1f //图层透明度
            layers.add(addLayerBean)
        }
        val jsonText = JsonUtils.toJson(layers)
        // The tag comes back through codeResult, where the observer in onViewCreated finishes the
        // activity.
        viewModel.submitJsonWithCode(jsonText, "TeamVideoFragment")
    }

    /**
     * Reloads page 1 with the search box text as it is now, not the text stored in msg.obj.
     * Returning false lets the plain Handler's own handleMessage run too.
     */
    private fun onSearchDebounced(msg: Message): Boolean {
        if (msg.what == 1) {
            pageIndex = 1
            viewModel.loadTeamVideo(pageIndex, binding.clearEditText.text.toString())
        }
        return false
    }

    // 异步函数，用于提取视频元数据
    @Suppress("DEPRECATION") // 抑制关于使用已弃用元素的编译器警告
    private fun launchLoadVideos() {
        // 在 IO 分发器中启动一个新的协程
        lifecycleScope.launch(Dispatchers.IO) {
            // 为 videoList 中的每个视频并发处理
            videoList.mapIndexed { index, videoBean ->
                // 为每个视频启动一个新的协程并收集 Deferred 对象
                async {
                    // 调用 extractMetadata 函数来处理每个视频
                    extractMetadata(index, videoBean)
                }
            }.awaitAll() // 等待所有启动的协程完成

            // 在主线程中执行收尾操作
            withContext(Dispatchers.Main) {
                // Reached only after awaitAll, so the loading overlay stays up until every item
                // has been processed.
                dismissHostLoad()
            }

            // 取消 CoroutineScope 中的所有协程，包括当前协程
            cancel()
        }
    }

    // 提取视频元数据的挂起函数
    private suspend fun extractMetadata(index: Int, videoBean: CloudVideoBean) {
        // 检查视频是否已加载缩略图
        if (videoBean.bitmap == null) {
            // 初始化 MediaMetadataRetriever 以提取元数据
            val mmr = MediaMetadataRetriever()
            // On any exception the item is not refreshed and its bitmap stays null, so the next
            // response's launchLoadVideos tries it again. finally still releases the retriever.
            try {
                // Passes an empty header map along with the network URL.
                mmr.setDataSource(videoBean.url, HashMap())

                // 提取视频时长，如果无法提取则默认为 "00:00"
                videoBean.durationStr =
                    mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLong()?.let {
                        // The duration is in milliseconds, shown as mm:ss. For example, 95000
                        // gives "01:35".
                        AppUtils.formatGmtDate(it, "mm:ss")
                    } ?: "00:00"

                // 提取视频的旋转元数据（以度为单位）
                val rotation = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION)

                // 根据旋转元数据确定视频的宽度和高度
                val isVertical = rotation == "90" || rotation == "270"
                // The stored width and height are swapped for a rotation of 90 or 270 degrees, so
                // the layer matches the displayed orientation.
                // When values are missing, the default is 720x1280, or 1280x720 when rotated.
                val width = if (isVertical) mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)?.toInt() ?: 1280
                else mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)?.toInt() ?: 720
                val height = if (isVertical) mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)?.toInt() ?: 720
                else mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)?.toInt() ?: 1280
                videoBean.width = width // 配置对应视频宽度
                videoBean.height = height // 配置对应视频高度

                // 获取 1000 微秒处的视频帧作为缩略图
                videoBean.bitmap = mmr.getFrameAtTime(1000)
            } catch (e: Exception) {
                return
            } finally {
                mmr.release() // 释放 MediaMetadataRetriever
            }

            // 在主线程中安排 UI 更新
            withContext(Dispatchers.Main) {
                // 更新 RecyclerView 适配器中的视频项
                adapter.notifyItemChanged(index)
            }
        }
    }


    /**
     * 切换视频选中或取消选中视频时的逻辑
     * @param position 点击的位置
     */
    private fun toggleVideoSelection(view: View, position: Int) {
        val videoBean = videoList[position] // 获取当前视频信息
        // Items with status 0 cannot be selected.
        if (videoBean.status == 0) return

        if (!videoBean.isCheck) {
            // 选中视频
            videoBean.isCheck = true
            // The order number is one more than the current count. With two items already
            // selected, the next one gets 3.
            videoBean.position = checkedItems.size + 1 // 设置选中序号
            checkedItems[position] = videoBean
            adapter.notifyItemChanged(position)
        } else {
            // 取消选中视频
            checkedItems.remove(position)

            // Deselecting rebuilds the list from unchecked copies and sets each bitmap explicitly
            // so thumbnails carry over. The remaining selections are then numbered again.
            val videoList = ArrayList<CloudVideoBean>()
            this@TeamVideoFragment.videoList.forEach {
                val copiedBean = it.copy()
                copiedBean.bitmap = it.bitmap
                copiedBean.isCheck = false
                copiedBean.position = -1
                videoList.add(copiedBean)
            }

            // 更新选中视频的序号
            var order = 1
            // Renumbers in insertion order. If positions 4, 1 and 7 held orders 1, 2 and 3 and
            // position 1 is removed, position 4 becomes 1 and position 7 becomes 2.
            for ((key) in checkedItems) {
                videoList[key].isCheck = true
                videoList[key].position = order
                order++
            }

            // 刷新视频列表
            adapter.updateData(videoList)
        }
    }
}
