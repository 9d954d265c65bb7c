/*
 * Invoking publishes the given OssVoucherData as is to EditViewModel's sceneIdData target.
 */
package com.garderel.hello.viewmodel

import com.garderel.hello.bean.full.OssVoucherData

internal class OssVoucherDispatch(
    private val viewModel: EditViewModel,
    private val data: OssVoucherData,
) {
    suspend operator fun invoke() {
        viewModel.sceneIdData.setValue(data)
    }
}
