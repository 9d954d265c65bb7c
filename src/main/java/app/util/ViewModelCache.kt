package app.util

import androidx.lifecycle.MutableLiveData

/**
 * ViewModel内存缓存
 *
 */
object ViewModelCache {

    val viewModels: MutableMap<String, MutableLiveData<Any?>> by lazy { mutableMapOf() }

    /**
     * 获取ViewModel，不存在则创建
     *
     */
    fun getOrCreate(key: String): MutableLiveData<Any?>? {
        // At most one instance per key. Later calls return the same one until remove or clear
        // runs.
        if (!viewModels.containsKey(key)) {
            viewModels[key] = MutableLiveData()
        }
        return viewModels[key]
    }

    /**
     * 移除ViewModel
     *
     */
    fun remove(key: String) {
        if (viewModels.containsKey(key)) {
            viewModels.remove(key)
        }
    }

    internal fun clear() {
        viewModels.clear()
    }
}
