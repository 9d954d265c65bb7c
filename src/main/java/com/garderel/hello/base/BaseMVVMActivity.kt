/*
 * Adds a ViewModel of the subclass-supplied type to BaseActivity and, while the views are being
 * set up, routes its errors to the error dialog.
 */
package com.garderel.hello.base

import androidx.lifecycle.ViewModelProvider

/**
 * 使用MVVM模式的基类 可直接进行对viewModel进行操作
 * @property viewModel T 默认支持BaseViewModel的ViewModel
 */
abstract class BaseMVVMActivity<T : BaseViewModel> : BaseActivity() {

    /**
     * The ViewModel comes from a ViewModelProvider scoped to this activity. Because initViews
     * touches it, it exists from then on.
     */
    val viewModel: T by lazy { ViewModelProvider(this)[getViewModelClass()] }

    /**
     * 初始化监听器
     */
    override fun initViews() {
        super.initViews()
        // 监听错误类
        viewModel.errors.observe(this) {
            // A null posted to errors throws at the !!. Each error also closes a plain load
            // dialog, but not one held by showLoadWithTimeout.
            showErrorDialog(it!!)
            dismissLoadDialog()
        }
    }

    /**
     * 获取子类具体的ViewModel Class
     * @return Class<T>
     */
    abstract fun getViewModelClass(): Class<T>
}
