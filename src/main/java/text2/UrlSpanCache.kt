/*
 * Reuses one URLSpan per annotation; WeakHashMap entries disappear once the annotation key is no
 * longer strongly referenced.
 */
package text2

import android.text.style.URLSpan
import text.n_2
import java.util.WeakHashMap

class UrlSpanCache {

    private val cache = WeakHashMap<n_2, URLSpan>()

    fun getUrlSpan(urlAnnotation: n_2): URLSpan {
        return cache.getOrPut(urlAnnotation) {
            URLSpan(urlAnnotation.a())
        }
    }
}
