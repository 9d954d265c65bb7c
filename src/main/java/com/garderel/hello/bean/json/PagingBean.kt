/*
 * Carries one page of records of type T plus paging counters.
 */
package com.garderel.hello.bean.json

data class PagingBean<T>(
    val current: Int,
    val pages: Int,
    val size: Int,
    val total: Int,
    val records: List<T>
)
