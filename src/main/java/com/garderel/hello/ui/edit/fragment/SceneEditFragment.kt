/*
 * Shows a project's scenes in a horizontal, paginated list and keeps one scene selected. Observed
 * view model values supply the project, source, list mode, scene type and preset selection. The
 * project id starts the first page load. Each delivered page either replaces or extends the
 * adapter's data, and the first non-empty delivery settles the selection. Add, rename and delete
 * events restart loading from page 1, and item, add-button and cloud-icon clicks lead to selection
 * changes or to rename and delete dialogs.
 */
package com.garderel.hello.ui.edit.fragment

import baseadapter.BaseQuickAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.FragmentSceneBinding
import app.bridge.Operation
import app.bridge.OperationCallback
import com.garderel.hello.R
import com.garderel.hello.base.BaseViewModelFragment
import com.garderel.hello.bean.edit.SceneBean
import com.garderel.hello.ui.main.adapter.SceneAdapter
import com.garderel.hello.viewmodel.SceneViewModel
import dialog.DeleteDialog
import dialog.RenameDialog
import dialog.SceneDialog

class SceneEditFragment : BaseViewModelFragment<SceneViewModel>() {

    override fun getViewModelClass() = SceneViewModel::class.java

    private lateinit var binding: FragmentSceneBinding
    /**
     * Scene type from liveState. Types "2" and "3" hide the add button, and type "3" makes item
     * clicks select locally instead of updating the live scene.
     */
    private var sceneType = ""
    /**
     * List mode from timbreState; only mode 1 arms the report of the last scene after a
     * sceneIdData reload.
     */
    private var listMode = 2
    /**
     * Holds "-1" while nothing is chosen, so the first load falls back to the first item.
     */
    private var selectedSceneId = "-1"
    /**
     * Set by sceneIdData in mode 1; the next delivery then reports the last list item as the new
     * scene.
     */
    private var scrollToLastPending = false
    /**
     * Stays true until a non-empty delivery picks the selection; deleting the selected scene sets
     * it again.
     */
    private var firstLoad = true
    /**
     * Set when sceneIdData carries 1, so the next delivery updates the live scene to the current
     * selection.
     */
    private var pendingRefresh = false
    /**
     * Last page shown. Load-more requests page + 1, and this counter only advances when that page
     * arrives with items.
     */
    private var page = 1
    /**
     * Given to the adapter as its data; click positions index straight into it.
     */
    private val sceneList = mutableListOf<SceneBean>()
    private var projectId = ""
    private var sourceId = ""
    private val sceneAdapter = SceneAdapter(R.layout.item_scene, sceneList)

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View {
        binding = FragmentSceneBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.attachFragment(this)
        viewModel.liveNameData2.observe(viewLifecycleOwner) {
            sourceId = it!!
        }
        viewModel.timbreState.observe(viewLifecycleOwner) {
            listMode = it!!
        }
        viewModel.liveList2.observe(viewLifecycleOwner) {
            selectedSceneId = it!!
        }

        // Each new project id triggers a first-page load; the neighbouring observers only store
        // values for later use.
        viewModel.relevancyList.observe(viewLifecycleOwner) {
            projectId = it!!
            viewModel.loadSceneList(projectId)
        }

        viewModel.liveState.observe(viewLifecycleOwner) {
            sceneType = it!!
            // Nothing in this fragment shows the button again once it is hidden.
            if (sceneType == "3" || sceneType == "2") {
                binding.tvAdd.visibility = View.GONE
            }
            sceneAdapter.setLivePower(sceneType)
        }
        viewModel.liveContent.observe(viewLifecycleOwner) {
            sceneAdapter.setSelectStyle(it!!)
        }
        binding.recyclerView.adapter = sceneAdapter
        binding.recyclerView.layoutManager =
            LinearLayoutManager(requireAppContext(), LinearLayoutManager.HORIZONTAL, false)
        observeViewModel()
    }

