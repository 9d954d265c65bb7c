/*
 * Exposes the app's private preferences file, looked up again through the application on each
 * access.
 */
package app.util

import android.content.Context
import android.content.SharedPreferences
import app.AppGlobals

/**
 * SharedPreference工具
 *
 */
object PreferencesHelper {

    val preferences: SharedPreferences
        get() = AppGlobals.application.getSharedPreferences(
            "garderel", Context.MODE_PRIVATE
        )

    /**
     * 更新Preference
     *
     */
    fun edit(): SharedPreferences.Editor{
        // Returns a fresh editor whose changes persist only after apply or commit.
        return preferences.edit()
    }
}
