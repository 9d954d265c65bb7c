/*
 * Makes a TextView act as a countdown button. Each tick shows the remaining whole seconds in
 * black4 and blocks clicks. When the countdown finishes, the view shows the prompt text again in
 * purple and can be clicked again.
 */
package com.garderel.hello.view

import android.os.CountDownTimer
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.AppGlobals
import com.garderel.hello.R

class CodeCountDownTimer(millisInFuture: Long, countDownInterval: Long, private val textView: TextView) :
    CountDownTimer(millisInFuture, countDownInterval) {

    override fun onFinish() {
        textView.text = "获取验证码"
        textView.setTextColor(
            ContextCompat.getColor(
                AppGlobals.application,
                R.color.purple
            )
        )
        textView.isClickable = true
    }

    override fun onTick(millisUntilFinished: Long) {
        textView.isClickable = false
        // Integer division rounds down, so 2999 ms left shows "2", and the last tick before
        // finishing can show "0".
        val second = (millisUntilFinished / 1000).toString()
        textView.text = second
        textView.setTextColor(
            ContextCompat.getColor(
                AppGlobals.application,
                R.color.black4
            )
        )
    }
}