    private fun observeViewModel() {

        // An empty delivery while no scenes are held asks the view model to add a scene with an
        // empty name instead of listing anything.
        viewModel.layerItems.observe(viewLifecycleOwner) { list ->
            var sceneName = ""
            if (list.isEmpty() && sceneList.isEmpty()) {
                viewModel.addScene(projectId, "", 1)

            } else {
                // The selection is picked once: the preset id if this page contains it, otherwise
                // the first item. For example, preset "7" with ids ["4","5"] selects "4".
                if (firstLoad) {
                    firstLoad = false

                    if (selectedSceneId != "-1") {
                        // 有指定的 sceneId
                        var index = -1
                        for ((i, scene) in list.withIndex()) {
                            if (scene.id == selectedSceneId) {
                                index = i
                                sceneName = scene.sceneName
                                break
                            }
                        }
                        if (index == -1) {
                            // 未找到对应 sceneId，选中列表第一项
                            selectedSceneId = list[0].id
                            sceneName = list[0].sceneName
                        }
                        sceneAdapter.setSelectedSceneIdSilently(selectedSceneId)
                    } else {
                        // 没有指定 sceneId，选中列表第一项
                        selectedSceneId = list[0].id
                        sceneName = list[0].sceneName
                        sceneAdapter.setSelectedSceneIdSilently(selectedSceneId)
                    }
                    viewModel.setCharacterId(selectedSceneId)
                    viewModel.setSceneName(sceneName)
                }

                // While loading more, an empty page ends pagination and a non-empty one advances
                // page and appends. Otherwise the list is replaced, which covers every reload from
                // page 1.
                if (sceneAdapter.isLoadingMore) {
                    if (list.isEmpty()) {
                        sceneAdapter.loadMoreEnd(R.layout.item_load_end)
                    } else {
                        page++
                        sceneAdapter.addData(list)
                        sceneAdapter.loadMoreComplete()
                    }
                } else {
                    sceneAdapter.setNewData(list)
                }
                // With at least two scenes in mode 1, the flag armed by sceneIdData reports the
                // last scene's id as the new scene.
                if (listMode == 1 && sceneList.size >= 2) {
                    if (scrollToLastPending) {
                        scrollToLastPending = false
                        var id = sceneList[sceneList.size - 1].id
                        viewModel.setNewSceneId(id)
                    }
                }
                // Runs after the list update so the live scene is set to whatever selection this
                // delivery left.
                if (pendingRefresh) {
                    pendingRefresh = false
                    viewModel.updateLiveScene(projectId, sourceId, selectedSceneId)
                }
            }
            // The placeholder follows the held list, so it also shows on the empty delivery that
            // triggers the automatic add.
            if (sceneList.isEmpty()) {
                binding.ivDefault.visibility = View.VISIBLE
                binding.tvDefault.visibility = View.VISIBLE
            } else {
                binding.ivDefault.visibility = View.GONE
                binding.tvDefault.visibility = View.GONE
            }

        }

        // Every event resets paging to page 1, and type 1 also schedules a live-scene update after
        // the reload. The scroll flag checks the size before reloading, so it needs at least one
        // scene already held.
        viewModel.sceneIdData.observe(viewLifecycleOwner) { type ->
            if (type != null && type == 1) {
                pendingRefresh = true
            }
            page = 1
            sceneAdapter.resetLoadMore()

            if (listMode == 1 && sceneList.size >= 1) {
                scrollToLastPending = true
            }
            viewModel.loadSceneList(
                projectId
            )

        }

        // Clears load-more state before attaching the listener; scrolling and retry both request
        // the page after the last one shown.
        sceneAdapter.resetLoadMore()
        sceneAdapter.setOnLoadMoreListener(binding.recyclerView, object :
            BaseQuickAdapter.LoadMoreListener2 {
            override fun onLoadMore() {
                viewModel.loadSceneList(projectId, page + 1)
            }

            override fun onRetry() {
                sceneAdapter.showLoadMoreLoading(R.layout.item_load)
                viewModel.loadSceneList(projectId, page + 1)
            }
        })
        // Because page was not advanced, a retry after this failure re-requests the same page.
        viewModel.errorType.observe(viewLifecycleOwner) { type ->
            if (type == "getSceneList") {
                sceneAdapter.loadMoreFail(R.layout.item_load_failed)
            }
        }

        // Taps on an item's cloud icon open that scene's menu dialog.
        sceneAdapter.addChildClickViewIds(R.id.iv_cloud_icon)
        sceneAdapter.setOnItemChildClickListener { adapter, view, position ->
            onSceneChildClick(adapter, view, position)
        }

        // A rename reloads from page 1 so the new name appears.
        viewModel.sceneRenamed.observe(viewLifecycleOwner) {
            page = 1

            viewModel.loadSceneList(
                projectId
            )
        }
        // Resetting firstLoad and the id makes the next delivery select the first item when the
        // current scene was the one deleted.
        viewModel.deletedSceneId.observe(viewLifecycleOwner) { id ->
            // 当前选中的场景被删除后，重新选中列表第一项
            if (selectedSceneId == id) {
                firstLoad = true
                selectedSceneId = "-1"
            }

            page = 1
            sceneAdapter.resetLoadMore()

            viewModel.loadSceneList(
                projectId
            )
        }
        binding.tvAdd.setOnClickListener { v ->
            onAddClick(v)
        }

        sceneAdapter.setOnItemClickListener { view: View, position: Int ->
            onSceneClick(view, position)
        }
        // Only a successful result moves the selection to the id it carries and redraws the
        // adapter's highlight.
        viewModel.sceneName.observe(viewLifecycleOwner) {
            if (it.isSuccess) {
                selectedSceneId = it.sceneId
                viewModel.setCharacterId(selectedSceneId)
                sceneAdapter.setSelectedSceneId(selectedSceneId)
            }
        }

    }

