package com.garderel.hello.ui.materials.adapter

import androidx.fragment.app.Fragment
import com.garderel.hello.base.FragmentListAdapter

/**************
 * @类描述：  素材  二级Fragment适配器
 ***************/
class MaterialsFragmentAdapter(fragment: Fragment, fragmentList: List<Fragment>) : FragmentListAdapter(fragment, fragmentList)
