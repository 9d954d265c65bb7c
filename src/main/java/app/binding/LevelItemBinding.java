/*
 * bind casts an already inflated ConstraintLayout root, looks up six TextViews beneath it in a
 * fixed order, and either returns them in a final-field holder or throws naming the first absent
 * ID.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.garderel.hello.R;

/**
 * Both rootView and layout end up as the same object, the root passed to bind.
 */
public final class LevelItemBinding {
    public final ConstraintLayout rootView;

    public final ConstraintLayout layout;

    public final TextView tvDetails;

    public final TextView tvLevel;

    public final TextView tvNotOpened;

    public final TextView tvOpen;

    public final TextView tvTime;

    public final TextView tvTitle;

    public LevelItemBinding(
            ConstraintLayout rootView,
            ConstraintLayout layout,
            TextView tvDetails,
            TextView tvLevel,
            TextView tvNotOpened,
            TextView tvOpen,
            TextView tvTime,
            TextView tvTitle) {
        this.rootView = rootView;
        this.layout = layout;
        this.tvDetails = tvDetails;
        this.tvLevel = tvLevel;
        this.tvNotOpened = tvNotOpened;
        this.tvOpen = tvOpen;
        this.tvTime = tvTime;
        this.tvTitle = tvTitle;
    }

    /**
     * Returns a binding for an existing item root, searching only beneath it; each found view is
     * cast on assignment, so a view of another class under tv_title, for example, throws
     * ClassCastException.
     */
    public static LevelItemBinding bind(View rootView) {
        // A missing view breaks out with its ID for the error below.
        int id;
        missingId: {
            // The root cast is the first step, so a root of another type throws ClassCastException
            // before any child is looked up.
            ConstraintLayout layout = (ConstraintLayout) rootView;

            id = R.id.tv_details;
            TextView tvDetails = ViewBindings.findChildViewById(rootView, id);
            if (tvDetails == null) {
                break missingId;
            }

            id = R.id.tv_level;
            TextView tvLevel = ViewBindings.findChildViewById(rootView, id);
            if (tvLevel == null) {
                break missingId;
            }

            id = R.id.tv_not_opened;
            TextView tvNotOpened = ViewBindings.findChildViewById(rootView, id);
            if (tvNotOpened == null) {
                break missingId;
            }

            id = R.id.tv_open;
            TextView tvOpen = ViewBindings.findChildViewById(rootView, id);
            if (tvOpen == null) {
                break missingId;
            }

            id = R.id.tv_time;
            TextView tvTime = ViewBindings.findChildViewById(rootView, id);
            if (tvTime == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // rootView is cast again here, yielding the same instance already stored in layout.
            return new LevelItemBinding((ConstraintLayout) rootView, layout, tvDetails, tvLevel,
                    tvNotOpened, tvOpen, tvTime, tvTitle);
        }
        // Naming the resource entry, such as id/tv_open when that lookup fails, points the message
        // at the layout element that has to be restored.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
