/*
 * Shows a horizontally scrolling, paged list of live content items for one live session and keeps
 * it in step with SceneViewModel. Setting a live id from relevancyList starts a page load. Results
 * come back through getBackgrounds(), which either replaces the list or appends to it, depending
 * on whether the adapter is in load-more mode. setupObservers runs once per view, after the first
 * liveState value. It wires up drag sorting, paging, selection, reloads, the add button and the
 * item menu. contentList is handed to the adapter and read by position in the click and drag
 * handlers, and pageNumber records the last page that was loaded.
 */
package com.garderel.hello.ui.edit.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.AppGlobals
import app.adapter.LiveContentAdapter
import app.binding.LiveContentFragmentBinding
import app.bridge.Operation
import app.bridge.OperationCallback
import com.garderel.hello.R
import com.garderel.hello.base.BaseViewModelFragment
import com.garderel.hello.bean.edit.live.LiveContentBean
import com.garderel.hello.bean.edit.program.ProgramIdBean
import com.garderel.hello.bean.json.PagingBean
import com.garderel.hello.ui.h5.H5Activity
import com.garderel.hello.viewmodel.SceneViewModel
import baseadapter.BaseQuickAdapter
import baseadapter.BaseListAdapter
import baseadapter.DragItemTouchCallback
import dialog.DeleteDialog
import dialog.RenameDialog
import dialog.SceneDialog

class LiveEditFragment : BaseViewModelFragment<SceneViewModel>() {
    private lateinit var binding: LiveContentFragmentBinding
    /**
     * Latest value from layerAddResult; it is sent as the "imageId" extra only when the add button
     * opens the sceneType 1 page.
     */
    private var imageId = ""
    /**
     * Position this fragment remembers as selected, with -1 meaning none; fragmentIndex falls back
     * to it when it emits -1.
     */
    private var selectedPosition = -1
    /**
     * Edit status string from liveState; "2" and "3" hide the add button, and "3" also leaves drag
     * sorting off.
     */
    private var editStatus: String = ""
    /**
     * Gates setupObservers so it is wired up only once, on the first liveState emission for the
     * current view.
     */
    private var firstLoad = true

