/*
 * Shows a horizontal row of template categories above a horizontal, paged list of template
 * records, both fed by one SceneViewModel. Picking a category resets paging and reloads page 1
 * with that category's key. Scrolling to the end asks for page + 1 of the selected category.
 * Record pages all arrive on renameFragmentResult and are either appended or replace the list.
 * Tapping a vip record while the member flag is false opens MemberActivity instead of loading the
 * record.
 */
package com.garderel.hello.ui.edit.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.HotRecordAdapter
import app.adapter.TemplateTypeAdapter
import app.binding.FragmentTemplateLibraryBinding
import baseadapter.BaseQuickAdapter
import recycler.SpaceItemDecoration
import com.garderel.hello.R
import com.garderel.hello.base.BaseViewModelFragment
import com.garderel.hello.bean.TemplateTypeBean
import com.garderel.hello.bean.json.PagingBean
import com.garderel.hello.bean.main.HotRecords
import com.garderel.hello.ui.edit.MemberActivity
import com.garderel.hello.viewmodel.SceneViewModel

/**
 * 功能描述：模板
 */
class TemplateFragment : BaseViewModelFragment<SceneViewModel>() {
    private lateinit var binding: FragmentTemplateLibraryBinding
    /**
     * Set from submitResult; decides whether vip records may be opened.
     */
    private var member = false
    /**
     * Last page held in the list; it grows only when a load-more page comes back non-empty, so a
     * failed or empty request leaves it alone and a retry asks for the same page + 1.
     */
    private var page = 1
    /**
     * Stays 2 until timbreState emits; handed to MemberActivity as a string extra.
     */
    private var liveType = 2
    private val templateTypes = arrayListOf<TemplateTypeBean>()
    private val records = arrayListOf<HotRecords>()

    override fun getViewModelClass(): Class<SceneViewModel> {
        return SceneViewModel::class.java
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View {
        binding = FragmentTemplateLibraryBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewModel.setFragment(this)

        viewModel.timbreState.observe(viewLifecycleOwner) { state: Int ->
            liveType = state
        }

        setupTypeList()
        setupRecordList()
    }

    /**
     * Built with the records list, which the click listener indexes by adapter position.
     */
    private val recordAdapter: HotRecordAdapter =
        HotRecordAdapter(R.layout.item_template_data, records)

    private fun setupRecordList() {
        viewModel.loadTemplateList(1, "")
        binding.rvData.adapter = recordAdapter
        binding.rvData.layoutManager = LinearLayoutManager(requireAppContext(), RecyclerView.HORIZONTAL, false)
        binding.rvData.addItemDecoration(SpaceItemDecoration(
            resources.getDimension(R.dimen.dp10).toInt(),
        ))
        viewModel.submitResult.observe(viewLifecycleOwner) { member: Boolean ->
            this.member = member
        }
        viewModel.renameFragmentResult.observe(viewLifecycleOwner) { sceneData: PagingBean<HotRecords> ->
            val newData = sceneData.records
            // Tells a load-more reply from a first-page or category-switch reply. For example,
            // with page = 1 a scroll requests page 2; a non-empty reply sets page to 2, so the
            // next scroll requests page 3.
            if (recordAdapter.isLoadingMore()) {
                if (newData.isEmpty()) {
                    recordAdapter.loadMoreEnd(R.layout.item_load_end)
                } else {
                    page++
                    recordAdapter.addData(newData)
                    recordAdapter.loadMoreComplete()
                }
            } else {
                // A first-page reply replaces whatever the adapter held.
                recordAdapter.setNewData(newData)
            }
        }
        recordAdapter.resetLoadMore()
        recordAdapter.setOnLoadMoreListener(binding.rvData, object : BaseQuickAdapter.LoadMoreListener2 {
            override fun onLoadMore() {
                val type = selectedType()
                viewModel.loadTemplateList(page + 1, type.templateType)
            }

            override fun onRetry() {
                recordAdapter.showLoadMoreLoading(R.layout.item_load)
                val type = selectedType()
                viewModel.loadTemplateList(page + 1, type.templateType)
            }
        })

        // Only failures of the list request switch the footer to the failed layout.
        viewModel.errorType.observe(viewLifecycleOwner) { type: String ->
            if ("getTemplateList" == type) {
                recordAdapter.loadMoreFail(R.layout.item_load_failed)
            }
        }
        recordAdapter.setOnItemClickListener { view: View?, position: Int ->
            if (isClickInterval()) {
                val record = records[position]

                // A record with vip == 1 is opened only once submitResult has reported true.
                if (record.vip == 1 && !member) {
                    val bundle = Bundle()
                    bundle.putString("liveType", liveType.toString())
                    launchActivityWithExtras(MemberActivity::class.java, bundle)
                    return@setOnItemClickListener
                }

                viewModel.loadHotRecords(record.id)
            }
        }
    }

    // The types and the first page load side by side, and that page asks for the next one at once:
    // until the types are there, the list is the unfiltered one.
    private fun selectedType() = if (templateTypes.isEmpty()) TemplateTypeBean("", "全部") else typeAdapterLazy.getSelectedItem()

    /**
     * Created on first use, which is in setupTypeList.
     */
    private val typeAdapterLazy: TemplateTypeAdapter by lazy {
        TemplateTypeAdapter(R.layout.item_template_type, templateTypes)
    }

    private fun setupTypeList() {
        viewModel.loadTemplateTypes()
        binding.rvType.adapter = typeAdapterLazy
        binding.rvType.layoutManager = LinearLayoutManager(requireAppContext(), RecyclerView.HORIZONTAL, false)
        viewModel.getTemplateLive().observe(viewLifecycleOwner) { templateTypeBeans: List<com.garderel.hello.bean.main.TemplateTypeBean> ->
            templateTypes.clear()
            // The leading entry has an empty key, so position 0 loads the unfiltered list, as
            // selectedType does before any types arrive.
            templateTypes.add(TemplateTypeBean("", "全部"))

            if (templateTypeBeans.isNotEmpty()) {
                // Only the children of the first returned bean become categories; an empty reply
                // leaves just the "全部" entry.
                for (type in templateTypeBeans[0].children) {
                    templateTypes.add(TemplateTypeBean(type.dictKey, type.dictValue))
                }
            }

            typeAdapterLazy.notifyDataSetChanged()
        }
        typeAdapterLazy.setOnItemClickListener { view: View?, position: Int ->
            val type = templateTypes[position]
            typeAdapterLazy.setSelectedPosition(position)
            // Paging restarts. The list is cleared and the load-more state is reset before the
            // request, so the page 1 reply takes the setNewData branch rather than being appended.
            page = 1
            records.clear()
            recordAdapter.resetLoadMore()
            recordAdapter.notifyDataSetChanged()
            viewModel.loadTemplateList(page, type.templateType)
        }
    }

}
