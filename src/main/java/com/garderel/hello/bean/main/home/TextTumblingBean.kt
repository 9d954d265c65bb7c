/*
 * Pairs an image string with text; body fields stay outside equals and copy.
 */
package com.garderel.hello.bean.main.home

import android.graphics.Rect
import android.graphics.drawable.Drawable

/**
 * 滚动的文字
 */
data class TextTumblingBean(
    val image: String,
    val text: String
){
    var drawable:Drawable?=null
    /**
     * Starts as a zero rectangle and is shared by reference, so mutate it in place.
     */
    val rect:Rect= Rect(0,0,0,0)
    var omitText=""
}
