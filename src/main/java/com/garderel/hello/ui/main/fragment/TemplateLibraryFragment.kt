/*
 * Shows a tabbed, two-column grid of template records that HomeViewModel loads page by page.
 * setupTabs builds one tab per child of the first type group, after a leading tab with an empty
 * key. Selecting a tab resets paging and requests page 1 for that tab's key. setupList wires the
 * grid, pull-to-refresh and load-more. Its hotRecords observer appends a page while load-more is
 * running and otherwise replaces the list. page and templateType are shared by every request path,
 * and tapping an item opens a details screen that receives all loaded records.
 */
package com.garderel.hello.ui.main.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import androidx.core.app.ActivityOptionsCompat
import androidx.core.util.Pair
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import app.binding.FragmentTemplateBinding
import app.json.JsonUtils
import com.google.android.material.tabs.TabLayout
import com.garderel.hello.R
import com.garderel.hello.base.BaseViewModelFragment
import com.garderel.hello.bean.main.HotRecords
import com.garderel.hello.ui.main.adapter.HotRecordAdapter2
import com.garderel.hello.ui.main.fragment.home.TemplateDetailsActivity2
import com.garderel.hello.viewmodel.HomeViewModel
import baseadapter.BaseQuickAdapter

class TemplateLibraryFragment : BaseViewModelFragment<HomeViewModel>() {
    private lateinit var binding: FragmentTemplateBinding
    /**
     * Last page appended so far; load-more asks for page + 1, and page rises only when that page
     * comes back non-empty, e.g. after page 1 a request for 2 returning items sets page to 2, so
     * the next request is 3.
     */
    private var page: Int = 1
    private val records = mutableListOf<HotRecords>()
    /**
     * Key of the selected tab, with an empty string for the leading tab, matching the key used by
     * the initial load in setupList.
     */
    private var templateType = ""
    private val adapter: HotRecordAdapter2 by lazy {
        HotRecordAdapter2(
            R.layout.item_template_library,
            records
        )
    }
    /**
     * TabLayout selects the first tab added, which would otherwise trigger a second load on top of
     * the one in setupList.
     */
    private var firstTabSelect = true
    override fun createContentView(
        inflater: LayoutInflater,
        parent: ViewGroup?
    ): View {
        binding = FragmentTemplateBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onViewInflated() {
        super.onViewInflated()
        windowInsetsController.isAppearanceLightStatusBars = false
    }

    override fun getViewModelClass(): Class<HomeViewModel> = HomeViewModel::class.java

    override fun onViewCreated(contentView: View, savedInstanceState: Bundle?) {
        super.onViewCreated(contentView, savedInstanceState)
        viewModel.setFragment(this@TemplateLibraryFragment)
        setupTabs()
        setupList()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) windowInsetsController.isAppearanceLightStatusBars = false
    }

    private fun createTab(key: String, name: String) {
        val inflater = LayoutInflater.from(requireAppContext())
        val tabView = inflater.inflate(R.layout.item_tab, null)
        tabView.findViewById<TextView>(R.id.tv_name).text = name
        val tab = binding.tabLayout.newTab()
        tab.customView = tabView
        tab.tag = key
        binding.tabLayout.addTab(tab)
    }

