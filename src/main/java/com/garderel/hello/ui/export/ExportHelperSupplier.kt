/*
 * Supplies ExportHelper instances, building a new one on every invoke and caching none.
 */
package com.garderel.hello.ui.export

import render.ExportHelper

class ExportHelperSupplier : () -> ExportHelper {
    override fun invoke(): ExportHelper {
        return ExportHelper()
    }
}
