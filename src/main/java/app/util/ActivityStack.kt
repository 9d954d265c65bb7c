package app.util

import android.app.Activity

/**
 * Activity栈管理
 *
 */
object ActivityStack {

    /**
     * Kept in add order. Each add needs a matching remove, or the activity stays referenced.
     */
    private val activities: MutableList<Activity> by lazy { mutableListOf() }

    /**
     * Activity入栈
     *
     */
    internal fun add(activity: Activity) {
        activities.add(activity)
    }

    /**
     * Activity出栈
     *
     */
    internal fun remove(activity: Activity) {
        activities.remove(activity)
    }

    /**
     * 结束全部Activity
     *
     */
    fun finishAll() {
        activities.forEach {
            // Already finishing activities are skipped, so finish() is not called on them again.
            if (!it.isFinishing) {
                it.finish()
            }
        }
    }
}
