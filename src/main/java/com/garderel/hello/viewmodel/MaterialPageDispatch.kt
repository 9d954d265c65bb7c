/*
 * Invoking publishes a page of material records, with its paging wrapper kept, to EditViewModel's
 * shareLinks.
 */
package com.garderel.hello.viewmodel

import com.garderel.hello.bean.edit.MaterialRecord
import com.garderel.hello.bean.json.PagingBean

internal class MaterialPageDispatch(
    private val viewModel: EditViewModel,
    private val bean: PagingBean<MaterialRecord>,
) {
    suspend operator fun invoke() {
        viewModel.shareLinks.setValue(bean)
    }
}
