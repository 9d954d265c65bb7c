/*
 * Lets the user browse cloud audio records in a three-column paged grid, filter them with a
 * debounced keyword, pick several in click order, and submit the picks as audio layers. Data
 * arrives through MaterialViewModel LiveData. materialsData supplies the live, scene and program
 * ids. cloudAudio supplies pages that either replace the list or are appended during load-more,
 * and errorType marks a failed page. selectedRecords, keyed by adapter position, is shared by the
 * click handler and onSubmitClick, and it is cleared whenever a page replaces the list. When
 * codeResult echoes this fragment's submit code, the host activity is finished with result extras.
 */
package com.garderel.hello.ui.materials.fragment.user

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
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import app.binding.FragmentCloudAudioBinding
import app.json.JsonUtils
import com.garderel.hello.R
import com.garderel.hello.base.BaseViewModelFragment
import com.garderel.hello.bean.edit.AddLayerBean
import com.garderel.hello.bean.materials.CloudRecordBean
import com.garderel.hello.ui.materials.adapter.CloudRecordAdapter
import com.garderel.hello.viewmodel.MaterialViewModel
import baseadapter.BaseQuickAdapter
import recycler.GridSpacingItemDecoration
import java.lang.ref.WeakReference

class CloudAudioFragment : BaseViewModelFragment<MaterialViewModel>() {

