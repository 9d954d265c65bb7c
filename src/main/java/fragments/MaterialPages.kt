package fragments

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.widget.ViewPager2
import com.garderel.hello.ui.materials.adapter.MaterialsFragmentAdapter
import com.garderel.hello.viewmodel.MaterialViewModel
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

/**
 * 素材分区：向宿主 MyMaterialsActivity 报告本分区（切换分区时由它移除），并把各页放进 tabLayout + viewPager
 */
fun Fragment.showMaterialPages(
    tabLayout: TabLayout, viewPager: ViewPager2, vararg pages: Pair<String, Fragment>
) {
    ViewModelProvider(requireActivity())[MaterialViewModel::class.java].setFragment(this)
    viewPager.adapter = MaterialsFragmentAdapter(this, pages.map { it.second })
    TabLayoutMediator(tabLayout, viewPager) { tab, position -> tab.text = pages[position].first }.attach()
}