    private fun setupList() {
        viewModel.loadHotRecords(1, "")
        binding.recyclerView.layoutManager =
            GridLayoutManager(requireAppContext(), 2)
        binding.recyclerView.adapter = adapter
        (binding.recyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        binding.swipeRefreshLayout.setOnRefreshListener {
            refreshList()
        }
        viewModel.hotRecords.observe(viewLifecycleOwner) {
            // Any response, paged or not, ends the pull-to-refresh spinner.
            if (binding.swipeRefreshLayout.isRefreshing) {
                binding.swipeRefreshLayout.isRefreshing = false
            }
            val list = it.records
            // Only a load-more response is appended: an empty page ends paging with the end
            // footer, otherwise page advances. Initial loads, refreshes and tab changes fall
            // through to setNewData and replace the list.
            if (adapter.isLoadingMore) {
                if (list.isEmpty()) {
                    adapter.loadMoreEnd(R.layout.item_load_end_horizontal)
                } else {
                    page++
                    adapter.addData(list)
                    adapter.loadMoreComplete()
                }
            } else {
                adapter.setNewData(list)
            }
        }
        adapter.setOnLoadMoreListener(binding.recyclerView, object : BaseQuickAdapter.LoadMoreListener2 {
            override fun onLoadMore() {
                // Passing templateType keeps paging inside the currently selected tab.
                viewModel.loadHotRecords(page + 1, templateType)
            }

            override fun onRetry() {
                adapter.showLoadMoreLoading(R.layout.item_load_horizontal)
                viewModel.loadHotRecords(page + 1, templateType)
            }
        })

        viewModel.errorType.observe(viewLifecycleOwner) {
            // Only a failure tagged "getTemplateList" turns the footer into the failed state;
            // onRetry then shows loading and asks for the same page again.
            if (it == "getTemplateList") {
                adapter.loadMoreFail(R.layout.item_load_failed_horizontal)
            }
        }
        adapter.setOnItemClickListener { view, position ->
            openDetail(view, position)
        }
    }

    private fun refreshList() {
        // Not a load-more, so the response replaces the list through setNewData.
        page = 1
        viewModel.loadHotRecords(1, templateType)
    }

    private fun openDetail(view: View, position: Int) {
        val intent =
            Intent(requireAppContext(), TemplateDetailsActivity2::class.java)
        // The whole loaded list goes along so the details screen can move between items, with
        // position indexing into it.
        val json = JsonUtils.toJson(records)
        val bundle = Bundle().apply {
            putString("json", json)
            putInt("position", position)
            putString("templateType", templateType)
            putBoolean("isRefresh", true)
        }
        intent.putExtras(bundle)
        // Both shared-element pairs use the tapped view, under two different transition names.
        val options = ActivityOptionsCompat.makeSceneTransitionAnimation(
            requireActivity(),
            Pair.create<View, String>(
                view,
                resources.getString(R.string.transition_animation)
            ),
            Pair.create<View, String>(
                view,
                resources.getString(R.string.viewPager_animation)
            )
        )
        loginLauncher2.launch(intent, options)
    }

    /**
     * Registered as a property initializer so registration happens before the fragment starts; a
     * RESULT_OK result is passed on to the view model as the "LoginResult" instruction.
     */
    private val loginLauncher2 = registerForActivityResult(StartActivityForResult()) {
        if (it.resultCode == Activity.RESULT_OK) {
            viewModel.setInstruction("LoginResult")
        }
    }

    private fun setupTabs() {
        viewModel.loadTemplateTypes()
        viewModel.templateTypes.observe(viewLifecycleOwner) {
            // An empty type list leaves the current tabs in place; removing all tabs first keeps
            // repeated emissions from duplicating them.
            if (it.isNotEmpty()) {
                binding.tabLayout.removeAllTabs()
                createTab("", "热门")
                it[0].children.forEach { tt ->
                    createTab(tt.dictKey, tt.dictValue)
                }
            }
        }
        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                // The indicator and text colour are the only selection styling, so unselect must
                // undo what onTabSelected sets.
                tab.view.findViewById<View>(R.id.indicator).visibility = View.GONE
                tab.view.findViewById<TextView>(R.id.tv_name).setTextColor(getColor(R.color.text_grey))
            }

            override fun onTabSelected(tab: TabLayout.Tab) {
                tab.view.findViewById<View>(R.id.indicator).visibility = View.VISIBLE
                tab.view.findViewById<TextView>(R.id.tv_name).setTextColor(getColor(R.color.white))
                // The first selection only styles the tab; the initial list is loaded in setupList()
                if (firstTabSelect) {
                    firstTabSelect = false
                    return
                }
                // The tag is the key stored by createTab.
                val type = tab.tag.toString()
                templateType = type
                page = 1
                // Clearing items and load-more state first stops the old tab's items and footer
                // from showing while the new page loads.
                records.clear()
                adapter.resetLoadMore()
                adapter.notifyDataSetChanged()
                viewModel.loadHotRecords(page, type)
            }
        })
    }
}
