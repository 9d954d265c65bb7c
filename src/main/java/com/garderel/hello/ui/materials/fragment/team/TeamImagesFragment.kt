/*
 * Shows team images in a paged, searchable three-column grid, lets the user pick several in click
 * order, and submits the picks as layers. onViewCreated loads the first page, then reacts to
 * view-model data. materialsData supplies the target ids. teamImages either appends a page or
 * replaces the list, and errorType marks a failed load-more. Typing in the search box schedules a
 * delayed reload through the handler. Confirming builds one AddLayerBean per selection and submits
 * them under a tag. When codeResult echoes that tag, the host activity gets a result and finishes.
 */
package com.garderel.hello.ui.materials.fragment.team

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
import baseadapter.BaseQuickAdapter
import recycler.GridSpacingItemDecoration

class TeamImagesFragment: BaseViewModelFragment<MaterialViewModel>(){

    private lateinit var binding: FragmentCloudImagesBinding
    /**
     * Last page loaded into the list. Load-more requests pageNum + 1, and the counter only
     * advances when that page comes back non-empty, so failed or empty pages are requested again.
     */
    private var pageNum = 1

    private var liveId = ""
    private var sceneId = ""
    private var programId = ""
    private var coverageType = 2 //2场景覆盖，否则节目覆盖
    /**
     * Stays -1 until materialsData arrives. It is only used as parentIndex when coverageType is
     * not 2.
     */
    private var sceneSize = -1