    private fun onSceneChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val id = sceneList[position].id
        showSceneDialog(id)
        viewModel.setLoading(false)
    }

    private fun onAddClick(v: View) {
        if (!isClickInterval()) return
        // New scenes are named by the next count; three held scenes give "4".
        val sceneName = (sceneList.size + 1).toString()
        viewModel.addScene(projectId, sceneName)
        viewModel.setLoading(false)
    }

    private fun onSceneClick(view: View, position: Int) {

        val scene = sceneList[position]
        val id = scene.id
        // Clicking the scene already selected changes nothing here. For other types,
        // selectedSceneId is left as is and the view model is asked to update the live scene
        // instead.
        if (selectedSceneId != id) {

            viewModel.setLoading(false)
            if (sceneType == "3") {
                selectedSceneId = id
                viewModel.setCharacterId(selectedSceneId)
                sceneAdapter.setSelectedSceneId(selectedSceneId)
            } else {
                viewModel.updateLiveScene(projectId, sourceId, id)
                viewModel.setSceneName(scene.sceneName)
            }
        }
        // Any non-default adapter style sets scene index 2, even when the click did not change the
        // selection.
        if (!sceneAdapter.isDefaultStyle()) {
            viewModel.setSceneIndex(2)
        }

    }


    /**
     * Opens the scene menu. Rename leads to a rename dialog and Delete to a confirm dialog, each
     * with a listener bound to this scene id that reports back to the view model.
     */
    private fun showSceneDialog(sceneId: String) {
        SceneDialog().apply {
            setListener(object : OperationCallback {
                override fun reportOperation(
                    operation: Operation,
                    data: String
                ) {
                    super.reportOperation(operation, data)
                }

                override fun reportOperationEvent(operation: Operation) {
                    super.reportOperationEvent(operation)
                    if (operation == Operation.Rename) {
                        RenameDialog().apply {
                            setListener(RenameListener(this@SceneEditFragment, sceneId))
                        }
                            .show(this@SceneEditFragment.childFragmentManager, "renameDialog")
                    } else if (operation == Operation.Delete) {
                        // Deletion is refused while only one scene is held in sceneList, so the
                        // project never loses its last scene through this dialog.
                        if (sceneList.size > 1) {
                            DeleteDialog().apply {
                                setListener(DeleteListener(this@SceneEditFragment, sceneId))
                            }
                                .show(this@SceneEditFragment.childFragmentManager, "deleteDialog")
                        } else {
                            this@SceneEditFragment.showToast("无法删除最后一个场景")
                        }
                    }
                }
            })
        }.show(childFragmentManager, "sceneDialog")
    }

}
