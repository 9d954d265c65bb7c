package com.garderel.hello.bean.edit.element

/**
 * 场景覆盖
 * @param fragmentCoverageVOs 场景覆盖
 * @param sceneCoverageVOs 元素信息
 * */
data class FragmentCoverage(
    val fragmentCoverageVOs: List<ElementBean>,
    val sceneCoverageVOs: List<FragmentElement>
)
