/*
 * Rejects an edit whose source equals a single space string by returning empty; returning null
 * keeps every other edit.
 */
package com.garderel.hello.view;

import android.text.InputFilter;
import android.text.Spanned;

/*
设置editText 不允许输入空格
 */
public class SpaceInputFilter implements InputFilter {
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        if (source.equals(" ")) {
            return "";
        }
        return null;
    }
}