    // 使用Activity Result API处理从H5Activity返回的数据
    private val sceneLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            // Reloads only when H5Activity returns RESULT_OK with isRefresh true; pageNumber and
            // the load-more footer are reset so paging starts over.
            result.data?.let { data ->
                if (data.getBooleanExtra("isRefresh", false)) {
                    pageNumber = 1
                    contentAdapter.resetLoadMore()
                    viewModel.loadProgramList(liveId)
                }
            }
        }
    }

    private val contentList = mutableListOf<LiveContentBean>()
    /**
     * Chooses the add-button branch: 2 and 1 open different H5 pages, and any other value makes
     * the button do nothing.
     */
    private var sceneType: Int = 2
    private val contentAdapter = LiveContentAdapter(R.layout.item_live_content, contentList)
    private var multiSelectMode = false
    private var liveId: String = ""
    /**
     * Last page loaded: load more asks for pageNumber + 1 and only a non-empty reply increments
     * it; e.g. after page 1, load more requests 2, and if 2 has rows pageNumber becomes 2.
     */
    private var pageNumber: Int = 1
    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): View {
        binding = LiveContentFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewModel.setFragment(this)
        // Reset on every new view, because the observers in setupObservers are bound to
        // viewLifecycleOwner and must be registered again for a recreated view.
        firstLoad = true
        // The touch helper is attached here but dragging stays off until setupObservers calls
        // enableDragItem, which depends on editStatus.
        val callback = DragItemTouchCallback(contentAdapter)
        itemTouchHelper = ItemTouchHelper(callback)
        itemTouchHelper.attachToRecyclerView(binding.recyclerView)
        binding.recyclerView.adapter = contentAdapter
        binding.recyclerView.layoutManager = LinearLayoutManager(requireAppContext(), LinearLayoutManager.HORIZONTAL, false)

        viewModel.timbreState.observe(viewLifecycleOwner) { type->
            sceneType = type
            contentAdapter.setContentType(type)
        }
        viewModel.layerAddResult.observe(viewLifecycleOwner){
            imageId=it
        }

        viewModel.sceneSwitch.observe(viewLifecycleOwner){
            contentAdapter.setImageUrl(it)
        }

        viewModel.sceneList3.observe(viewLifecycleOwner){
            multiSelectMode = it
        }


        // setupObservers is deferred until the first edit status arrives, because it reads
        // editStatus to hide the add button and to enable dragging; later emissions only update
        // the adapter's live power, not those choices.
        viewModel.liveState.observe(viewLifecycleOwner){live->
            editStatus=live
            // 第一次加载时，执行初始化操作
            if (firstLoad) {
                firstLoad = false

                setupObservers() // 设置观察者，用于响应数据变化
            }
            contentAdapter.setLivePower(editStatus)
        }

        // A new live id always restarts paging from page 1.
        viewModel.relevancyList.observe(viewLifecycleOwner) {
            liveId=it
            pageNumber = 1
            viewModel.loadProgramList(liveId)
        }


        // In load-more mode an empty page ends paging without moving pageNumber, and a non-empty
        // page is appended; any other emission, such as a page 1 reload, replaces the whole list.
        viewModel.getBackgrounds().observe(viewLifecycleOwner) { pagingBean: PagingBean<LiveContentBean> ->
            val list = pagingBean.records
            if (contentAdapter.isLoadingMore()) {
                if (list.isEmpty()) {
                    // 无更多数据
                    contentAdapter.loadMoreEnd(R.layout.item_load_end)
                } else {
                    pageNumber++
                    // 加入数据列表，加载到列表中
                    contentAdapter.addData(list)
                    // 更改状态
                    contentAdapter.loadMoreComplete()
                }
            } else {
                // 第一页刷新数据替换数据列表
                contentAdapter.setNewData(list)
            }
            // 是否显示没有数据占位view
            val isEmpty = contentList.isEmpty()
            // Checked on contentList after the adapter update, so the placeholder image and text
            // appear exactly when no items remain.
            if (isEmpty) {
                // 显示图片
                binding.ivLiveContentDefault.visibility = View.VISIBLE
                // 显示文字
                binding.tvDefault.visibility = View.VISIBLE
            } else {
                // 隐藏图片
                binding.ivLiveContentDefault.visibility = View.GONE
                // 隐藏文字
                binding.tvDefault.visibility = View.GONE
            }
        }

    }

    override fun getViewModelClass(): Class<SceneViewModel> {
        return SceneViewModel::class.java
    }

    /**
     * Initialised in onViewCreated before setupObservers, which passes it to enableDragItem.
     */
    private lateinit var itemTouchHelper: ItemTouchHelper

    /**
     * -1 means no drag is waiting for the server's reply; set on drag start and cleared after
     * callbacks emits.
     */
    private var dragFromPosition = -1
    private var dragTargetPosition = 0
    private var selectedContentId = ""

    private fun setupObservers() {

        if (editStatus=="3"){
            binding.tvAdd.visibility=View.GONE
        }else if (editStatus=="2"){
            binding.tvAdd.visibility=View.GONE
        }

        // 状态不为"3"时启用拖拽排序
        if (editStatus!="3"){
            contentAdapter.enableDragItem(itemTouchHelper)

            contentAdapter.setOnItemDragListener(object: BaseListAdapter.OnItemDragListener2{
                override fun onItemDragEnd(viewHolder: RecyclerView.ViewHolder, position: Int) {
                    // 拖拽结束后提交新的排序序号
                    if (dragFromPosition != -1) {
                        // The dropped item's new sort is sent as a 1-based number, e.g. a drop at
                        // index 0 sends sort 1.
                        dragTargetPosition = position
                        val bean = contentList[position]
                        viewModel.updateProgramSort(bean.id, position + 1)
                    }
                }

                override fun onItemDragMoving(
                    source: RecyclerView.ViewHolder,
                    from: Int,
                    target: RecyclerView.ViewHolder,
                    to: Int
                ) {
                    // 只移动UI效果，不进行数据交换
                }

                // The selected item's id is cached so that after reordering, the selection can be
                // restored by id instead of by its old position.
                override fun onItemDragStart(viewHolder: RecyclerView.ViewHolder, position: Int) {
                    // 记录起始位置
                    dragFromPosition = position
                    // 缓存当前选中的元素id
                    contentAdapter.getSelectedItem()?.let { selectedContentId = it.id }
                }
            })


            // On failure the item at dragTargetPosition is moved back to dragFromPosition (dragged
            // 4 to 1: removeAt(1) is inserted at 4). On success every item gets sort 1..n in list
            // order and the selection is restored by id. Either way the list is redrawn and the
            // pending drag cleared.
            viewModel.callbacks.observe(viewLifecycleOwner) { (_, status) ->
                if (status != "success") {
                    // 把拖动的数据项移回起始位置（没有待确认的拖动时不动）
                    if (dragFromPosition != -1) contentList.add(dragFromPosition, contentList.removeAt(dragTargetPosition))
                } else {
                    // 排序序号
                    var index = 1
                    contentList.forEach { contentBean ->
                        contentBean.sort = index
                        index++
                    }
                    // 修正选中元素的位置
                    contentAdapter.selectById(selectedContentId)
                }

                // 更新列表
                contentAdapter.notifyDataSetChanged()
                // 重置起始位置
                dragFromPosition = -1
            }
        }


        viewModel.programState2.observe(viewLifecycleOwner) {
            // 清除选中
            contentAdapter.clearSelection()
        }


        // 刷新列表
        viewModel.uploadProgress.observe(viewLifecycleOwner) {
            // Each of these three signals reloads the list from page 1.
            pageNumber = 1
            viewModel.loadProgramList(liveId)
        }

        viewModel.loadingState.observe(viewLifecycleOwner) {
            pageNumber = 1
            viewModel.loadProgramList(liveId)
        }

        viewModel.fragmentRenamed.observe(viewLifecycleOwner) {
            pageNumber = 1
            viewModel.loadProgramList(liveId)
        }


        // Clears any earlier load-more state before the listener is registered.
        contentAdapter.resetLoadMore()

        contentAdapter.setOnLoadMoreListener(
            binding.recyclerView,
            object : BaseQuickAdapter.LoadMoreListener2 {
                override fun onLoadMore() {
                    // Requests the page after the last loaded one; pageNumber advances only when
                    // that page arrives non-empty.
                    viewModel.loadProgramList(liveId,pageNumber + 1)
                }

                override fun onRetry() {
                    // Shows the loading footer again before asking for the same next page.
                    contentAdapter.showLoadMoreLoading(R.layout.item_load)
                    viewModel.loadProgramList(liveId,pageNumber + 1)
                }
            }
        )


        // Only a failure of the program list request switches the footer to the failed layout,
        // which makes onRetry available.
        viewModel.errorType.observe(viewLifecycleOwner) { error ->
            if (error == "getProgramList") {
                contentAdapter.loadMoreFail(R.layout.item_load_failed)
            }
        }

        // Only the more icon of a row opens the menu, using that row's content id.
        contentAdapter.addChildClickViewIds(R.id.iv_more)
        contentAdapter.setOnItemChildClickListener { _, _, position ->
            val contentId = contentList[position].id
            showSceneMenu(contentId)
        }



        viewModel.voiceList.observe(viewLifecycleOwner) {
            // 从第一页重新加载
            pageNumber = 1
            viewModel.loadProgramList(liveId,pageNumber)
        }


        // The given program id is deselected and load-more state is reset before page 1 is
        // reloaded.
        viewModel.stickerList.observe(viewLifecycleOwner) { programId ->
            pageNumber = 1
            contentAdapter.resetLoadMore()
            contentAdapter.deselectById(programId)
            viewModel.loadProgramList(liveId,pageNumber)
        }

        binding.tvAdd.setOnClickListener {
            // Clicks inside the throttle interval are ignored.
            if (!isClickInterval()) {
                return@setOnClickListener
            }
            when (sceneType) {
                2 -> {
                    // 启动H5Activity获取结果
                    val url = if (AppGlobals.debug) {
                        "http://203.0.113.10:8080"
                    } else {
                        "file:///android_asset/dist/index.html?number=3"
                    }

                    val intent = Intent(requireAppContext(), H5Activity::class.java).also {
                        it.putExtra("url", url)
                        it.putExtra("liveId",liveId)
                    }

                    // Launched through sceneLauncher, so an isRefresh result from the page reloads
                    // the list.
                    sceneLauncher.launch(intent)
                }

                1 -> {
                    val url = if (AppGlobals.debug) {
                        "http://203.0.113.10:8080/#/createHuman"
                    } else {
                        "file:///android_asset/dist/index.html?number=13"
                    }

                    val intent = Intent(requireAppContext(), H5Activity::class.java).also {
                        it.putExtra("url", url)
                        it.putExtra("imageId", imageId)
                        it.putExtra("liveId",liveId)
                    }

                    sceneLauncher.launch(intent)
                }
            }
        }


        // In single-select mode a delete clears the selection, sends an empty unselected
        // ProgramIdBean, forgets selectedPosition and switches to page 2; multi-select keeps its
        // state.
        viewModel.getDeleteState().observe(viewLifecycleOwner) {
            //多选时不需要取消选择和重置状态
            if (!multiSelectMode){
                contentAdapter.clearSelection()
                viewModel.setProgramId(ProgramIdBean("", 0, false))
                selectedPosition = -1
                viewModel.setCurrentPage2(2)
            }
        }


        // Rows with status 0 are rejected with a toast before any selection change.
        contentAdapter.setOnItemClickListener { _, position ->
            // 检查点击间隔，避免重复点击
            if (!isClickInterval(100)) return@setOnItemClickListener

            val bean = contentList[position]
            var pos = position
            //判断该item是否为违规item
            if (bean.status == 0) {
                showToast("含有违规内容")
                return@setOnItemClickListener
            }
            // Multi-select always marks the row selected and shows page 1; single-select toggles,
            // showing page 1 when selected or page 2 and recording -1 when deselected.
            if (multiSelectMode) {
                // 如果是多选模式，直接设置选中位置
                contentAdapter.setSelectedPosition(position)
                viewModel.setProgramId(ProgramIdBean(bean.id, pos, true))
                // 根据选中状态更新页面和ID
                viewModel.setCurrentPage2(1)
            } else {
                // 在单选模式下，使用toggleSelection
                val isSelected = contentAdapter.toggleSelection(position)
                viewModel.setProgramId(ProgramIdBean(bean.id, pos, isSelected))
                if (isSelected) {
                    viewModel.setCurrentPage2(1)
                } else {
                    viewModel.setCurrentPage2(2)
                    pos = -1
                }
            }
            selectedPosition = pos
        }


        // A value of -1 means no explicit position, so the locally remembered selectedPosition is
        // used, or the selection is cleared when that is -1 too.
        viewModel.fragmentIndex.observe(viewLifecycleOwner) {
            if (it != -1) {
                contentAdapter.setSelectedPosition(it)
            } else {
                if (selectedPosition == -1) {
                    contentAdapter.clearSelection()
                } else {
                    contentAdapter.setSelectedPosition(selectedPosition)
                }
            }
        }

        // Lets the view model overwrite the remembered position that fragmentIndex falls back to.
        viewModel.sceneList2.observe(viewLifecycleOwner) {
            selectedPosition = it
        }

    }


    /**
     * Opens the item menu; Rename leads to a rename dialog that calls renameFragment only on
     * Determine, and Delete leads to a confirm dialog that calls removeElement. The list is not
     * changed here directly.
     */
    private fun showSceneMenu(contentId : String) {
        SceneDialog().apply {
            listener = object : OperationCallback {
                override fun reportOperation(operation: Operation, data: String) {
                    super.reportOperation(operation, data)
                }

                override fun reportOperationEvent(operation: Operation) {
                    super.reportOperationEvent(operation)
                    //重命名
                    if (operation == Operation.Rename) {
                        // 重命名
                        RenameDialog().apply {
                            // The nested dialogs are shown with the fragment's
                            // childFragmentManager, named explicitly because inside
                            // SceneDialog().apply a plain childFragmentManager would refer to the
                            // menu dialog's own manager.
                            listener =
                                (object : OperationCallback {
                                    override fun reportOperation(
                                        operation: Operation,
                                        data: String
                                    ) {
                                        super.reportOperation(operation, data)
                                        if (operation == Operation.Determine) {
                                            viewModel.renameFragment(contentId, data)
                                        }
                                    }

                                    override fun reportOperation(operation: Operation) {
                                        super.reportOperation(operation)
                                    }
                                })
                        }.show(this@LiveEditFragment.childFragmentManager, "renameDialog")
                    } else if (operation == Operation.Delete) {
                        // 删除
                        DeleteDialog().apply {
                            listener =
                                (object : OperationCallback {
                                    override fun reportOperation(
                                        operation: Operation,
                                        data: String
                                    ) {
                                        super.reportOperation(operation, data)
                                    }

                                    override fun reportOperationEvent(operation: Operation) {
                                        super.reportOperationEvent(operation)
                                        // The confirm dialog reports Delete on confirmation, and
                                        // only that event removes the item by its content id.
                                        if (operation == Operation.Delete) {
                                            viewModel.removeElement(contentId)
                                        }
                                    }
                                })
                        }.show(this@LiveEditFragment.childFragmentManager, "deleteDialog")
                    }
                }

            }
        }.show(childFragmentManager, "sceneDialog")
    }

}