    /**
     * Maps adapter position to record. mutableMapOf keeps insertion order, so iteration follows
     * selection order for both renumbering and submission. Positions only hold for the current
     * list, which is why a refresh clears the map.
     */
    private val selectedRecords = mutableMapOf<Int, CloudRecordBean>()

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View {
        binding = FragmentCloudImagesBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.loadTeamImages(pageNum)

        viewModel.materialsData.observe(viewLifecycleOwner) {
            this.liveId = it.liveId
            this.sceneId = it.sceneId
            this.programId = it.programId
            this.coverageType = it.coverageType
            this.sceneSize = it.sceneSize
        }

        val list = arrayListOf<CloudRecordBean>()
        val adapter = LocalRecordAdapter(R.layout.item_cloud_image, list)
        binding.recyclerView.layoutManager = GridLayoutManager(requireAppContext(), 3)
        binding.recyclerView.adapter = adapter
        (binding.recyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        binding.recyclerView.addItemDecoration(GridSpacingItemDecoration(3, 3, 3))

        viewModel.teamImages.observe(viewLifecycleOwner){
            val data = it.records
            //如果是加载更多
            if (adapter.isLoadingMore){
                //停止继续加载
                if (data.isEmpty()){
                    adapter.loadMoreEnd(R.layout.item_load_end_horizontal)
                }else{ //否则追加数据
                    // Example: with pageNum 1, load-more asks for page 2, and non-empty data sets
                    // pageNum to 2.
                    pageNum++
                    adapter.addData(data)
                    adapter.loadMoreComplete()
                }
            //否则刷新列表
            }else{
                // An initial or search result replaces the list, so position-keyed selections
                // would point at the wrong records. pageNum is reset by the handler, not here.
                selectedRecords.clear()
                adapter.setNewData(data)
            }
        }

        adapter.setOnLoadMoreListener(binding.recyclerView, object : BaseQuickAdapter.LoadMoreListener2{
            override fun onLoadMore() {
                adapter.showLoadMoreLoading(R.layout.item_load_horizontal)
                // Passes the current search text so later pages stay filtered the same way as page
                // 1.
                viewModel.loadTeamImages(pageNum + 1, binding.clearEditText.text.toString())
            }

            override fun onRetry() {
                adapter.showLoadMoreLoading(R.layout.item_load_horizontal)
                viewModel.loadTeamImages(pageNum + 1, binding.clearEditText.text.toString())
            }
        })

        viewModel.errorType.observe(viewLifecycleOwner){
            // Only errors tagged "getTeamImages" switch the footer to the failed state, from which
            // onRetry can run.
            if (it == "getTeamImages"){
                adapter.loadMoreFail(R.layout.item_load_failed_horizontal)
            }
        }

        binding.clearEditText.addTextChangedListener(object: TextWatcher{
            override fun beforeTextChanged(p0: CharSequence, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(content: CharSequence, p1: Int, p2: Int, p3: Int) {
                // Debounce: each keystroke cancels the pending message and posts a new one 500 ms
                // later. Only a 500 ms pause reaches the handler, which reads the box's text
                // rather than message.obj.
                handler.removeMessages(1)
                val message = Message()
                message.what = 1
                message.obj = content.toString()
                handler.sendMessageDelayed(message, 500)
            }

            override fun afterTextChanged(p0: Editable) {

            }
        })

        adapter.setOnItemClickListener { itemView, i ->
            onItemClicked(list, adapter, itemView, i)
        }

        binding.tvAdd.setOnClickListener {
            onConfirmClicked(it)
        }

        viewModel.codeResult.observe(viewLifecycleOwner){
            // The tag matches the one passed in onConfirmClicked, so other submissions are
            // ignored. The activity gets RESULT_CANCELED with type 3 and the coverage type, then
            // finishes.
            if(it == "TeamImagesFragment"){
                activity?.apply {
                    val intent = Intent().apply {
                        putExtra("type", 3)
                        putExtra("coverageType", coverageType)
                    }
                    setResult(Activity.RESULT_CANCELED, intent)
                    finish()
                }
            }
        }
    }

    /**
     * 列表条目点击事件
     */
    private fun onItemClicked(list: ArrayList<CloudRecordBean>, adapter: LocalRecordAdapter, view: View, i: Int){
        val cloudImage = list[i]
        // Items with status 0 cannot be selected.
        if (cloudImage.status == 0) return

        if (!cloudImage.isCheck){
            cloudImage.isCheck = true
            // Numbers the new pick after the existing ones. With two already picked, it becomes 3.
            cloudImage.position = selectedRecords.size + 1

            selectedRecords[i] = cloudImage
            adapter.notifyItemChanged(i)
        }else{
            // Deselecting rebuilds copies of every record with marks cleared, then renumbers the
            // remaining picks 1..n in selection order. Example: positions 4, 0, 7 numbered 1, 2,
            // 3; deselecting 0 gives 4→1 and 7→2.
            selectedRecords.remove(i)
            val newList = arrayListOf<CloudRecordBean>()
            list.forEach {
                val newCloudImage = it.copy()
                newCloudImage.isCheck = false
                newCloudImage.position = -1

                newList.add(newCloudImage)
            }
            var index = 1
            selectedRecords.forEach { data ->
                newList[data.key].let {
                    it.isCheck = true
                    it.position = index
                }
                index++
            }
            adapter.updateList(newList)
        }

    }

    /**
     * 添加按钮完成点击事件
     */
    private fun onConfirmClicked(view: View) {
        val addLayerBeans = arrayListOf<AddLayerBean>()
        selectedRecords.forEach {
            val cloudImage = it.value
            val width = cloudImage.width
            val height = cloudImage.height
            // Centers the image on a 1080×1920 canvas using integer division. A width of 480 gives
            // indexX 300; images larger than the canvas give negative offsets.
            val indexX = (1080 - width) / 2
            val indexY = (1920 - height) / 2
            addLayerBeans.add(AddLayerBean().apply {
                this.liveId = this@TeamImagesFragment.liveId
                // Coverage type 2 attaches the layer to the scene with parentIndex -1. Otherwise
                // it attaches to the program, with parentIndex sceneSize and the scene id.
                if (this@TeamImagesFragment.coverageType == 2){
                    this.relevancyId = this@TeamImagesFragment.sceneId
                    this.parentIndex = -1
                }else{
                    this.relevancyId = this@TeamImagesFragment.programId
                    this.parentIndex = sceneSize
                    this.sceneId = this@TeamImagesFragment.sceneId
                }
                this.coverageType = this@TeamImagesFragment.coverageType
                this.elementId = cloudImage.materialId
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
                this.opacity = 1f
            })
        }

        //提交数据，等待代码返回，根据flag判断回调，最后在立即关闭上层activity
        viewModel.submitJsonWithCode(JsonUtils.toJson(addLayerBeans), "TeamImagesFragment")
    }

    override fun onDetach() {
        super.onDetach()
        // Drops any pending search message so the handler cannot touch the view model or binding
        // after detach.
        handler.removeCallbacksAndMessages(null)
    }

    override fun getViewModelClass(): Class<MaterialViewModel> {
        return MaterialViewModel::class.java
    }

    /**
     * Returning false lets Handler.handleMessage run as well, and the default implementation does
     * nothing.
     */
    private val handler = Handler(Looper.getMainLooper()){
        if (it.what == 1){
            pageNum = 1
            viewModel.loadTeamImages(pageNum, binding.clearEditText.text.toString())
        }
        false
    }
}
