/*
 * Unwraps BaseBean responses into their data and publishes an ErrorBean on errors whenever a
 * response is null or unsuccessful. Subclasses call getData, getListData or getPagingData from a
 * coroutine, and all three branch the same way. A null bean or code 404 posts a fixed
 * network-error bean, and any other failure posts the caller's type and message or their defaults.
 * getPagingData also writes the raw type to errorType. The suspend functions switch to
 * Dispatchers.Main before every LiveData write, because assigning value is only allowed on the
 * main thread.
 */
package com.garderel.hello.base

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.garderel.hello.bean.json.BaseBean
import com.garderel.hello.bean.login.ErrorBean

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

open class BaseViewModel : ViewModel() {

    /**
     * Mutable backing field; observers get it read-only through errors, so only this class and its
     * subclasses can post.
     */
    private val _errors = MutableLiveData<ErrorBean>()
    val errors: LiveData<ErrorBean>
        get() = _errors

    /**
     * Only getPagingData writes this, so observers can tell which paged request failed.
     */
    private val _errorType = MutableLiveData<String>()
    val errorType: LiveData<String>
        get() = _errorType


    /**
     * 通用的请求结果处理函数
     *
     * bean: 返回的基类对象
     * type: 错误类型
     * error: 错误信息 */
    suspend fun <T> getData(bean: BaseBean<T>?, type: String = "", error: String = ""): T? {
        // A missing response is reported exactly like a 404, so observers cannot tell the two
        // apart.
        if (bean == null) {
            withContext(Dispatchers.Main) {
                val errorInfo = ErrorBean("404", "网络连接错误")
                _errors.value = errorInfo
            }
            return null
        }
        // success is checked before code, and data may itself be null, so a null return does not
        // always mean an error was posted.
        return if (bean.success) bean.data
        else {
            if (bean.code == 404) {
                withContext(Dispatchers.Main) {
                    val errorInfo = ErrorBean("404", "网络连接错误")
                    _errors.value = errorInfo
                }
            }
            else {
                withContext(Dispatchers.Main) {
                    // Empty arguments fall back to defaults, so getData(bean) with no extra
                    // arguments posts ErrorBean("failed", default message).
                    _errors.value = ErrorBean(
                        type.ifEmpty { "failed" },
                        error.ifEmpty { "数据加载失败" }
                    )
                }
            }
            null
        }
    }

    /**
     * 通用的请求结果处理函数
     *
     * bean: 返回的基类对象
     * type: 错误类型
     * error: 错误信息 */
    suspend fun <T> getListData(bean: BaseBean<T>?, type: String = "", error: String = ""): T? {
        if (bean == null) {
            withContext(Dispatchers.Main) {
                val errorInfo = ErrorBean("404", "网络连接错误")
                _errors.value = errorInfo
            }
            return null
        }
        return if (bean.success) bean.data
        else {
            if (bean.code == 404) {
                // 网络连接错误
                withContext(Dispatchers.Main) {
                    val errorInfo = ErrorBean("404", "网络连接错误")
                    _errors.value = errorInfo
                }
            }
            else {
                withContext(Dispatchers.Main) {
                    _errors.value = ErrorBean(
                        type.ifEmpty { "failed" },
                        error.ifEmpty { "数据加载失败" }
                    )
                }
            }
            null
        }
    }

    /**
     * 通用的请求结果处理函数
     *
     * bean: 返回的基类对象
     * type: 错误类型
     * error: 错误信息 */
    suspend fun <T> getPagingData(bean: BaseBean<T>?, type: String = "", error: String = ""): T? {
        if (bean == null) {
            withContext(Dispatchers.Main) {
                val errorInfo = ErrorBean("404", "网络连接错误")
                _errors.value = errorInfo
                // type is posted as given, even when empty, whereas the ErrorBean substitutes
                // "failed".
                _errorType.value = type
            }
            return null
        }
        return if (bean.success) bean.data
        else {
            if (bean.code == 404) {
                // 网络连接错误
                withContext(Dispatchers.Main) {
                    val errorInfo = ErrorBean("404", "网络连接错误")
                    _errors.value = errorInfo
                    _errorType.value = type
                }
            }
            else {
                // 其他错误
                withContext(Dispatchers.Main) {
                    _errors.value = ErrorBean(
                        type.ifEmpty { "failed" },
                        error.ifEmpty { "数据加载失败" }
                    )
                    _errorType.value = type
                }
            }
            null
        }
    }

    /**
     * 发起错误信息通知
     *
     * @param type 错误类型
     * @param error 错误信息 */
    fun postError(type: String, error: String) {
        // Assigns value directly, so this must run on the main thread; emitError does the same
        // from any coroutine by switching to Dispatchers.Main first.
        val errorBean = ErrorBean(type, error)
        _errors.value = errorBean
    }

    /** 发送错误信息 */
    suspend fun emitError(type: String, error: String) {
        withContext(Dispatchers.Main) {
            val errorBean = ErrorBean(type, error)
            _errors.value = errorBean
        }
    }

}
