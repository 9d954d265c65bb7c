/*
 * Holds a lazily created, file-private mutable list of ExportBean groups, initially empty.
 */
package com.garderel.hello.ui.export

import com.garderel.hello.bean.edit.export.ExportBean

private val allSortedGroups: MutableList<List<ExportBean>> by lazy { ArrayList() }
