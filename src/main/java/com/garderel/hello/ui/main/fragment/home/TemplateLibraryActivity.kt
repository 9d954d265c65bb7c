/*
 * Shows a two-column grid of template records, with type tabs along the top and paged loading at
 * the bottom, all driven by TemplateViewModel. initData first requests the type list, whose
 * arrival builds the tabs, then requests page 1 with an empty type and wires up the grid. Each
 * pagingLiveData result either replaces the grid or, during a load-more, is appended to it.
 * Selecting a tab resets paging before fetching that type. Tapping a card opens the detail screen
 * with a shared-element transition.
 */
package com.garderel.hello.ui.main.fragment.home

import baseadapter.BaseQuickAdapter
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import androidx.core.app.ActivityOptionsCompat
import androidx.core.util.Pair
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import app.AppUtils
import com.google.android.material.tabs.TabLayout
import com.garderel.hello.R
import com.garderel.hello.base.BaseMVVMActivity
import com.garderel.hello.bean.main.HotRecords
import com.garderel.hello.ui.main.adapter.HotRecordAdapter2
import com.garderel.hello.viewmodel.TemplateViewModel
import app.binding.ActivityTemplateLibraryBinding

class TemplateLibraryActivity : BaseMVVMActivity<TemplateViewModel>() {
    private lateinit var binding: ActivityTemplateLibraryBinding
    /**
     * Last page shown. Load-more always asks for page + 1, and page only advances when that
     * request returns records.
     */
    private var page: Int = 1
    private val records: MutableList<HotRecords> = mutableListOf()
    private val adapter: HotRecordAdapter2 by lazy {
        HotRecordAdapter2(
            R.layout.item_template_library, records
        )
    }
    /**
     * Dict key of the selected tab, sent with every list request. The empty default matches the
     * first tab's key and the initial request in setupRecyclerView.
     */
    private var templateType = ""
    // The first tab is selected automatically when added; that selection must not reload the list
    private var skipNextTabSelect = true

    override fun getContentView(): View {
        binding = ActivityTemplateLibraryBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun initData(bundle: Bundle?) {
        initTabs()
        setupRecyclerView()
        binding.ivBack.setOnClickListener { closeOnClick(it) }
    }

    override fun setLightStatusBar() {
        window.statusBarColor = getResColor(R.color.light_black_background)
        insetsController.isAppearanceLightStatusBars = false
    }

    override fun getViewModelClass(): Class<TemplateViewModel> = TemplateViewModel::class.java

    private fun setupRecyclerView() {
        // The first tab's list is fetched here, which is why skipNextTabSelect starts true.
        viewModel.loadTemplateList(1, "")
        binding.recyclerView.layoutManager = GridLayoutManager(this, 2)
        binding.recyclerView.adapter = adapter
        (binding.recyclerView.itemAnimator as SimpleItemAnimator).setSupportsChangeAnimations(false)
        viewModel.pagingLiveData.observe(this) { value ->
            val records = value.records
            // A load-more result is appended and any other result replaces the grid. Example: with
            // page 1 shown, load-more asks for page 2; if eight records arrive, page becomes 2 and
            // the next load-more asks for 3. An empty reply ends loading and leaves page
            // unchanged.
            if (adapter.isLoadingMore()) {
                if (records.isEmpty()) adapter.loadMoreEnd(R.layout.item_load_end_horizontal)
                else {
                    page++
                    adapter.addData(records)
                    adapter.loadMoreComplete()
                }
            } else adapter.setNewData(records)
        }
        binding.recyclerView.let {
            adapter.setOnLoadMoreListener(
                it,
                object : BaseQuickAdapter.LoadMoreListener2 {
                    override fun onLoadMore() {
                        viewModel.loadTemplateList(page + 1, templateType)
                    }

                    // Reached after loadMoreFail. The footer goes back to its loading layout
                    // before the same page is requested again.
                    override fun onRetry() {
                        adapter.showLoadMoreLoading(R.layout.item_load_horizontal)
                        viewModel.loadTemplateList(page + 1, templateType)
                    }
                })
        }
        viewModel.errorType.observe(this) {
            // Only failures tagged with this request name switch the footer to its failed layout;
            // other error types are ignored here.
            if (it == "getTemplateList") {
                adapter.loadMoreFail(R.layout.item_load_failed_horizontal)
            }
        }

        adapter.setOnItemClickListener { view, i ->
            openTemplateDetail(view, i)
        }
    }

    /**
     * RESULT_OK from the detail screen closes this screen too; any other result keeps it open.
     */
    private val detailLauncher = registerForActivityResult(StartActivityForResult()) {
        if (it.resultCode == Activity.RESULT_OK) {
            finish()
        }
    }

    private fun openTemplateDetail(view: View, i: Int) {
        // The tapped position indexes the records field directly, so it must match the adapter's
        // row order.
        val item = records[i]
        val coverUrl = "${AppUtils.ossPrefix}/${item.coverUrl}"
        val intent = Intent(this, TemplateDetailsActivity2::class.java)
        val bundle = Bundle()
        bundle.putString("templateId", item.id)
        bundle.putString("coverUrl", coverUrl)
        bundle.putInt("position", i)
        bundle.putString("templateType", templateType)
        bundle.putBoolean("isRefresh", true)
        intent.putExtras(bundle)
        // Both shared-element pairs use the tapped card, under two different transition names.
        val transitionName = Pair.create(view, resources.getString(R.string.transition_animation))
        val userNameName = Pair.create(view, resources.getString(R.string.viewPager_animation))
        val transitionActivityOptions =
            ActivityOptionsCompat.makeSceneTransitionAnimation(this, transitionName, userNameName)

        detailLauncher.launch(intent, transitionActivityOptions)
    }

    private fun closeOnClick(view: View) {
        finish()
    }

    private fun addTab(key: String, name: String) {
        val tabView = LayoutInflater.from(this).inflate(R.layout.item_tab, null)
        tabView.findViewById<TextView>(R.id.tv_name).text = name
        val tab = binding.tabLayout.newTab()
        tab.setCustomView(tabView)
        // The dict key stored here is read back as templateType when the tab is selected.
        tab.tag = key
        binding.tabLayout.addTab(tab)
    }

    private fun initTabs() {
        viewModel.loadTemplateTypes()
        viewModel.templateTypeLiveData.observe(this) {
            // An empty type list adds no tabs. Otherwise a fixed first tab with an empty key comes
            // first, followed by one tab for each child of the first entry only.
            if (it.isNotEmpty()) {
                addTab("", "热门")
                for (templateType in it[0].children) addTab(
                    templateType.dictKey, templateType.dictValue
                )
            }
        }

        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab) {
            }

            override fun onTabSelected(tab: TabLayout.Tab) {
                // Highlighting runs before the skip check, so the automatically selected first tab
                // is still styled.
                tab.view.findViewById<View>(R.id.indicator).visibility = View.VISIBLE
                tab.view.findViewById<TextView>(R.id.tv_name)
                    .setTextColor(getResColor(R.color.white))
                if (skipNextTabSelect) {
                    skipNextTabSelect = false
                    return
                }
                templateType = "${tab.tag}"
                // Page, records and the load-more footer are reset and the grid is redrawn empty
                // before page 1 of the new type is requested.
                page = 1
                records.clear()
                adapter.resetLoadMore()
                adapter.notifyDataSetChanged()
                viewModel.loadTemplateList(page, templateType)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                tab.view.findViewById<View>(R.id.indicator).visibility = View.GONE
                tab.view.findViewById<TextView>(R.id.tv_name)
                    .setTextColor(getResColor(R.color.text_grey))
            }

        })
    }
}
