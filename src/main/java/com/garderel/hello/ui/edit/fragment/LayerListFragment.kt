/*
 * Shows the scene's layers as a horizontal, draggable list bound to SceneViewModel, and reports
 * clicks and drag reorders back to it. Each metaHumans emission is rebuilt in reverse order into
 * LayerBean rows. Click and drag handlers are installed once per view, on the first liveState
 * value. A drag records its start and end positions and sends a new sort value to the view model.
 * The view model's characterDetails reply then either keeps the move or puts the layer back.
 */
package com.garderel.hello.ui.edit.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.LayerAdapter
import app.binding.LayerFragmentBinding
import com.garderel.hello.R
import com.garderel.hello.base.BaseViewModelFragment
import com.garderel.hello.bean.edit.layer.FragmentSortBean
import com.garderel.hello.bean.edit.layer.LayerBean
import com.garderel.hello.viewmodel.SceneViewModel
import baseadapter.BaseListAdapter
import baseadapter.DragItemTouchCallback

/**
 * 图层面板
 * */
class LayerListFragment : BaseViewModelFragment<SceneViewModel>() {

    private lateinit var binding: LayerFragmentBinding

    /**
     * Follows selectedIndex; 2 makes a drag end send a sot-based value through removeSceneItem,
     * and any other value sends a newSort-based FragmentSortBean.
     */
    private var sortType = 2

    /** 拖拽移动-旧位置 */
    private var dragFrom = -1

    /** 拖拽移动-新位置 */
    private var dragTo = -1

    /**
     * Last liveState value, passed to the adapter on every emission; "3" stops setupListeners from
     * installing any handlers.
     */
    private var mode = ""

    /**第一次加载*/
    private var firstLoad = true
    /**
     * Created in onViewCreated before setupListeners hands it to enableDragItem, so setupListeners
     * must not run earlier.
     */
    private lateinit var itemTouchHelper: ItemTouchHelper
    private val layers = ArrayList<LayerBean>()
    /**
     * Click, child-click and drag handlers index layers by adapter position, so this list must
     * match what the adapter shows.
     */
    private val adapter: LayerAdapter = LayerAdapter(R.layout.item_layer, layers)
    private var title: String = ""

    override fun getViewModelClass(): Class<SceneViewModel> = SceneViewModel::class.java

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View {
        binding = LayerFragmentBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.setFragment(this)
        // Reset for each new view so its listeners get installed again.
        firstLoad = true
        itemTouchHelper = ItemTouchHelper(DragItemTouchCallback(adapter))
        itemTouchHelper.attachToRecyclerView(binding.recyclerView)
        binding.recyclerView.adapter = adapter
        binding.recyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL,
            false
        )
        viewModel.relevancyList.observe(viewLifecycleOwner){
            title = it
        }
        viewModel.liveState.observe(viewLifecycleOwner){
            mode = it
            // Handlers go in only on the first value; if that value is "3", this view never gets
            // click or drag handlers, even if the mode changes later.
            if (firstLoad) {
                firstLoad = false
                setupListeners()
            }
            adapter.setLivePower(mode)

        }
        viewModel.selectedIndex.observe(viewLifecycleOwner){
            sortType = it
        }
        viewModel.metaHumans.observe(viewLifecycleOwner){

            val layerList: MutableList<LayerBean> = ArrayList()
            // 倒序遍历
            val iterator = it.listIterator(it.size)
            while (iterator.hasPrevious()) {
                val element = iterator.previous()
                // After previous() returns index i, previousIndex() is i-1, so newSort comes out
                // as i+1: with three items, index 2 gets 3 and is listed first, index 0 gets 1 and
                // is listed last.
                val previousIndex = iterator.previousIndex()
                val bean = LayerBean(
                    id = element.id,
                    type = element.type,
                    drawableUrl = element.drawableUrl,
                    videoUrl = element.videoUrl,
                    isShowMenu = element.isShowMenu,
                    isCloudSpace = element.isCloudSpace,
                    sot = element.sot,
                    status = element.status
                )
                bean.newSort = previousIndex + 2
                bean.isProgram = element.isProgram
                layerList.add(bean)
            }

            adapter.setNewData(layerList)

            // Shows the placeholder image and text only while layers holds no rows.
            if (layers.isEmpty()) {
                binding.ivDefault.visibility = View.VISIBLE
                binding.tvDefault.visibility = View.VISIBLE
            } else {
                binding.ivDefault.visibility = View.GONE
                binding.tvDefault.visibility = View.GONE
            }
        }
    }

    private fun setupListeners() {
        //模式为"3"时不设置点击和拖拽
        if ((mode == "3")) return
        adapter.setOnItemClickListener { _, position ->
            viewModel.setLoading(false)
            val layerBean = adapter.toggleMenu(position)
            viewModel.setLayerData(layerBean)
        }
        //图层更多
        adapter.addChildClickViewIds(R.id.iv_more_layers)
        adapter.setOnItemChildClickListener { _, _, position ->
            viewModel.setLoading(false)
            val bean = layers[position]
            viewModel.setLayerBean(bean)
        }
        adapter.enableDragItem(itemTouchHelper)
        adapter.setOnItemDragListener(object : BaseListAdapter.OnItemDragListener2 {
            override fun onItemDragEnd(viewHolder: RecyclerView.ViewHolder, position: Int) {
                // -1 means no drag is pending, so a drag end with no recorded start changes
                // nothing.
                if (dragFrom != -1) {
                    dragTo = position
                    val layerBean = layers[position]
                    if (sortType == 2) {
                        // Moving left raises the value: dragged from 4 to 1 with sot 5, sort is 5
                        // + (4 - 1) = 8.
                        val sort = layerBean.sot + (dragFrom - position)
                        viewModel.removeSceneItem(layerBean.id, sort)
                    } else {
                        // Same offset applied to the position-derived newSort instead of the
                        // stored sot.
                        val sort = layerBean.newSort + (dragFrom - position)
                        viewModel.setSortBean(FragmentSortBean(layerBean.id, sort, layerBean.isProgram))
                    }
                }
            }

            override fun onItemDragMoving(source: RecyclerView.ViewHolder, fromPosition: Int, target: RecyclerView.ViewHolder, toPosition: Int) {

            }

            override fun onItemDragStart(viewHolder: RecyclerView.ViewHolder, position: Int) {
                dragFrom = position
                viewModel.setLoading(false)
            }
        })
        viewModel.characterDetails.observe(viewLifecycleOwner){
            // A refused sort moves the dragged layer back to where the drag started.
            if (!it.isSort && dragFrom != -1) layers.add(dragFrom, layers.removeAt(dragTo))
            // Clearing the start ends this drag, so a later characterDetails value cannot move a
            // row again.
            dragFrom = -1
        }
    }

}
