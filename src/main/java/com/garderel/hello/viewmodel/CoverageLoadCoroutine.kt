package com.garderel.hello.viewmodel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class CoverageLoadCoroutine(
    private val coverageType: Int,
    private val viewModel: SceneViewModel,
    private val sceneId: String,
    private val programId: String,
) {
    suspend operator fun invoke() {
        // Type 2 loads the element coverage list; any other type loads the fragment coverage.
        if (coverageType == 2) {
            // A null awaited result publishes nothing, so elementCoverages keeps its previous value.
            viewModel.getListData(viewModel.repository.listAllElement(sceneId, coverageType))?.let {
                // Only the publish step switches to Dispatchers.Main; the awaited load runs in the
                // caller's context.
                withContext(Dispatchers.Main) { viewModel.elementCoverages.setValue(it) }
            }
        } else {
            viewModel.getData(viewModel.repository.requestNol(programId, sceneId))?.let {
                withContext(Dispatchers.Main) { viewModel.fragmentData.setValue(it.fragmentCoverageVOs) }
            }
        }
    }
}
