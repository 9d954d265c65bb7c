/*
 * Relays dialog callbacks for one scene: only a Delete event reaches the fragment's view model,
 * which is asked to submit this scene id. Operations that carry data fall through to the default
 * behaviour.
 */
package com.garderel.hello.ui.edit.fragment

import app.bridge.Operation
import app.bridge.OperationCallback

class DeleteListener(private val fragment: SceneEditFragment, private val sceneId: String) :
    OperationCallback {
    override fun reportOperation(operation: Operation, data: String) {
        super.reportOperation(operation, data)
    }

    override fun reportOperationEvent(operation: Operation) {
        super.reportOperationEvent(operation)
        if (operation == Operation.Delete) {
            fragment.viewModel.submitScene(sceneId)
        }
    }
}
