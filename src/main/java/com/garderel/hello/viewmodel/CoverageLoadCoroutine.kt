package com.garderel.hello.viewmodel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class CoverageLoadCoroutine(
    private val coverageType: Int,
    private val viewModel: EditViewModel,
    private val sceneId: String,
    private val programId: String,
) {
    suspend operator fun invoke() {
        // Type 2 loads the element coverage list; any other type loads the fragment coverage.
        if (coverageType == 2) {
            // A null awaited result publishes nothing, so imageUrlData keeps its previous value.
            viewModel.awaitList(viewModel.characterList.getElementCoverage(sceneId, coverageType))?.let {
                // Only the publish step switches to Dispatchers.Main; the awaited load runs in the
                // caller's context.
                withContext(Dispatchers.Main) { viewModel.imageUrlData.setValue(it) }
            }
        } else {
            viewModel.awaitResult(viewModel.characterList.getFragmentCoverage(programId, sceneId))?.let {
                withContext(Dispatchers.Main) { viewModel.liveIdData.setValue(it.fragmentCoverageVOs) }
            }
        }
    }
}
