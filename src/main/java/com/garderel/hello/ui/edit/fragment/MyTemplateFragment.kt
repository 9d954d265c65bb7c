/*
 * Shows the user's own templates in a horizontal, paged list backed by SceneViewModel LiveData.
 * onViewCreated builds the adapter, subscribes to the view model's states and requests the first
 * page. Each programState2 result is appended when it answers a load-more, otherwise it replaces
 * the shown data. pageIndex tracks the last appended page and is reset to 1 whenever fragmentState
 * or saveResult forces a first-page reload. Taps are gated by the cached membership flag, and the
 * more icon leads through an options dialog and a delete confirmation to removeElements.
 */
package com.garderel.hello.ui.edit.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import app.adapter.TemplateAdapter
import app.binding.FragmentMyTemplateBinding
import app.bridge.Operation
import app.bridge.OperationCallback
import baseadapter.BaseQuickAdapter
import com.garderel.hello.R
import com.garderel.hello.base.BaseViewModelFragment
import com.garderel.hello.bean.edit.template.MyTemplate
import com.garderel.hello.ui.edit.MemberActivity
import com.garderel.hello.viewmodel.SceneViewModel
import dialog.DeleteDialog
import dialog.MyTemplateDialog

class MyTemplateFragment: BaseViewModelFragment<SceneViewModel>() {

    lateinit var binding: FragmentMyTemplateBinding

    /**
     * Last page appended. Load-more asks for pageIndex + 1, so after the first page (1) it
     * requests page 2 and becomes 2 only if that page has records.
     */
    private var pageIndex: Int = 1

    /**
     * Taken from submitResult and false until it emits, so VIP templates open MemberActivity until
     * then.
     */
    private var isMember: Boolean = false

    /**
     * Taken from timbreState and passed on only as the "liveType" extra when opening
     * MemberActivity.
     */
    private var liveType: Int = 2

    override fun getViewModelClass(): Class<SceneViewModel> = SceneViewModel::class.java

    override fun createContentView(inflater: LayoutInflater,container: ViewGroup?): View {
        binding = FragmentMyTemplateBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The fragment is handed to the view model before the first load is requested.
        viewModel.setFragment(this)
        viewModel.loadMyTemplates()
        val list: MutableList<MyTemplate> = arrayListOf()
        val adapter = TemplateAdapter(R.layout.item_my_template, list)
        binding.recyclerView.adapter = adapter
        binding.recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        viewModel.timbreState.observe(viewLifecycleOwner) {
            liveType = it
        }
        viewModel.submitResult.observe(viewLifecycleOwner) {
            isMember = it
        }
        // The emitted value is ignored; any emission restarts paging from the first page.
        viewModel.fragmentState.observe(viewLifecycleOwner) {
            pageIndex = 1
            viewModel.loadMyTemplates()
        }
        //我的模板分页数据
        viewModel.programState2.observe(viewLifecycleOwner) { pageBean ->
            val records = pageBean.records
            // adapter.isLoadingMore separates a load-more response, which is appended, from a
            // first-page or refresh response, which replaces the data.
            if (adapter.isLoadingMore) {
                // An empty load-more page shows the end footer and leaves pageIndex unchanged.
                if (records.isEmpty()) {
                    adapter.loadMoreEnd(R.layout.item_load_end)
                } else {
                    pageIndex++
                    adapter.addData(records)
                    adapter.loadMoreComplete()
                }
            } else {
                // The refresh path replaces the data; pageIndex was already reset by whoever
                // triggered the reload.
                adapter.setNewData(records)
            }
            // Empty-state visibility is decided from the list handed to the adapter at creation.
            if (list.isEmpty()) {
                binding.ivDefault.visibility = View.VISIBLE
                binding.tvDefault.visibility = View.VISIBLE
            } else {
                binding.ivDefault.visibility = View.GONE
                binding.tvDefault.visibility = View.GONE
            }
        }
        // Load-more state is reset before the listener is attached.
        adapter.resetLoadMore()
        adapter.setOnLoadMoreListener(binding.recyclerView, object : BaseQuickAdapter.LoadMoreListener2 {
            override fun onLoadMore() {
                viewModel.loadMyTemplates(pageIndex + 1)
            }

            // The loading footer replaces the failure footer, then the same next page is requested
            // again.
            override fun onRetry() {
                adapter.showLoadMoreLoading(R.layout.item_load)
                viewModel.loadMyTemplates(pageIndex + 1)
            }
        })
        // Only the "myTemplateList" error key is handled here; it turns the footer into a retry
        // footer.
        viewModel.errorType.observe(viewLifecycleOwner) {
            when (it){
                "myTemplateList" -> { adapter.loadMoreFail(R.layout.item_load_failed) }
            }
        }
        adapter.setOnItemClickListener { view, i -> onTemplateClick(list, view, i) }
        adapter.addChildClickViewIds(R.id.iv_more)
        adapter.setOnItemChildClickListener { baseRecyclerAdapter, view, i -> onTemplateChildClick(list, baseRecyclerAdapter, view, i) }
        viewModel.saveResult.observe(viewLifecycleOwner) {
            pageIndex = 1
            viewModel.loadMyTemplates()
        }
    }

    private fun onTemplateClick(list: MutableList<MyTemplate>, view: View?, position: Int) {
        // Returns early when isClickInterval() is false, so rapid repeated taps are dropped.
        if (!isClickInterval()) {
            return
        }
        val template: MyTemplate = list[position]
        // A template with vip == 1 opens MemberActivity for a non-member, e.g. liveType 2 is sent
        // as "2", and no details are loaded.
        if (template.vip == 1 && !isMember){
            val bundle = Bundle()
            bundle.putString("liveType", liveType.toString())
            launchActivityWithExtras(MemberActivity::class.java, bundle)
            return
        }
        viewModel.loadTemplateDetails(template.id)
    }

    private fun onTemplateChildClick(list: MutableList<MyTemplate>, adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val dialog = MyTemplateDialog()
        dialog.setListener(object : OperationCallback {
            override fun reportOperationEvent(operation: Operation) {
                super.reportOperationEvent(operation)
                when (operation) {
                    Operation.Delete -> {
                        val deleteDialog = DeleteDialog()
                        deleteDialog.setListener(object : OperationCallback {
                            override fun reportOperationEvent(operation: Operation) {
                                super.reportOperationEvent(operation)
                                if (operation == Operation.Delete) {
                                    // The id is read from list at confirmation time, using the
                                    // position captured when the options dialog opened.
                                    viewModel.removeElements(list[position].id)
                                }
                            }
                        })
                        deleteDialog.show(childFragmentManager, "deleteDialog")
                    }
                    else -> {}
                }
            }
        })
        dialog.show(childFragmentManager, "myTemplateDialog")
    }
}
