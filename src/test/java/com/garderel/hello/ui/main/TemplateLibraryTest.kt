/*
 * Tests the template library tab's paging and refresh against TestServer, whose templateCopies
 * adds extra templates of one type before the tab loads. The list's BaseQuickAdapter is read
 * directly: data holds the loaded templates, while itemCount also counts the footer. Scrolling to
 * the last loaded row brings in the next page of 10, and a pull reloads only the first page.
 */
package com.garderel.hello.ui.main

import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import baseadapter.BaseQuickAdapter
import com.garderel.hello.R
import com.garderel.hello.TestServer
import com.garderel.hello.bean.main.HotRecords
import com.garderel.hello.guest
import com.garderel.hello.mainTab
import com.garderel.hello.next
import com.garderel.hello.settle
import com.garderel.hello.ui.main.fragment.home.TemplateDetailsActivity2
import com.garderel.hello.waitFor
import com.google.android.material.tabs.TabLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TemplateLibraryTest {
    private val server = TestServer.server

    @Before
    fun setUp() = guest()

    @After
    fun tearDown() {
        server.templateCopies("605", 0)
        server.templateCopies("604", 0)
    }

    @Test
    fun typeTabsPageToTheEnd() {
        server.templateCopies("605", 10) // 生活服务: 11 templates, two pages of 10
        val main = mainTab(R.id.rb_template)
        val tabs = main.findViewById<TabLayout>(R.id.tabLayout)
        val list = main.findViewById<RecyclerView>(R.id.recyclerView)
        @Suppress("UNCHECKED_CAST")
        val adapter = list.adapter as BaseQuickAdapter<HotRecords, *>
        // Four type tabs, and before any tab is picked the list shows the 3 templates of the first
        // one.
        waitFor { tabs.tabCount == 4 && adapter.data.size == 3 }
        tabs.getTabAt(3)!!.select()
        // A page holds 10, so the first page of the 11 templates stops at 10.
        waitFor { adapter.data.size == 10 }
        list.scrollToPosition(9)
        // Scrolling to the last loaded row asks for page two, which adds the one remaining
        // template.
        waitFor { adapter.data.size == 11 }
        assertEquals("门店探访11", adapter.data[10].templateName)
        list.scrollToPosition(10)
        waitFor { adapter.itemCount == 12 } // the third page is empty: the end footer shows
    }

    @Test
    fun pullToRefreshReloadsTheFirstPageAndATapOpensTheTemplate() {
        server.templateCopies("604", 10) // 知识教育: 12 templates
        val main = mainTab(R.id.rb_template)
        val list = main.findViewById<RecyclerView>(R.id.recyclerView)
        // A star-projected cast is enough here, since only the sizes are read.
        val adapter = list.adapter as BaseQuickAdapter<*, *>
        waitFor { adapter.data.size == 3 }
        main.findViewById<TabLayout>(R.id.tabLayout).getTabAt(2)!!.select()
        waitFor { adapter.data.size == 10 }
        list.scrollToPosition(9)
        waitFor { adapter.data.size == 12 }
        list.scrollToPosition(0)
        // Lets the scroll back to the top finish before the refresh runs.
        settle(100)
        pull(main.findViewById(R.id.swipeRefreshLayout))
        // The refresh drops the two rows of page two, leaving only the first page of 10.
        waitFor { adapter.data.size == 10 }
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val details = next(main, TemplateDetailsActivity2::class.java)
        // The details page gets the tab's type as the string 2 and the tapped row's index as
        // position 1.
        assertEquals("2", details.intent.getStringExtra("templateType"))
        assertEquals(1, details.intent.getIntExtra("position", -1))
    }

    /** What the layout reports once a pull ends (the spinner animation that reports it needs drawn frames). */
    private fun pull(swipe: SwipeRefreshLayout) = (SwipeRefreshLayout::class.java.getDeclaredField("mListener")
        .apply { isAccessible = true }.get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
}
