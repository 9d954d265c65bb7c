/*
 * Adds a lazily obtained ViewModel scoped to the host activity, so fragments in one activity share
 * one instance of the class that getViewModelClass returns.
 */
package com.garderel.hello.base

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * 实现了 BaseFragment 类，同时添加了 ViewModel 的支持
 */
abstract class BaseViewModelFragment<T : ViewModel> : BaseFragment() {

    private val viewModelLazy = lazy {
        ViewModelProvider(requireActivity())[getViewModelClass()]
    }

    val viewModel: T
        get() = viewModelLazy.value

    abstract fun getViewModelClass(): Class<T>
}
