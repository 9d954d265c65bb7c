/*
 * Derives accessibility collection data for Compose selectable groups from semantics.
 * applyCollectionInfo reports a group's children that carry the Selected property as one row or
 * one column. applyCollectionItemInfo places one such child within that row or column. Both
 * methods pass the same sibling list to isSingleLine, so a group and its items agree on
 * orientation.
 */
package app.accessibility.collection

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat.CollectionInfoCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat.CollectionItemInfoCompat
import kotlin.math.abs

object SemanticsCollectionHelper {

    /**
     * True when the summed horizontal distance between neighbouring node centers
     * is larger than the summed vertical distance.
     */
    @JvmStatic
    fun isSingleLine(list: List<SemanticsNode>): Boolean {
        // Fewer than two nodes have no gaps to sum, and reduce would throw on an empty list.
        if (list.size < 2) {
            return true
        }
        // Example: centers (0,0), (10,2) and (20,1) give gaps (10,2) and (10,1), which sum to
        // (20,3), so the nodes count as one line.
        var sum = list.zipWithNext { a, b -> Offset(abs(a.boundsInRoot.center.x - b.boundsInRoot.center.x), abs(a.boundsInRoot.center.y - b.boundsInRoot.center.y)) }.reduce(Offset::plus)
        // Equal sums return false, so a tie is treated as a column.
        return sum.y < sum.x
    }

    @JvmStatic
    fun applyCollectionInfo(node: SemanticsNode, info: AccessibilityNodeInfoCompat) {
        // value is read and passed on without being used here
        android.support.v4.media.a_2.a(node.config.getOrNull(SemanticsProperties.CollectionInfo))
        // contains checks only that the Selected key is present, so selected and unselected
        // options both count.
        val result = if (node.config.getOrNull(SemanticsProperties.SelectableGroup) != null) {
            node.children.filter { it.config.contains(SemanticsProperties.Selected) }
        } else {
            emptyList()
        }
        if (result.isNotEmpty()) {
            val isHorizontal = isSingleLine(result)
            // Three options laid out in a row give 1 row by 3 columns; stacked, they give 3 rows
            // by 1 column. When no child qualifies, any existing collectionInfo is left unchanged.
            info.collectionInfo = CollectionInfoCompat.obtain(
                if (isHorizontal) 1 else result.size,
                if (isHorizontal) result.size else 1,
                false,
                0
            )
        }
    }

    @JvmStatic
    fun applyCollectionItemInfo(node: SemanticsNode, info: AccessibilityNodeInfoCompat) {
        // value is read and passed on without being used here
        android.support.v4.media.a_2.a(node.config.getOrNull(SemanticsProperties.CollectionItemInfo))
        val parent = node.parent ?: return
        if (parent.config.getOrNull(SemanticsProperties.SelectableGroup) != null) {
            android.support.v4.media.a_2.a(parent.config.getOrNull(SemanticsProperties.CollectionInfo))
            if (!node.config.contains(SemanticsProperties.Selected)) {
                return
            }
            val result = ArrayList<SemanticsNode>()
            var index = 0
            parent.children.forEach {
                if (it.config.contains(SemanticsProperties.Selected)) {
                    result.add(it)
                    // index counts the selectable siblings placed before this node; with two
                    // placed earlier, index is 2.
                    if (it.layoutNode.placeOrder < node.layoutNode.placeOrder) {
                        index++
                    }
                }
            }
            if (result.isNotEmpty()) {
                val isHorizontal = isSingleLine(result)
                val isSelected = node.config.getOrElse(SemanticsProperties.Selected, { false })
                // Arguments are row index, row span, column index, column span, heading and
                // selected, so in a row the node sits at column index and otherwise at row index.
                CollectionItemInfoCompat.obtain(
                    if (isHorizontal) 0 else index,
                    1,
                    if (isHorizontal) index else 0,
                    1,
                    false,
                    isSelected
                )?.let {
                    info.collectionItemInfo = it
                }
            }
        }
    }
}
