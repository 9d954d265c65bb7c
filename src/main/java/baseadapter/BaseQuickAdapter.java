/*
 * Adapts a caller-owned list to a RecyclerView with one row layout and an optional footer after
 * the data. Data rows have view type 0 and the footer's view type is its layout id, so
 * onCreateViewHolder inflates either from the type alone. Load-more is a small state machine:
 * binding the last row while idle posts the loading footer and onLoadMore. The caller moves it on
 * with loadMoreComplete, loadMoreFail or loadMoreEnd, all routed through setFooter for the
 * matching notify call.
 */
package baseadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garderel.hello.R;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter with one row layout. The list passed in stays the adapter's data: the set and add
 * methods change it in place. Load-more shows a footer row after the data, inflated from the
 * layout the caller names for each state (loading, failed, end); tapping the failed footer calls
 * {@link LoadMoreListener2#onRetry()}.
 */
public abstract class BaseQuickAdapter<T, VH extends BaseViewHolder> extends RecyclerView.Adapter<VH> {
    /**
     * IDLE lets the next bind of the last row start a load; END blocks loads until setNewData or
     * resetLoadMore returns to IDLE.
     */
    private static final int IDLE = 0;
    private static final int LOADING = 1;
    private static final int FAILED = 2;
    private static final int END = 3;

    private final int layoutResId;
    private final List<T> data;
    /**
     * Taken from the parent in onCreateViewHolder, so getContext returns null before the first
     * holder is made.
     */
    private Context context;
    private final List<Integer> childClickViewIds = new ArrayList<>();
    private OnItemClickListener onItemClickListener;
    private OnItemChildClickListener onItemChildClickListener;
    private LoadMoreListener2 loadMoreListener;
    private RecyclerView recyclerView;
    private int loadMoreState = IDLE;
    /** Footer layout, 0 when there is no footer; it is also the footer's view type. */
    private int footerLayout;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.layoutResId = layoutResId;
        this.data = data;
    }

    protected abstract void convert(VH holder, T item, int position);

    /** Binds a row changed with a payload (notifyItemChanged(position, payload)). */
    protected void convert(VH holder, T item, List<Object> payloads) {
        convertPayloads(holder, item, payloads);
    }

    protected void convertPayloads(VH holder, T item, List<Object> payloads) {
    }

    public List<T> getData() {
        return data;
    }

    public Context getContext() {
        return context;
    }

    @Override
    public int getItemCount() {
        return data.size() + (footerLayout == 0 ? 0 : 1);
    }

    @Override
    public int getItemViewType(int position) {
        // Row type must stay 0: onCreateViewHolder and DragItemTouchCallback both test for 0 to
        // tell rows from the footer.
        return position < data.size() ? 0 : footerLayout;
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(viewType == 0 ? layoutResId : viewType, parent, false);
        VH holder = (VH) new BaseViewHolder(view);
        if (viewType == 0) {
            view.setOnClickListener(v -> {
                // The position is read at click time, so it follows moves and inserts since
                // binding, and is NO_POSITION for a row being removed.
                if (onItemClickListener != null) onItemClickListener.onItemClick(v, holder.getBindingAdapterPosition());
            });
        } else {
            view.setOnClickListener(v -> {
                // Taps on the loading or end footer do nothing, and the state stays FAILED until
                // the caller changes it.
                if (loadMoreState == FAILED) loadMoreListener.onRetry();
            });
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        if (position >= data.size()) return;
        for (int id : childClickViewIds) {
            holder.getView(id).setOnClickListener(v ->
                    onItemChildClickListener.onItemChildClick(this, v, holder.getBindingAdapterPosition()));
        }
        convert(holder, data.get(position), position);
        // Example: with 10 rows, binding position 9 while idle queues a load; binding it again
        // before the post runs queues another, which the state check inside then stops.
        if (position == data.size() - 1 && loadMoreListener != null && loadMoreState == IDLE) {
            // The footer is added after this layout pass; a horizontal list ends in a loading
            // cell, a vertical one in a full-width loading row.
            recyclerView.post(() -> {
                if (loadMoreState != IDLE) return;
                showLoadMoreLoading(recyclerView.getLayoutManager().canScrollHorizontally()
                        ? R.layout.item_load : R.layout.item_load_horizontal);
                // The footer is inserted and the state is LOADING before onLoadMore runs, so a
                // caller that completes at once still finds a footer to remove.
                loadMoreListener.onLoadMore();
            });
        }
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position, @NonNull List<Object> payloads) {
        if (payloads.isEmpty()) onBindViewHolder(holder, position);
        else if (position < data.size()) convert(holder, data.get(position), payloads);
    }

    /** Replaces the data and clears the load-more state and footer. */
    public void setNewData(List<T> list) {
        copyIn(list);
        loadMoreState = IDLE;
        footerLayout = 0;
        notifyDataSetChanged();
    }

    /** Replaces the data with list, which result was calculated against. */
    public void setDiffNewData(DiffUtil.DiffResult result, List<T> list) {
        copyIn(list);
        // The footer and load-more state are left as they were; result must come from comparing
        // the old data with list, or the dispatched updates will not match.
        result.dispatchUpdatesTo(this);
    }

    private void copyIn(List<T> list) {
        // Passing the adapter's own list would otherwise clear it before copying and leave it
        // empty.
        if (list != data) {
            data.clear();
            data.addAll(list);
        }
    }

    public void addData(List<T> list) {
        addData(data.size(), list);
    }

    public void addData(int index, List<T> list) {
        // A shown footer sits at data.size(), so appending 5 rows to 10 moves it from 10 to 15,
        // where setFooter later looks for it.
        data.addAll(index, list);
        notifyItemRangeInserted(index, list.size());
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        onItemChildClickListener = listener;
    }

    /** Views in each row whose taps go to the item child click listener. */
    public void addChildClickViewIds(int... ids) {
        for (int id : ids) childClickViewIds.add(id);
    }

    /**
     * Once the last row is bound, shows the loading footer and calls onLoadMore, unless a
     * load-more is running, has failed or has ended. In a grid the footer takes a whole row.
     */
    public void setOnLoadMoreListener(RecyclerView recyclerView, LoadMoreListener2 listener) {
        this.recyclerView = recyclerView;
        loadMoreListener = listener;
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            GridLayoutManager grid = (GridLayoutManager) recyclerView.getLayoutManager();
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // In a 3-column grid each data cell takes 1 span and the footer all 3.
                    return position < data.size() ? 1 : grid.getSpanCount();
                }
            });
        }
    }

    /** True from the start of a load-more until it completes or ends, failed ones included. */
    public boolean isLoadingMore() {
        return loadMoreState == LOADING || loadMoreState == FAILED;
    }

    public void showLoadMoreLoading(int layout) {
        setFooter(LOADING, layout);
    }

    public void loadMoreComplete() {
        setFooter(IDLE, 0);
    }

    /** Back to the start state: no footer, and the next scroll to the end loads more. */
    public void resetLoadMore() {
        loadMoreComplete();
    }

    public void loadMoreEnd(int layout) {
        setFooter(END, layout);
    }

    public void loadMoreFail(int layout) {
        setFooter(FAILED, layout);
    }

    private void setFooter(int state, int layout) {
        int position = data.size();
        boolean shown = footerLayout != 0;
        loadMoreState = state;
        footerLayout = layout;
        // Example with 10 rows: none to loading inserts at 10, loading to failed changes 10,
        // loading to idle removes 10, and idle to idle notifies nothing.
        if (!shown && layout != 0) notifyItemInserted(position);
        else if (shown && layout == 0) notifyItemRemoved(position);
        else if (shown) notifyItemChanged(position);
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter<?, ?> adapter, View view, int position);
    }

    public interface LoadMoreListener2 {
        void onLoadMore();

        /**
         * The adapter does not change state on retry, so a caller that reloads must show the
         * loading footer again itself.
         */
        void onRetry();
    }
}
