/*
 * Shows cloud image records from MaterialViewModel in a three-column grid that pages and filters
 * by a search box, lets the user pick records in order, and submits the picks as layer JSON.
 * onViewCreated asks for page 1 and wires the observers. A result that arrives while the adapter
 * is loading more is appended. Any other result, from the first load or a search, replaces the
 * list and clears the selection. Text edits are debounced through handler, which resets page and
 * reloads. Taps go through toggleSelection, which keeps selectedRecords and each bean's position
 * number in step. tvAdd sends one AddLayerBean per pick tagged "CloudImagesFragment", and a
 * codeResult with that tag finishes the activity.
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

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator

import app.binding.FragmentCloudImagesBinding
import app.json.JsonUtils

import com.garderel.hello.R
import com.garderel.hello.base.BaseViewModelFragment
import com.garderel.hello.bean.edit.AddLayerBean
import com.garderel.hello.bean.materials.CloudRecordBean
import com.garderel.hello.ui.materials.adapter.LocalRecordAdapter
import com.garderel.hello.viewmodel.MaterialViewModel

import java.lang.ref.WeakReference

import recycler.GridSpacingItemDecoration
import baseadapter.BaseQuickAdapter

class CloudImagesFragment : BaseViewModelFragment<MaterialViewModel>() {
    private lateinit var binding: FragmentCloudImagesBinding
    /**
     * Last page number loaded; load-more always asks for page + 1, and page advances only when a
     * non-empty page is appended.
     */
    private var page = 1
    private var liveId = ""
    private var sceneId = ""
    private var programId = ""
    private var coverageType = 2
    /**
     * Filled from sceneSize in materialsData and used only when coverageType is not 2.
     */
    private var parentIndex = -1
    // adapter position -> selected record, kept in selection order
    private val selectedRecords = mutableMapOf<Int, CloudRecordBean>()
    /**
     * Main-thread handler whose callback forwards messages to handleSearchMessage; it carries the
     * delayed search requests.
     */
    private val handler = Handler(Looper.getMainLooper(), WeakReference(Handler.Callback { handleSearchMessage(it) }).get())

    override fun getViewModelClass(): Class<MaterialViewModel> {
        return MaterialViewModel::class.java
    }

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): View {
        binding = FragmentCloudImagesBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(viewModel) {
            // The first page is requested before the observers attach; the result reaches the
            // cloudImages observer below.
            loadCloudImages(page)
            materialsData.observe(viewLifecycleOwner) {
                liveId = it.liveId
                sceneId = it.sceneId
                programId = it.programId
                coverageType = it.coverageType
                parentIndex = it.sceneSize
            }

            // toggleSelection indexes this list by adapter position.
            val list = ArrayList<CloudRecordBean>()
            val mAdapter = LocalRecordAdapter(R.layout.item_cloud_image, list)
            binding.recyclerView.layoutManager =
                GridLayoutManager(requireAppContext(), 3)
            binding.recyclerView.adapter = mAdapter
            (binding.recyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations =
                false
            binding.recyclerView.addItemDecoration(
                GridSpacingItemDecoration(
                    3, 3, 3
                )
            )

            cloudImages.observe(viewLifecycleOwner) {
                val temp = it.records
                // An empty page while loading more ends paging with the end footer. A fresh result
                // clears selectedRecords because its position keys would point at the wrong
                // records in the new list.
                if (mAdapter.isLoadingMore) {
                    if (temp.isEmpty()) {
                        mAdapter.loadMoreEnd(R.layout.item_load_end_horizontal)
                    } else {
                        page++
                        mAdapter.addData(temp)
                        mAdapter.loadMoreComplete()
                    }
                } else {
                    selectedRecords.clear()
                    mAdapter.setNewData(temp)
                }
            }
            mAdapter.setOnLoadMoreListener(binding.recyclerView, object :
                BaseQuickAdapter.LoadMoreListener2 {
                override fun onLoadMore() {
                    // Passes the current search text so that paging keeps the same filter.
                    this@with.loadCloudImages(page + 1, binding.clearEditText.text.toString())
                }

                override fun onRetry() {
                    mAdapter.showLoadMoreLoading(R.layout.item_load_horizontal)
                    this@with.loadCloudImages(page + 1, binding.clearEditText.text.toString())
                }
            })
            errorType.observe(viewLifecycleOwner) {
                // Only failures tagged "getCloudImages" show the failed footer; its retry path is
                // onRetry.
                if (it == "getCloudImages") {
                    mAdapter.loadMoreFail(R.layout.item_load_failed_horizontal)
                }
            }
            binding.clearEditText.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence,
                    start: Int,
                    count: Int,
                    after: Int
                ) {

                }

                override fun onTextChanged(
                    s: CharSequence,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                    // Dropping the pending message means only the last edit within 500 ms triggers
                    // a search, so typing three letters quickly sends one request.
                    handler.removeMessages(1)
                    val message = Message()
                    message.what = 1
                    message.obj = s.toString()
                    handler.sendMessageDelayed(message, 500L)
                }

                override fun afterTextChanged(s: Editable) {

                }

            })
            mAdapter.setOnItemClickListener { view, position ->
                toggleSelection(list, mAdapter, view, position)
            }
            binding.tvAdd.setOnClickListener {
                submitSelection(it)
            }
            codeResult.observe(viewLifecycleOwner) {
                if (it == "CloudImagesFragment") {
                    activity?.let { act ->
                        val intent = Intent()
                        intent.putExtra("type", 3)
                        intent.putExtra("coverageType", coverageType)
                        // Returns type 3 and the current coverageType to the caller under
                        // RESULT_CANCELED before finishing.
                        act.setResult(Activity.RESULT_CANCELED, intent)
                        act.finish()
                    }
                }
            }
        }
    }

    private fun toggleSelection(list: MutableList<CloudRecordBean>, adapter: LocalRecordAdapter, view: View, position: Int) {
        val itemBean = list[position]
        // Records with status 0 ignore taps.
        if (itemBean.status == 0) {
            return
        }
        if (!itemBean.isCheck) {
            itemBean.isCheck = true
            // A new pick is numbered after the existing ones; with two already picked it gets 3.
            itemBean.position = selectedRecords.size + 1
            // 将新选中的记录位置更新
            selectedRecords[position] = itemBean
            adapter.notifyItemChanged(position)
        } else {
            // Deselecting rebuilds unchecked copies of every record, then renumbers the remaining
            // picks in insertion order. For example, picks at positions 5, 2 and 8 are numbered 1,
            // 2, 3; removing 2 makes 5 become 1 and 8 become 2.
            selectedRecords.remove(position)
            val reduceList = ArrayList<CloudRecordBean>()
            list.forEach {
                val copy = it.copy()
                copy.isCheck = false
                copy.position = -1
                reduceList.add(copy)
            }
            var count = 1
            // 更新其他记录的选中状态
            selectedRecords.forEach { (key, value) ->
                reduceList[key].isCheck = true
                reduceList[key].position = count
                count++
            }
            adapter.updateList(reduceList)
        }
    }

    private fun submitSelection(view: View) {
        val list = ArrayList<AddLayerBean>()
        // The map keeps insertion order, so the layers follow the order in which records were
        // picked.
        selectedRecords.forEach { (_, value) ->
            val width = value.width
            val height = value.height
            // Centres the layer on a 1080x1920 canvas; a 480x640 image gets indexX 300 and indexY
            // 640.
            val indexX = (1080 - width) / 2
            val indexY = (1920 - height) / 2
            val bean = AddLayerBean().apply {
                this.liveId = this@CloudImagesFragment.liveId
                // coverageType 2 ties the layer to sceneId with parentIndex -1; other values tie
                // it to programId and also carry parentIndex and sceneId.
                if (this@CloudImagesFragment.coverageType == 2) {
                    this.relevancyId = this@CloudImagesFragment.sceneId
                    this.parentIndex = -1
                } else {
                    this.relevancyId = this@CloudImagesFragment.programId
                    this.parentIndex = this@CloudImagesFragment.parentIndex
                    this.sceneId = this@CloudImagesFragment.sceneId
                }
                this.coverageType = this@CloudImagesFragment.coverageType
                this.elementId = value.materialId
                this.elementType = 3
                this.materialType = 2
                this.width = width
                this.height = height
                this.indexX = indexX
                this.indexY = indexY
                setLock(0)
                setShow(1)
                this.volume = 100
                this.angle = 0
                this.opacity = 1.0f
            }
            list.add(bean)
        }

        val json = JsonUtils.toJson(list)
        // The tag must match the string checked by the codeResult observer, which closes the
        // screen.
        viewModel.submitJsonWithCode(json!!, "CloudImagesFragment")
    }

    private fun handleSearchMessage(msg: Message): Boolean {
        when (msg.what) {
            // Message 1 is the debounced search. It reads the field's current text rather than
            // msg.obj, and resetting page to 1 makes the result replace the list.
            1 -> {
                page = 1
                viewModel.loadCloudImages(page, binding.clearEditText.text.toString())
            }
        }
        // Returning false lets the Handler also run its own handleMessage.
        return false
    }

    override fun onDetach() {
        super.onDetach()
        // Clears pending searches so none fires after the fragment leaves its activity.
        handler.removeCallbacksAndMessages(null)
    }

}
