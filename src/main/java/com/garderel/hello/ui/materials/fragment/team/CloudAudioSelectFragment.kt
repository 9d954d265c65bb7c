/*
 * Lets the user page through team audio records in a three-column grid, filter them with a delayed
 * search box, pick several in order, and submit them as audio layers. The view model drives the
 * data flow: loadTeamAudio results arrive through teamAudio, and the adapter's load-more state
 * decides whether a page is appended or replaces the list. materialsData supplies the ids copied
 * into each layer, errorType reports failed loads, and codeResult reports a finished submit.
 * Selection lives in selectedRecords, keyed by adapter position, while each record's isCheck and
 * position fields carry the order number shown on screen. Once the submit tagged
 * "TeamAudioFragment" succeeds, the host activity is finished.
 */
package com.garderel.hello.ui.materials.fragment.team

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.garderel.hello.R
import com.garderel.hello.base.BaseViewModelFragment
import com.garderel.hello.bean.edit.AddLayerBean
import com.garderel.hello.bean.materials.CloudRecordBean
import com.garderel.hello.ui.materials.adapter.CloudRecordAdapter
import com.garderel.hello.viewmodel.MaterialViewModel
import app.binding.FragmentCloudAudioBinding
import app.json.JsonUtils
import java.lang.ref.WeakReference
import baseadapter.BaseQuickAdapter
import recycler.GridSpacingItemDecoration

//选择团队音频
class CloudAudioSelectFragment : BaseViewModelFragment<MaterialViewModel>() {
    /**
     * Keys are adapter positions. mutableMapOf keeps insertion order, and that order is the
     * selection order used for renumbering and for the submitted layers.
     */
    private val selectedRecords = mutableMapOf<Int, CloudRecordBean>()
    /**
     * The value 2 ties new layers to a scene; any other value ties them to a program (see
     * onSubmitClick). These defaults hold until materialsData emits.
     */
    private var coverageType = 2
    private var sceneId = ""
    private var programId = ""
    private var liveId = ""
    private var parentIndex = -1
    /**
     * The last page appended so far. Load-more requests pageIndex + 1 and advances this only when
     * that page comes back non-empty.
     */
    private var pageIndex = 1
    lateinit var binding: FragmentCloudAudioBinding

