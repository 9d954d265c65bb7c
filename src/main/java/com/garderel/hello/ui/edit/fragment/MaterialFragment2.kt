/*
 * Shows a five-column grid of sticker materials that SceneViewModel loads page by page, and turns
 * a tapped sticker into a layer-add request for the editor. Observers copy the editing context
 * from the view model (live id, layer type, relevancy id, scene id, parent index, member flag)
 * into fields. The click handler reads those fields later, so a tap made before they arrive uses
 * their initial defaults. The materialLibraryData observer either replaces the whole list or
 * appends a page, depending on the adapter's load-more state.
 */
package com.garderel.hello.ui.edit.fragment

import app.adapter.MaterialImageAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import com.garderel.hello.R
import com.garderel.hello.base.BaseViewModelFragment
import com.garderel.hello.bean.edit.AddLayerBean
import com.garderel.hello.bean.edit.MaterialRecord
import com.garderel.hello.ui.edit.MemberActivity
import com.garderel.hello.viewmodel.SceneViewModel
import app.binding.FragmentStickersBinding
import app.json.JsonUtils
import baseadapter.BaseQuickAdapter

class MaterialFragment2 : BaseViewModelFragment<SceneViewModel>() {

    private var vip = false
    /**
     * Number of the last page shown; it starts at 1 because the first request asks for page 1.
     */
    private var page = 1

    private var parentIndex = 0
    private var liveId = ""
    private var liveType = 2
    private var relevancyId = ""

    /**
     * Value 1 adds parentIndex and sceneId to the layer and passes sceneId on submit; value 2
     * submits with the relevancy id alone.
     */
    private var coverageType = 2
    private var sceneId = ""

    lateinit var binding: FragmentStickersBinding

    override fun getViewModelClass(): Class<SceneViewModel> = SceneViewModel::class.java

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View {
        binding = FragmentStickersBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.setFragment(this@MaterialFragment2)

        viewModel.loadStickers(1)

        val list = arrayListOf<MaterialRecord>()
        val adapter = MaterialImageAdapter(R.layout.item_material_library, list)
        binding.recyclerView.layoutManager = GridLayoutManager(context, 5)
        binding.recyclerView.adapter = adapter

        viewModel.relevancyList.observe(viewLifecycleOwner) {
            liveId = it
        }

        viewModel.timbreState.observe(viewLifecycleOwner) {
            liveType = it
        }
        viewModel.relevancyIdData.observe(viewLifecycleOwner) {
            relevancyId = it
        }
        viewModel.selectedIndex.observe(viewLifecycleOwner) {
            coverageType = it
        }
        viewModel.submitResult.observe(viewLifecycleOwner) { it ->
            vip = it
        }

        viewModel.programList.observe(viewLifecycleOwner) { id ->
            sceneId = id
        }
        viewModel.coverageList2.observe(viewLifecycleOwner) { index ->
            parentIndex = index as Int
        }

        viewModel.materialLibraryData.observe(viewLifecycleOwner) {
            val records = it.records
            // A result that arrives during load-more is a follow-up page: an empty page ends
            // paging, and a non-empty one is appended. For example, with page 1 shown, page 2 is
            // requested and page becomes 2 only if it has records. Any other result replaces the
            // list.
            if (adapter.isLoadingMore()) {
                if (records.isEmpty()) {
                    adapter.loadMoreEnd(R.layout.item_load_end_horizontal)
                } else {
                    page++
                    adapter.addData(records)
                    adapter.loadMoreComplete()
                }
            } else {
                adapter.setNewData(records)
            }
        }

        // The page counter only advances once the next page has arrived
        adapter.setOnLoadMoreListener(binding.recyclerView, object : BaseQuickAdapter.LoadMoreListener2 {
            override fun onLoadMore() {
                viewModel.loadStickers(page + 1)
            }

            override fun onRetry() {
                // The footer goes back to the loading layout before the same page is requested
                // again.
                adapter.showLoadMoreLoading(R.layout.item_load_horizontal)
                viewModel.loadStickers(page + 1)
            }
        })

        viewModel.errorType.observe(viewLifecycleOwner) {
            // Only errors tagged for the sticker request switch the footer to the failed layout,
            // and that footer is where a retry starts.
            if (it == "getStickers") {
                adapter.loadMoreFail(R.layout.item_load_failed_horizontal)
            }
        }

        adapter.setOnItemClickListener { _, position ->

            if (!isClickInterval()) {
                return@setOnItemClickListener
            }
            val item = list[position]
            // A vip sticker tapped by a non-member opens MemberActivity, passing liveType as a
            // string, and adds no layer.
            if (item.vip == 1 && !vip) {

                val bundle = Bundle().apply {
                    putString("liveType", liveType.toString())
                }
                launchActivityWithExtras(MemberActivity::class.java, bundle)

            } else {
                val width = item.width
                val height = item.height
                val productionWidth: Int = 1080
                val productionHeight: Int = 1920

                // Center the new layer on the production canvas
                val indexX = (productionWidth - width) / 2
                // The offsets use integer division. For example, a 300×200 sticker gets indexX 390
                // and indexY 860, and a sticker wider than 1080 gets a negative x.
                val indexY = (productionHeight - height) / 2

                val addLayerBean = AddLayerBean()
                addLayerBean.liveId = liveId
                addLayerBean.relevancyId = relevancyId
                addLayerBean.coverageType = coverageType
                addLayerBean.elementId = item.materialId
                addLayerBean.elementType = 3
                addLayerBean.width = width
                addLayerBean.height = height
                addLayerBean.indexX = indexX
                addLayerBean.indexY = indexY
                addLayerBean.isLock = 0
                addLayerBean.isShow = 1
                addLayerBean.volume = 100
                addLayerBean.angle = 0
                addLayerBean.opacity = 1f
                // Only type 1 carries scene placement in the JSON; type 2 leaves these fields
                // unset.
                if (coverageType == 1) {
                    addLayerBean.parentIndex = parentIndex
                    addLayerBean.sceneId = sceneId
                }
                val json = JsonUtils.toJson(addLayerBean)

                // A coverageType other than 2 takes the three-argument submit, which also passes
                // sceneId.
                if (coverageType == 2) {
                    viewModel.submitSceneData(json, relevancyId)
                } else viewModel.submitSceneData(json, relevancyId, sceneId)
            }
        }
    }
}
