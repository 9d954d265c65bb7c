/*
 * Holds two replaceable key-event callbacks. t passes an event to the preview callback and y
 * passes it to the main one, and each returns false when its callback is unset.
 */
package keyevent.node

import keyevent.node.a_2
import keyevent.node.c_2

class KeyEventFilterNode(
    private var onKeyEvent: ((c_2) -> Boolean)?,
    private var onPreviewKeyEvent: ((c_2) -> Boolean)?
) : x0.c_2.c_3(), a_2 {

    fun setOnKeyEvent(handler: ((c_2) -> Boolean)?) {
        onKeyEvent = handler
    }

    fun setOnPreviewKeyEvent(handler: ((c_2) -> Boolean)?) {
        onPreviewKeyEvent = handler
    }

    override fun t(event: c_2): Boolean {
        return onPreviewKeyEvent?.invoke(event) ?: false
    }

    override fun y(event: c_2): Boolean {
        return onKeyEvent?.invoke(event) ?: false
    }
}
