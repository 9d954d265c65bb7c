/*
 * Returns a new, empty ExportBean list on every call.
 */
package com.garderel.hello.ui.export

import com.garderel.hello.bean.edit.export.ExportBean

internal object ExportListFactory : () -> ArrayList<ExportBean> {

    override fun invoke(): ArrayList<ExportBean> {
        return ArrayList<ExportBean>()
    }

}
