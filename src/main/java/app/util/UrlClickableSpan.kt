/*
 * Makes a span of text clickable so a tap opens its URL in the embedded web screen, drawn without
 * underline in a configurable color.
 */
package app.util

import android.content.Context
import android.content.Intent
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import app.AppGlobals
import com.garderel.hello.R
import com.garderel.hello.ui.h5.EmbeddedWebActivity

/**
 * 带点击事件的Url
 *
 */
internal class UrlClickableSpan(
    private val mURL: String,
    @ColorRes private val linkColor: Int = R.color.light_blue
) : ClickableSpan() {

    override fun onClick(widget: View) {
        val context: Context = widget.getContext()
        context.startActivity(
            Intent(context, EmbeddedWebActivity::class.java).apply {
                // The address travels under the "url" extra key.
                putExtra("url", mURL)
            }
        )
    }

    override fun updateDrawState(ds: TextPaint) {
        // super applies the default link styling first; the two lines after it override underline
        // and color.
        super.updateDrawState(ds)
        ds.isUnderlineText = false
        ds.color = ContextCompat.getColor(AppGlobals.application, linkColor)
    }
}
