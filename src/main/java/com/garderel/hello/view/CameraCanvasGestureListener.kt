/*
 * Turns single taps on a CameraCanvasView into menu actions and selection. Items are checked from
 * the end of the list to the start, so later items win. A hit on a menu button of an unlocked item
 * with an open menu fires that callback and returns at once. Otherwise the matching item toggles
 * its menu, all other menus close, and the view's selection, listener and drawing are updated.
 */
package com.garderel.hello.view

import android.view.GestureDetector
import android.view.MotionEvent
import app.util.Logger

class CameraCanvasGestureListener(private val view: CameraCanvasView) :
    GestureDetector.SimpleOnGestureListener() {
    /**
     * Returning true claims the gesture, so GestureDetector goes on to deliver later callbacks
     * such as onSingleTapConfirmed.
     */
    override fun onDown(e: MotionEvent): Boolean = true

    override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
        val x = e.x.toInt()
        val y = e.y.toInt()
        val list = view.list
        var index = -1
        var handled = false
        // Topmost unlocked item with an open menu gets the first chance at its menu buttons.
        val menuIt = list.listIterator(list.size)
        while (menuIt.hasPrevious()) {
            val cur = menuIt.previous()
            // After previous() returns the element at index k, previousIndex() is k-1, so pos is
            // k; with three items the first pass gives pos 2.
            val pos = menuIt.previousIndex() + 1
            if (cur.isLock || !cur.isShowMenu) {
                continue
            }
            // A button hit returns early, so other menus, selectedIndex and the redraw stay as
            // they were.
            if (cur.menu.isCloseContain(x, y)) {
                view.onCameraCanvasListener?.onCloseMenu(cur)
                return true
            }
            if (cur.type != 4 && cur.menu.isCopyContain(x, y)) {
                view.onCameraCanvasListener?.onCopy(pos, view.getLocalProportion(), cur)
                return true
            }
            if (cur.menu.isRotateContain(x, y)) {
                view.onCameraCanvasListener?.onRotate(cur)
                return true
            }
            if (cur.isContains(x, y)) {
                index = pos
                cur.showMenuChange()
                view.onCameraCanvasListener?.onMenuChanged(index, cur, cur.isShowMenu)
                handled = true
                break
            }
        }
        // Otherwise toggle the menu of the topmost item under the tap.
        if (!handled) {
            val clickIt = list.listIterator(list.size)
            while (clickIt.hasPrevious()) {
                val cur = clickIt.previous()
                val pos = clickIt.previousIndex() + 1
                if (cur.isContains(x, y)) {
                    index = pos
                    cur.showMenuChange()
                    view.onCameraCanvasListener?.onMenuChanged(index, cur, cur.isShowMenu)
                    break
                }
            }
        }
        // Close the menus of all other items.
        var cur = 0
        for (i in list) {
            if (cur != index) {
                i.isShowMenu = false
            }
            cur++
        }
        // When no item contains the tap, index stays -1, so every menu closes and selectedIndex
        // becomes -1.
        view.selectedIndex = index
        view.onCameraCanvasListener?.onListChanged(list)
        Logger.log("onTouchEvent", "onSingleTapConfirmed")
        view.invalidate()
        return super.onSingleTapConfirmed(e)
    }
}
