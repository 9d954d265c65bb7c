/*
 * Holds a touch target's bounds and its optional press, release, drag, cancel and long-press
 * callbacks.
 */
package app.gesture

import androidx.compose.ui.geometry.Rect

class TouchTarget(
    val onPress: (() -> Unit)? = null,
    var bounds: Rect = Rect.Zero,
    var onRelease: (() -> Unit)? = null,
    var onDrag: (() -> Unit)? = null,
    var onCancel: (() -> Unit)? = null,
    var onLongPress: (() -> Unit)? = null
)
