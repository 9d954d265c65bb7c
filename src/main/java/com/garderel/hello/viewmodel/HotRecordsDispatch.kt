/*
 * Invoking publishes a single HotRecords object, not a page, to EditViewModel's voices target.
 */
package com.garderel.hello.viewmodel

import com.garderel.hello.bean.main.HotRecords

internal class HotRecordsDispatch(
    private val viewModel: EditViewModel,
    private val records: HotRecords,
) {
    suspend operator fun invoke() {
        viewModel.voices.setValue(records)
    }
}