    private lateinit var binding: FragmentCloudAudioBinding
    /**
     * Last page shown. Load-more asks for currentPage + 1 and only advances this counter once a
     * non-empty page arrives.
     */
    private var currentPage = 1
    private var liveId = ""
    private var sceneId = ""
    private var programId = ""
    /**
     * Overwritten by materialsData. In onSubmitClick the value 2 selects the scene-linked branch.
     */
    private var coverageType = 2
    private var parentIndex = -1
    /**
     * Insertion order is kept, so iterating the map follows click order when picks are renumbered
     * or submitted.
     */
    private val selectedRecords = LinkedHashMap<Int, CloudRecordBean>()

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View {
        binding = FragmentCloudAudioBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Requests the first page with no keyword.
        viewModel.loadCloudAudio(currentPage)

        viewModel.materialsData.observe(viewLifecycleOwner, Observer { bean ->
            liveId = bean.liveId
            sceneId = bean.sceneId
            programId = bean.programId
            coverageType = bean.coverageType
            // sceneSize is kept as the parentIndex for layers that are not scene-linked.
            parentIndex = bean.sceneSize
        })

        // The click handler reads beans from this same list object by position.
        val list: MutableList<CloudRecordBean> = arrayListOf()
        //创建adapter对象，参入list
        val adapter = CloudRecordAdapter(R.layout.item_cloud_audio, list)
        binding.recyclerView.layoutManager = GridLayoutManager(requireContext(), 3)
        binding.recyclerView.adapter = adapter
        (binding.recyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        binding.recyclerView.addItemDecoration(GridSpacingItemDecoration(3, 3, 3))
        viewModel.cloudAudio.observe(viewLifecycleOwner, Observer { it ->
            val records = it.records
            // Outside load-more (first load or a search), the page replaces the list, and old
            // selections are dropped because their positions no longer apply.
            if (!adapter.isLoadingMore()) {
                selectedRecords.clear()
                adapter.setNewData(records)
            } else {
                // An empty load-more page ends paging with the end footer and leaves currentPage
                // unchanged.
                if (records.isEmpty()) {
                    adapter.loadMoreEnd(R.layout.item_load_end_horizontal)
                } else {
                    currentPage++
                    adapter.addData(records)
                    adapter.loadMoreComplete()
                }
            }
        })
        adapter.setOnLoadMoreListener(binding.recyclerView, object : BaseQuickAdapter.LoadMoreListener2 {
            override fun onLoadMore() {
                // Passes the current keyword so paging continues within the filtered results.
                viewModel.loadCloudAudio(currentPage + 1, binding.clearEditText.text.toString())
            }

            override fun onRetry() {
                adapter.showLoadMoreLoading(R.layout.item_load_horizontal)
                viewModel.loadCloudAudio(currentPage + 1, binding.clearEditText.text.toString())
            }
        })

        viewModel.errorType.observe(viewLifecycleOwner, Observer {
            when (it) {
                "getCloudAudio" -> {
                    // Only "getCloudAudio" errors switch the footer to the failed state. onRetry
                    // then shows the loading footer and re-requests the same page.
                    adapter.loadMoreFail(R.layout.item_load_failed_horizontal)
                }
                else -> {}
            }
        })
        binding.clearEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Each keystroke cancels the pending search and schedules a new one 500 ms later,
                // so typing "abc" quickly sends one search. The handler reads the field's text at
                // that moment rather than msg.obj.
                searchHandler.removeMessages(1)
                val msg = Message()
                msg.what = 1
                msg.obj = s.toString()
                searchHandler.sendMessageDelayed(msg, 500L)

            }

            override fun afterTextChanged(s: Editable) {}
        })
        adapter.setOnItemClickListener { _, position ->
            val bean = list[position]
            // Records with status 0 cannot be selected.
            if (bean.status != 0) {
                if (!bean.isCheck) {
                    bean.apply {
                        isCheck = true
                        // The number shown is the selection count plus one. For example, with two
                        // already picked, the third gets 3.
                        this.position = selectedRecords.size + 1
                        selectedRecords[position] = this
                    }
                    adapter.notifyItemChanged(position)
                } else {
                    // Deselecting rebuilds unmarked copies of every item, then numbers the
                    // remaining picks 1..n in click order. For example, picks at positions 4, 1, 7
                    // numbered 1, 2, 3 become 4→1 and 7→2 after position 1 is removed.
                    selectedRecords.remove(position)
                    val newList: MutableList<CloudRecordBean> = ArrayList<CloudRecordBean>()
                    for (item in list) {
                        val temp = item.copy()
                        temp.isCheck = false
                        temp.position = -1
                        newList.add(temp)
                    }
                    var i = 0;
                    for ((index, value) in selectedRecords) {
                        i++
                        newList[index].isCheck = true
                        newList[index].position = i
                    }
                    adapter.updateList(newList)
                }
            }
        }
        binding.tvAdd.setOnClickListener { onSubmitClick(it) }

        viewModel.codeResult.observe(viewLifecycleOwner, Observer {
            // Reacts only to the code sent by onSubmitClick, returning type 2 and the coverage
            // type with RESULT_CANCELED before finishing.
            if (it == "CloudAudioFragment"){
                activity?.apply {
                    val it = Intent()
                    it.putExtra("type", 2)
                    it.putExtra("coverageType", coverageType)
                    setResult(Activity.RESULT_CANCELED, it)
                    finish()
                }

            }
        })
    }

    private fun onSubmitClick(view: View) {
        val addLayerBeans = arrayListOf<AddLayerBean>()
        // Builds one layer per pick in click order, each 300x300 at 390,810 with volume 100 and
        // full opacity.
        for ((key, value) in selectedRecords) {
            val addLayerBean = AddLayerBean()
            addLayerBean.liveId = liveId
            // Coverage type 2 links the layer to the scene with parentIndex -1. Otherwise it links
            // to the program and carries sceneId and parentIndex.
            if (coverageType == 2) {
                addLayerBean.relevancyId = sceneId
                addLayerBean.parentIndex = -1
            } else {
                addLayerBean.relevancyId = programId
                addLayerBean.parentIndex = parentIndex
                addLayerBean.sceneId = sceneId
            }
            addLayerBean.coverageType = coverageType
            addLayerBean.elementId = value.materialId
            addLayerBean.elementType = 2
            addLayerBean.materialType = 2
            addLayerBean.width = 300
            addLayerBean.height = 300
            addLayerBean.indexX = 390
            addLayerBean.indexY = 810
            addLayerBean.setLock(0)
            addLayerBean.setShow(1)
            addLayerBean.volume = 100
            addLayerBean.angle = 0
            addLayerBean.opacity = 1f
            addLayerBeans.add(addLayerBean)
        }
        val json =
            JsonUtils.toJson(addLayerBeans)!!
        // The code string lets the codeResult observer recognise its own submission.
        viewModel.submitJsonWithCode(json, "CloudAudioFragment")
    }

    // Debounced search: reloads the first page with the current keyword
    private val searchHandler: Handler =
        Handler(Looper.getMainLooper(), WeakReference(Handler.Callback {
            when (it.what) {
                1 -> {
                    // A search always restarts from page 1, so its result replaces the list.
                    currentPage = 1
                    viewModel.loadCloudAudio(currentPage, binding.clearEditText.text.toString())
                }
            }
            // Returning false lets the Handler also run its own handleMessage.
            return@Callback false
        }).get())

    override fun getViewModelClass(): Class<MaterialViewModel> {
        return MaterialViewModel::class.java
    }

    override fun onDetach() {
        super.onDetach()
        // Drops any pending search so it cannot reach the binding after the fragment detaches.
        searchHandler.removeCallbacksAndMessages(null)
    }

}
