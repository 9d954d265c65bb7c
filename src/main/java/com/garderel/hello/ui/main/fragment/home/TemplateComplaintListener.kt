/*
 * Callback for the complaint sheet: after the default handling, a Determine operation opens
 * CustomerServiceActivity through the activity, and other operations get only the default
 * handling.
 */
package com.garderel.hello.ui.main.fragment.home

import app.bridge.Operation
import app.bridge.OperationCallback
import com.garderel.hello.ui.main.fragment.install.CustomerServiceActivity

class TemplateComplaintListener(private val activity: TemplateDetailsActivity2) : OperationCallback {
    override fun reportOperationEvent(operation: Operation) {
        super.reportOperationEvent(operation)
        if (operation == Operation.Determine) activity.startActivityByClass(
            CustomerServiceActivity::class.java)
    }
}
