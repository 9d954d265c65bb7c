/*
 * Shows a paged five-column grid of materials loaded through SceneViewModel and, when one is
 * tapped, adds it as a layer to the current scene. On view creation it asks for the first page,
 * copies several view-model LiveData values into local fields, and wires the adapter's load-more
 * callbacks to request later pages. A tap checks vip access, then reads the image size on a
 * background thread, centres it on a 1080x1920 canvas and submits the layer as JSON through the
 * view model. Until the observers deliver values, the fields keep their declared defaults.
 */
package com.garderel.hello.ui.edit.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import app.AppUtils
import app.adapter.MaterialAdapter
import app.binding.FragmentBackgroundBinding
import app.json.JsonUtils
import bitmap.BitmapCache
import com.garderel.hello.R
import com.garderel.hello.base.BaseViewModelFragment
import com.garderel.hello.bean.edit.AddLayerBean
import com.garderel.hello.bean.edit.MaterialRecord
import com.garderel.hello.ui.edit.MemberActivity
import com.garderel.hello.viewmodel.SceneViewModel
import baseadapter.BaseQuickAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MaterialLibraryFragment : BaseViewModelFragment<SceneViewModel>() {

    var parentIndex = 0
    var isMember = false

    private lateinit var binding: FragmentBackgroundBinding
    override fun getViewModelClass() = SceneViewModel::class.java
    /**
     * Advances only when a load-more returns a non-empty page; requests always ask for pageNumber
     * + 1, so after page 2 arrives the next request is for page 3.
     */
    var pageNumber = 1
    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): View {
        binding = FragmentBackgroundBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.setFragment(this)
        observeViewModel()
        setupList()
    }

    private var liveId = ""
    private var liveType = 2
    private var relevancyId = ""
    private var coverageType = 2
    private var sceneId = ""
    private fun observeViewModel() {
        // The load starts before the scenes observer exists; LiveData hands its latest value to an
        // observer when it becomes active, so the first result still reaches setupList.
        viewModel.loadBackgrounds()

        viewModel.relevancyList.observe(viewLifecycleOwner) {
            liveId = it
        }
        viewModel.relevancyIdData.observe(viewLifecycleOwner) {
            relevancyId = it
        }
        viewModel.selectedIndex.observe(viewLifecycleOwner) {
            coverageType = it
        }
        viewModel.submitResult.observe(viewLifecycleOwner) {
            isMember = it
        }
        viewModel.timbreState.observe(viewLifecycleOwner) {
            liveType = it
        }
        viewModel.programList.observe(viewLifecycleOwner) {
            sceneId = it
        }
        viewModel.coverageList2.observe(viewLifecycleOwner) {
            // The cast assumes an Int; any other emitted type throws.
            parentIndex = it as Int
        }
    }


    /**
     * Handed to the adapter when it is created; onMaterialClick reads items from it by adapter
     * position.
     */
    val records = ArrayList<MaterialRecord>()
    private val adapter: MaterialAdapter by lazy {
        MaterialAdapter(R.layout.item_material_library, records)
    }

    private fun setupList() {
        binding.recyclerView.layoutManager = GridLayoutManager(requireContext(), 5)
        binding.recyclerView.adapter = adapter

        viewModel.scenes.observe(viewLifecycleOwner) { bean ->
            val records = bean.records
            // During a load-more, an empty page ends paging with the end footer, while a non-empty
            // one is appended. Any other result replaces the whole list.
            if (adapter.isLoadingMore) {
                if (records.isEmpty()) {
                    adapter.loadMoreEnd(R.layout.item_load_end_horizontal)
                } else {
                    pageNumber++
                    adapter.addData(records)
                    adapter.loadMoreComplete()
                }
            } else {
                adapter.setNewData(records)
            }
        }

        adapter.setOnLoadMoreListener(
            binding.recyclerView,
            object : BaseQuickAdapter.LoadMoreListener2 {

                override fun onLoadMore() {
                    viewModel.loadBackgrounds(pageNumber + 1)
                }

                // pageNumber was not advanced on failure, so the retry asks for the same page
                // again.
                override fun onRetry() {
                    adapter.showLoadMoreLoading(R.layout.item_load_horizontal)
                    viewModel.loadBackgrounds(pageNumber + 1)
                }
            }
        )

        viewModel.errorType.observe(viewLifecycleOwner) {
            // Only errors tagged "getBackground" mark the load-more footer as failed.
            if ("getBackground" == it) {
                adapter.loadMoreFail(R.layout.item_load_failed_horizontal)
            }
        }

        adapter.setOnItemClickListener { itemView, position ->
            onMaterialClick(itemView, position)
        }
    }

    fun onMaterialClick(view: View, position: Int) {
        // When isClickInterval returns false the tap is ignored.
        if (!isClickInterval()) {
            return
        }
        val record = records[position]
        // Vip items need membership; non-members are sent to MemberActivity with liveType as a
        // string, and no layer is added.
        if (record.vip == 1) {
            if (!isMember) {
                val bundle = Bundle().apply {
                    putString("liveType", liveType.toString())
                }
                launchActivityWithExtras(MemberActivity::class.java,bundle)
                return
            }
        }

        showHostLoad()
        val url = AppUtils.ossPrefix + "/" + record.materialUrl
        // The size lookup runs on the IO dispatcher; a null size shows a toast, switching to Main
        // for it.
        lifecycleScope.launch(Dispatchers.IO) {
            val size = BitmapCache.getSize(url)
            if (size != null) {
                val width = size.width
                val height = size.height
                // Centre the layer on a 1080x1920 canvas
                val indexX = (1080 - width) / 2
                // A 600x400 image gives indexX 240 and indexY 760; an image larger than the canvas
                // gives a negative offset.
                val indexY = (1920 - height) / 2

                val addLayerBean = AddLayerBean()
                addLayerBean.liveId = liveId
                addLayerBean.relevancyId = relevancyId
                addLayerBean.coverageType = coverageType
                addLayerBean.elementId = record.materialId
                addLayerBean.elementType = 3
                addLayerBean.width = width
                addLayerBean.height = height
                addLayerBean.indexX = indexX
                addLayerBean.indexY = indexY
                addLayerBean.isLock = 0
                addLayerBean.isShow = 1
                addLayerBean.volume = 100
                addLayerBean.angle = 0
                addLayerBean.opacity = 1.0f
                // Only coverageType 1 layers carry parentIndex and sceneId.
                if (coverageType == 1) {
                    addLayerBean.parentIndex = parentIndex
                    addLayerBean.sceneId = sceneId
                }
                val json = JsonUtils.toJson(addLayerBean)
                // Type 2 is submitted without sceneId; every other value passes sceneId as well.
                if (coverageType == 2) {
                    viewModel.submitSceneData(json, relevancyId)
                }else {
                    viewModel.submitSceneData(json, relevancyId,sceneId)
                }
            } else {
                withContext(Dispatchers.Main) {
                    showToast("网络连接错误")
                }
            }
            // Here the receiver is the launched coroutine's own scope, so this cancels that job
            // only, not lifecycleScope.
            cancel()
        }
    }

}
