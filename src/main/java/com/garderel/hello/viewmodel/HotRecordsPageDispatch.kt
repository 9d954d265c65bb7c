/*
 * Invoking publishes a full page of hot records to pageResult; HotRecordsDispatch handles the
 * single-object case.
 */
package com.garderel.hello.viewmodel

import com.garderel.hello.bean.json.PagingBean
import com.garderel.hello.bean.main.HotRecords

internal class HotRecordsPageDispatch(
    private val viewModel: EditViewModel,
    private val bean: PagingBean<HotRecords>,
) {
    suspend operator fun invoke() {
        viewModel.pageResult.setValue(bean)
    }
}
