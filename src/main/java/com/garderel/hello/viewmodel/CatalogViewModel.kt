package com.garderel.hello.viewmodel

import api.TtsRepository
import com.garderel.hello.base.BaseViewModel

class CatalogViewModel : BaseViewModel() {

    /**
     * Lazy, so TtsRepository is built only on first access.
     */
    private val repository: TtsRepository by lazy { TtsRepository() }


}
