package app.util

import androidx.lifecycle.u_2

/**
 * ViewModel内存缓存
 *
 */
object ViewModelCache {

    val viewModels: MutableMap<String, u_2> by lazy { mutableMapOf() }

    /**
     * 获取ViewModel，不存在则创建
     *
     */
    fun getOrCreate(key: String): u_2? {
        // At most one instance per key. Later calls return the same one until remove3 or clear2
        // runs.
        if (!viewModels.containsKey(key)) {
            viewModels[key] = u_2()
        }
        return viewModels[key]
    }

    /**
     * 移除ViewModel
     *
     */
    fun remove3(key: String) {
        if (viewModels.containsKey(key)) {
            viewModels.remove(key)
        }
    }

    internal fun clear2() {
        viewModels.clear()
    }
}
