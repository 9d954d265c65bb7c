/*
 * Relays dialog callbacks for one scene: only a Determine operation acts, renaming this scene
 * through the fragment's view model with the data string as the new name. Bare events fall through
 * to the default behaviour.
 */
package com.garderel.hello.ui.edit.fragment

import app.bridge.Operation
import app.bridge.OperationCallback

class RenameListener(private val fragment: SceneEditFragment, private val sceneId: String) :
    OperationCallback {
    override fun reportOperation(operation: Operation, data: String) {
        super.reportOperation(operation, data)
        if (operation == Operation.Determine) {
            fragment.viewModel.renameScene(sceneId, data)
        }
    }

    override fun reportOperationEvent(operation: Operation) {
        super.reportOperationEvent(operation)
    }
}
