/*
 * Turns an a_2 into an Android SpannableString: toSpannable copies the text from g(), applies each
 * range from f() through applyStyles, then adds a span for each range returned by h and i over the
 * whole length. Each range supplies its value through a() and its bounds through b() and c().
 * Every span uses SPAN_EXCLUSIVE_EXCLUSIVE, so text later inserted at a range edge is not covered.
 */
package text2

import android.text.SpannableString
import android.text.Spanned
import android.text.style.ScaleXSpan
import android.text.style.StrikethroughSpan
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.d_2
import androidx.compose.ui.text.font.m_2
import androidx.compose.ui.text.font.o_2
import text.a_2
import text.h_2
import t1.i_2

object AnnotatedTextSpans {

    fun applyStyles(
        string: SpannableString,
        spanStyle: h_2,
        start: Int,
        end: Int,
        density: u1.d_2,
        fontFamilyResolver: FontFamily.Resolver
    ) {
        // The s1.c_2 helpers set spans straight onto string with the same start and end; these two
        // run before the StyleSpan, the other two after the ScaleXSpan.
        s1.c_2.b(string, spanStyle.g(), start, end)
        s1.c_2.c(string, spanStyle.j(), density, start, end)

        // When both m() and k() are null, no StyleSpan is set.
        if (spanStyle.m() == null && spanStyle.k() == null) {
            spanStyle.k()
        } else {
            // A missing value falls back to o_2.b.a() or m_2.a.b(), so one set value is enough to
            // emit a StyleSpan.
            val resolvedFontWeight = spanStyle.m() ?: o_2.b.a()
            spanStyle.k()
            val resolvedFontStyle = spanStyle.k() ?: m_2.a.b()
            string.setSpan(
                StyleSpan(d_2.c(resolvedFontWeight, resolvedFontStyle)),
                start,
                end,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        spanStyle.h()
        // Underline and strike-through decorations
        spanStyle.q()?.let { textDecoration ->
            if (textDecoration.c(i_2.b.b())) {
                string.setSpan(UnderlineSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }

            if (textDecoration.c(i_2.b.a())) {
                string.setSpan(StrikethroughSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }

        // The value from letterSpacing.a() is used as the horizontal scale factor of the text.
        spanStyle.r()?.let { letterSpacing ->
            string.setSpan(
                ScaleXSpan(letterSpacing.a()),
                start,
                end,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        s1.c_2.d(string, spanStyle.o(), start, end)
        s1.c_2.a(string, spanStyle.d(), start, end)
    }

    fun a_2.toSpannable(
        density: u1.d_2,
        fontFamilyResolver: FontFamily.Resolver,
        urlSpanCache: UrlSpanCache
    ): SpannableString {
        val spannable = SpannableString(g())
        val spanStyles = f()
        if (spanStyles != null) {
            for (index in 0 until spanStyles.size) {
                val range = spanStyles[index]
                // Copy of the style; only the parameter missing from mask 65503 is passed, as null
                val style = h_2.b(
                    range.a(), 0L, 0L, null, null, null, null, null, 0L, null, null, null, 0L, null, null, null,
                    null, 65503, null
                )
                applyStyles(spannable, style, range.b(), range.c(), density, fontFamilyResolver)
            }
        }

        val ttsAnnotations = h(0, length)
        for (index in 0 until ttsAnnotations.size) {
            val range = ttsAnnotations[index]
            spannable.setSpan(s1.d_2.a(range.a()), range.b(), range.c(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        val urlAnnotations = i(0, length)
        for (index in 0 until urlAnnotations.size) {
            val range = urlAnnotations[index]
            // The cache hands back the same URLSpan object for the same annotation across calls.
            spannable.setSpan(urlSpanCache.getUrlSpan(range.a()), range.b(), range.c(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        return spannable
    }
}
