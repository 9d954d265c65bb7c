/*
 * Shows material images in a five-column grid that loads page by page through SceneViewModel, and
 * turns a tap on an item into a request to add an image layer. onViewCreated registers observers
 * that copy ViewModel LiveData into the fragment's fields, and the click handler later reads
 * whatever values they last received. sceneResult either replaces the list or appends a page, and
 * the load-more listener asks for page + 1. A "getMaterial" error shows the failure footer, and
 * retrying from it requests the same page again.
 */
package com.garderel.hello.ui.edit.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import app.adapter.MaterialImageAdapter
import app.binding.FragmentMaterialLibraryBinding
import app.json.JsonUtils
import com.garderel.hello.R
import com.garderel.hello.base.BaseViewModelFragment
import com.garderel.hello.bean.edit.AddLayerBean
import com.garderel.hello.bean.edit.MaterialRecord
import com.garderel.hello.ui.edit.MemberActivity
import com.garderel.hello.viewmodel.SceneViewModel
import baseadapter.BaseQuickAdapter

class MaterialFragment : BaseViewModelFragment<SceneViewModel>() {

    private lateinit var binding: FragmentMaterialLibraryBinding

    //当前已加载的页码
    private var page = 1

    /**
     * These fields keep their defaults until the matching LiveData emits, so a tap before then
     * builds the layer from these initial values.
     */
    private var liveId: String = ""
    private var liveType = 2
    private var relevancyId: String = ""
    /**
     * The value 2 submits without a scene id. The value 1 also adds parentIndex and sceneId to the
     * layer.
     */
    private var coverageType = 2
    private var sceneId: String = ""
    private var parentIndex = 0
    /**
     * While this is false, any material with vip == 1 opens MemberActivity instead of adding a
     * layer.
     */
    private var vip = false
    override fun getViewModelClass(): Class<SceneViewModel> {
        return SceneViewModel::class.java
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View {
        binding = FragmentMaterialLibraryBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 将 Fragment 的引用传递给 ViewModel
        viewModel.setFragment(this)

        //加载素材列表
        viewModel.loadMaterial()

        // 初始化一个空的数据列表
        val dataList = ArrayList<MaterialRecord>()

        // 创建适配器
        val adapter = MaterialImageAdapter(R.layout.item_material_library, dataList)

        // 设置 RecyclerView 的布局管理器和适配器
        binding.recyclerView.layoutManager =
            GridLayoutManager(context, 5)
        binding.recyclerView.adapter = adapter

        // These observers only store values. They never touch the adapter or the views.
        viewModel.relevancyList.observe(viewLifecycleOwner) { relevancyList ->
            liveId = relevancyList
        }

        viewModel.relevancyIdData.observe(viewLifecycleOwner) { templateDetails ->
            relevancyId = templateDetails
        }

        viewModel.selectedIndex.observe(viewLifecycleOwner) { selectedIndex ->
            coverageType = selectedIndex
        }

        viewModel.submitResult.observe(viewLifecycleOwner) { isVip ->
            vip = isVip
        }

        viewModel.timbreState.observe(viewLifecycleOwner) { liveRoomType ->
            liveType = liveRoomType
        }

        viewModel.programList.observe(viewLifecycleOwner) { currentRelevancyId ->
            sceneId = currentRelevancyId
        }

        // The cast throws if coverageList2 emits anything other than an Int.
        viewModel.coverageList2.observe(viewLifecycleOwner) { position ->
            parentIndex = position as Int
        }

        // 监听 LiveData 的变化
        viewModel.sceneResult.observe(viewLifecycleOwner) { result ->
            val newDataList = result.records
            // 判断是否正在加载更多数据
            val isLoadingMore = adapter.isLoadingMore()
            // page changes only when a load-more result has records. For example, after one
            // appended page, page goes from 1 to 2 and the next request asks for 3. An empty
            // result shows the end footer and leaves page as it is.
            if (isLoadingMore) {
                // 如果正在加载更多数据，则判断 newDataList 是否为空
                if (newDataList.isEmpty()) {
                    // 如果 newDataList 为空，代表没有更多数据，调用 loadMoreEnd 方法设置加载完毕状态
                    adapter.loadMoreEnd(R.layout.item_load_end_horizontal)
                } else {
                    // 如果 newDataList 不为空，代表还有更多数据，将新数据添加到数据列表中，并调用 loadMoreComplete 方法设置加载完成状态
                    page++
                    adapter.addData(newDataList)
                    adapter.loadMoreComplete()
                }
            } else {
                // 如果不是正在加载更多数据，则表示是刷新数据，直接调用 setNewData 方法刷新数据
                adapter.setNewData(newDataList)
            }
        }

        // 设置 RecyclerView 滚动监听器实现上拉加载更多
        binding.recyclerView.let { recyclerView ->
            adapter.setOnLoadMoreListener(recyclerView, object : BaseQuickAdapter.LoadMoreListener2 {
                // page has not moved yet at this point, so a failed request leaves it unchanged
                // and a retry asks for the same page number.
                override fun onLoadMore() {
                    // 加载更多数据时调用 ViewModel 的加载素材列表方法
                    viewModel.loadMaterial(page + 1)
                }

                override fun onRetry() {
                    // 重试加载更多数据时显示加载中视图
                    adapter.showLoadMoreLoading(R.layout.item_load_horizontal)
                    // 重试加载更多数据时调用 ViewModel 的加载素材列表方法
                    viewModel.loadMaterial(page + 1)
                }
            })
        }

        // Only errors tagged "getMaterial" affect this list. Other error types are ignored here.
        viewModel.errorType.observe(viewLifecycleOwner) { errorType ->
            if ("getMaterial" == errorType) {
                // 加载失败，显示错误视图
                adapter.loadMoreFail(R.layout.item_load_failed_horizontal)
            }
        }

        // 点击素材：会员素材且非会员时跳转会员页，否则添加图层
        adapter.setOnItemClickListener { _, position ->
            if (!isClickInterval()) {
                // When isClickInterval returns false, the tap is dropped completely.
                return@setOnItemClickListener
            }
            val bean: MaterialRecord = dataList[position]
            // Member material tapped by a non-member opens the member page with liveType passed as
            // a string, and no layer is submitted.
            if (bean.vip == 1 && !vip) {
                val bundle = Bundle()
                bundle.putString("liveType", liveType.toString())
                launchActivityWithExtras(MemberActivity::class.java, bundle)
            } else {
                val width = bean.width
                val height = bean.height
                //居中显示
                val indexX = (1080 - width) / 2
                val indexY = (1920 - height) / 2
                val addLayerBean = AddLayerBean()
                addLayerBean.liveId = liveId
                addLayerBean.relevancyId = relevancyId
                addLayerBean.coverageType = coverageType
                addLayerBean.elementId = bean.materialId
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
                // For any coverageType other than 1, parentIndex and sceneId keep whatever
                // AddLayerBean sets by default.
                if (coverageType == 1) {
                    addLayerBean.parentIndex = parentIndex
                    addLayerBean.sceneId = sceneId
                }
                val objectJson = JsonUtils.toJson(addLayerBean)
                // Only coverageType 2 omits sceneId. Every other value, including 1, passes
                // sceneId as a third argument.
                if (coverageType == 2) {
                    viewModel.submitSceneData(objectJson, relevancyId)
                } else {
                    viewModel.submitSceneData(objectJson, relevancyId, sceneId)
                }
            }
        }
    }

}
