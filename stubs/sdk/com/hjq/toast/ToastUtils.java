/*
 * Always shows the text as a short platform Toast.
 */
package com.hjq.toast;

import android.widget.Toast;

import app.AppGlobals;

/**
 * Stand-in for the toast library the editor calls (not served by any registry): shows the text as a
 * platform Toast.
 */
public final class ToastUtils {
    public static void show(CharSequence text) {
        Toast.makeText(AppGlobals.INSTANCE.getApplication(), text, Toast.LENGTH_SHORT).show();
    }
}
