/*
 * Makes a TextView act as a resend countdown. Each tick blocks clicks and shows the remaining
 * seconds followed by a fixed suffix, with the leading characters in red. When the countdown
 * finishes, the view shows the prompt text again and can be clicked again.
 */
package com.garderel.hello.view

import android.graphics.Color
import android.os.CountDownTimer
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.widget.TextView

class ResendCountDownTimer(
    millisInFuture: Long,
    countDownInterval: Long,
    private val textView: TextView
) : CountDownTimer(millisInFuture, countDownInterval) {

    override fun onFinish() {
        textView.text = "获取验证码"
        textView.isClickable = true
    }

    override fun onTick(millisUntilFinished: Long) {
        textView.isClickable = false
        val second = (millisUntilFinished / 1000).toString()
        val text = "${second}${" 秒后重发"}"
        val foregroundColorSpan = ForegroundColorSpan(Color.RED)
        val spannableString = SpannableString(text)
        // The span always covers characters 0 to 2. For 59 seconds it colours "59". For 9 seconds
        // it colours "9" and the space after it.
        spannableString.setSpan(foregroundColorSpan, 0, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        textView.text = spannableString
    }
}
