/*
 * Connects an ItemTouchHelper to a BaseListAdapter: long press starts a drag while the adapter's
 * flag is on, rows move in all four directions, and swipes are off. Each move rotates the
 * adapter's own list to match the screen. Drag start, each move and drag end go to the adapter's
 * drag listener.
 */
package baseadapter;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;

/**
 * Drag-to-reorder for a {@link BaseListAdapter}: once its drag is enabled, a long press picks a
 * row up; each move updates the data and the listener. The load-more footer does not move.
 */
public class DragItemTouchCallback extends ItemTouchHelper.Callback {
    private final BaseListAdapter<?> adapter;

    public DragItemTouchCallback(BaseListAdapter<?> adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return adapter.itemDragEnabled;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        // The footer's type is not 0, so it gets no drag flags; swipe flags are always 0, which is
        // why onSwiped is empty.
        return makeMovementFlags(viewHolder.getItemViewType() == 0 ? dragFlags : 0, 0);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder source,
                          @NonNull RecyclerView.ViewHolder target) {
        // Refusing a footer target keeps the footer at the end.
        if (target.getItemViewType() != 0) return false;
        int from = source.getBindingAdapterPosition();
        int to = target.getBindingAdapterPosition();
        // Example: from 1 to 3 rotates items 1..3 [b, c, d] by -1 into [c, d, b], so b lands at 3;
        // from 3 to 1 rotates by 1 into [d, b, c].
        Collections.rotate(adapter.getData().subList(Math.min(from, to), Math.max(from, to) + 1), from < to ? -1 : 1);
        adapter.notifyItemMoved(from, to);
        adapter.onItemDragListener.onItemDragMoving(source, from, target, to);
        return true;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
            adapter.onItemDragListener.onItemDragStart(viewHolder, viewHolder.getBindingAdapterPosition());
        }
    }

    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // Runs once the row is dropped; the position is where it finally sits.
        adapter.onItemDragListener.onItemDragEnd(viewHolder, viewHolder.getBindingAdapterPosition());
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
    }
}