    // 传入自定义的回调函数实例
    private val handler = Handler(Looper.getMainLooper(), WeakReference(Handler.Callback { msg: Message ->
        if (msg.what == 1) {
            // 设置回页码
            pageIndex = 1
            // Message 1 arrives 500 ms after the last keystroke. It resets to page 1 and reloads
            // with the current search text; with no load-more in progress, the teamAudio observer
            // treats the result as a refresh.
            viewModel.loadTeamAudio(
                pageIndex,
                binding.clearEditText.text.toString()
            )
        }
        // Returning false lets the Handler fall through to its own handleMessage, which does
        // nothing here.
        false
    }).get())

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View {
        binding = FragmentCloudAudioBinding.inflate(inflater, container, false)
        return binding.root
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The initial load requests page 1 with no search text.
        viewModel.loadTeamAudio(pageIndex)

        // Copies the placement context; sceneSize becomes the parentIndex used for program layers.
        viewModel.materialsData.observe(viewLifecycleOwner) { data ->
            liveId = data.liveId
            sceneId = data.sceneId
            programId = data.programId
            coverageType = data.coverageType
            parentIndex = data.sceneSize
        }

        //录音列表适配器
        val adapterList = mutableListOf<CloudRecordBean>()
        val recordAdapter = CloudRecordAdapter(R.layout.item_cloud_audio, adapterList)


        binding.recyclerView.layoutManager = GridLayoutManager(requireContext(), 3)
        binding.recyclerView.adapter = recordAdapter
        (binding.recyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations =
            false
        binding.recyclerView.addItemDecoration(GridSpacingItemDecoration(3, 3, 3));

        viewModel.teamAudio.observe(viewLifecycleOwner) { pageBean ->
            val records = pageBean.records
            // The adapter's load-more flag separates appended pages from refreshes. An empty page
            // ends paging with an end footer and leaves pageIndex unchanged.
            if (recordAdapter.isLoadingMore) {
                //加载更多
                if (records.isEmpty()) {
                    recordAdapter.loadMoreEnd(R.layout.item_load_end_horizontal)
                } else {
                    pageIndex++
                    recordAdapter.addData(records)
                    recordAdapter.loadMoreComplete()
                }
            } else {
                //刷新列表
                selectedRecords.clear()
                recordAdapter.setNewData(records)
            }
        }

        recordAdapter.setOnLoadMoreListener(
            binding.recyclerView,
            //Loading View加载更多
            object : BaseQuickAdapter.LoadMoreListener2 {
                @SuppressLint("NotifyDataSetChanged")
                override fun onLoadMore() {
                    // Asks for the next page without advancing pageIndex. For example, pageIndex 1
                    // requests page 2 and becomes 2 only once records arrive.
                    viewModel.loadTeamAudio(
                        pageIndex + 1,
                        binding.clearEditText.text.toString()
                    )
                }

                @SuppressLint("NotifyDataSetChanged")
                override fun onRetry() {
                    //重新点击加载更多
                    recordAdapter.showLoadMoreLoading(R.layout.item_load_horizontal)
                    // Shows the loading footer again and repeats the same next-page request.
                    viewModel.loadTeamAudio(
                        pageIndex + 1,
                        binding.clearEditText.text.toString()
                    )
                }
            }
        )

        viewModel.errorType.observe(viewLifecycleOwner) {
            // Only failures of the team audio request switch the footer to its retry state.
            if (it == "getTeamAudio") {
                //加载失败，可以重试
                recordAdapter.loadMoreFail(R.layout.item_load_failed_horizontal)
            }
        }

        binding.clearEditText.addTextChangedListener(object : TextWatcher {
            @SuppressLint("NotifyDataSetChanged")
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                //移除上一次相同的消息
                handler.removeMessages(1)
                val message = Message()
                message.what = 1
                message.obj = s.toString()
                handler.sendMessageDelayed(message, 500)
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun afterTextChanged(s: Editable) {
            }
        })


        //录音项点击事件
        recordAdapter.setOnItemClickListener { _, position ->
            val item = adapterList[position]
            //状态为0的录音不可选中
            if (item.status == 0) {
                // Records with status 0 ignore clicks.
                return@setOnItemClickListener
            }
            //如果未设置选中，则设置选中
            if (!item.isCheck) {
                // The new pick gets the next order number. With two already picked it shows 3 and
                // is stored under its adapter position.
                item.isCheck = true
                item.position = selectedRecords.size + 1
                selectedRecords[position] = item
                recordAdapter.notifyItemChanged(position)
            } else {
                //如果已设置选中，则取消选中，并依序排列序号
                selectedRecords.remove(position)
                // Deselecting rebuilds the list from copies with every mark cleared, then
                // renumbers the remaining picks in insertion order. For example, with A=1, B=2,
                // C=3, removing B turns C into 2. Indexing tempList by key works because it
                // mirrors adapterList order.
                val tempList = mutableListOf<CloudRecordBean>().apply {
                    //默认全不选中
                    adapterList.forEach { record ->
                        record.copy().run {
                            isCheck = false
                            this.position = -1
                            add(this)
                        }
                    }
                    //重新设置选中状态
                    selectedRecords.keys.forEachIndexed { index, key ->
                        get(key).isCheck = true
                        get(key).position = index + 1
                    }
                }
                // Replaces the adapter contents with the renumbered copies.
                recordAdapter.updateList(tempList)
            }
        }

        binding.tvAdd.setOnClickListener { onSubmitClick(it) }

        // Reacts only to the submit from this fragment. It finishes the host activity, returning
        // type 2 and the coverage type as extras.
        viewModel.codeResult.observe(viewLifecycleOwner) { tag ->
            if (tag == "TeamAudioFragment") {
                activity?.run {
                    val intent = Intent()
                    intent.putExtra("type", 2)
                    intent.putExtra("coverageType", coverageType)
                    setResult(Activity.RESULT_CANCELED, intent)
                    finish()
                }
            }
        }
    }

    override fun getViewModelClass() = MaterialViewModel::class.java

    override fun onDetach() {
        // Drops any queued search so it cannot run after the fragment leaves its activity.
        super.onDetach()
        // 在分离窗口或视图时清除所有待处理的消息
        handler.removeCallbacksAndMessages(null);
    }

    private fun onSubmitClick(view: View?) {
        // Each selected record becomes one audio layer, in selection order. An empty selection
        // still submits an empty array.
        val layerList = mutableListOf<AddLayerBean>()
        //将数据转换成Json数组
        selectedRecords.forEach { (_, record) ->
            layerList.add(AddLayerBean().apply {
                this.liveId = this@CloudAudioSelectFragment.liveId
                // Scene coverage links the layer to the scene with parentIndex -1. Otherwise the
                // layer links to the program, takes parentIndex from sceneSize and also records
                // the scene id.
                if (this@CloudAudioSelectFragment.coverageType == 2) {
                    relevancyId = this@CloudAudioSelectFragment.sceneId
                    parentIndex = -1
                } else {
                    relevancyId = this@CloudAudioSelectFragment.programId
                    parentIndex = this@CloudAudioSelectFragment.parentIndex
                    sceneId = this@CloudAudioSelectFragment.sceneId
                }
                this.coverageType = this@CloudAudioSelectFragment.coverageType
                elementId = record.materialId
                elementType = 2
                materialType = 2
                width = 300
                height = 300
                indexX = 390
                indexY = 810
                setLock(0)
                setShow(1)
                volume = 100
                angle = 0
                opacity = 1f
            })
        }

        val json = JsonUtils.toJson(layerList)
        // json!! throws if serialization returns null. The tag routes the result back to the
        // codeResult observer above.
        viewModel.submitJsonWithCode(json!!, "TeamAudioFragment")
    }
}
