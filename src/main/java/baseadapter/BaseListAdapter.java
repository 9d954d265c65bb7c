/*
 * Adds drag state to the quick adapter: a flag that DragItemTouchCallback reads to allow
 * long-press dragging, and the listener that callback reports drag start, each move and drag end
 * to.
 */
package baseadapter;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Adapter whose rows can be reordered by dragging, through an ItemTouchHelper built on a
 * {@link DragItemTouchCallback} of this adapter.
 */
public abstract class BaseListAdapter<T> extends BaseQuickAdapter<T, BaseViewHolder> {
    /**
     * Read by DragItemTouchCallback.isLongPressDragEnabled; false until enableDragItem runs, and
     * nothing here clears it.
     */
    boolean itemDragEnabled;
    /**
     * DragItemTouchCallback calls it on every drag event, so it must be set before dragging is
     * enabled.
     */
    OnItemDragListener2 onItemDragListener;

    public BaseListAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }

    /** From now on a long press on a row starts a drag in itemTouchHelper. */
    public void enableDragItem(ItemTouchHelper itemTouchHelper) {
        itemDragEnabled = true;
    }

    public void setOnItemDragListener(OnItemDragListener2 listener) {
        onItemDragListener = listener;
    }

    public interface OnItemDragListener2 {
        void onItemDragStart(RecyclerView.ViewHolder viewHolder, int position);

        /** The row has already moved in the data from position from to position to. */
        void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to);

        void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int position);
    }
}
