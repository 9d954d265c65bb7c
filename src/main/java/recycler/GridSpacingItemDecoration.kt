package recycler

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Gaps (px) between the columns and between the rows of a grid of spanCount columns; no gap at
 * the outer edges.
 */
class GridSpacingItemDecoration(
    private val spanCount: Int,
    private val columnSpacing: Int,
    private val rowSpacing: Int
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val column = (view.layoutParams as GridLayoutManager.LayoutParams).spanIndex
        outRect.left = column * columnSpacing / spanCount
        outRect.right = columnSpacing - (column + 1) * columnSpacing / spanCount
        if (parent.getChildAdapterPosition(view) >= spanCount) {
            outRect.top = rowSpacing
        }
    }
}
