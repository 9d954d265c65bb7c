/*
 * Feeds a list of fragments to a ViewPager2, where page n is fragments[n].
 */
package com.garderel.hello.base

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

abstract class FragmentListAdapter(
    fragment: Fragment,
    fragmentList: List<Fragment>
)
    : FragmentStateAdapter(fragment) {

    /**
     * Both overrides read this at call time.
     */
    var fragments = fragmentList


    override fun createFragment(position: Int): Fragment {
        return fragments[position]
    }

    override fun getItemCount(): Int {
        return fragments.size
    }

}
