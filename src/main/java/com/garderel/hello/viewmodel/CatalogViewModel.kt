package com.garderel.hello.viewmodel

import api.MaterialApi2
import com.garderel.hello.base.BaseViewModel

class CatalogViewModel : BaseViewModel() {

    /**
     * Lazy, so MaterialApi2 is built only on first access.
     */
    private val repository: MaterialApi2 by lazy { MaterialApi2() }


}
