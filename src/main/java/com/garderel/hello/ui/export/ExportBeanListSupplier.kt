/*
 * Holds a lazily created, file-private mutable list of ExportBean entries, initially empty.
 */
package com.garderel.hello.ui.export

import com.garderel.hello.bean.edit.export.ExportBean

private val sortedBeans: MutableList<ExportBean> by lazy { ArrayList() }
