package com.garderel.hello.bean.full

/**
 * 节目单数据
 */
data class FragmentBean(
    val programList: MutableList<FullPreviewBean>,
)
