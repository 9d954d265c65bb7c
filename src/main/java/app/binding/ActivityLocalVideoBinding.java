/*
 * Binds the activity_local_video layout: a ConstraintLayout root, a back image, a RecyclerView and
 * three TextViews, held in final fields. inflate builds the tree from
 * R.layout.activity_local_video and passes the root to bind, which can also be called on an
 * existing root. bind resolves the five children in a fixed order and, on the first absent one,
 * throws NullPointerException with its resource name; otherwise it returns an instance whose
 * fields are all set.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.garderel.hello.R;

import androidx.viewbinding.ViewBindings;

/**
 * 本地 -- 视频
 */
public final class ActivityLocalVideoBinding {
    /**
     * The root passed to bind after casting; getRoot returns it unchanged.
     */
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final AppCompatImageView ivBack;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final TextView tvAdd;

    @NonNull
    public final TextView tvLocal;

    @NonNull
    public final TextView tvQuantity;

    /**
     * Takes the views in positional order with no checks; bind supplies them only after each
     * lookup succeeded.
     */
    public ActivityLocalVideoBinding(@NonNull ConstraintLayout rootView,
                                     @NonNull AppCompatImageView ivBack,
                                     @NonNull RecyclerView recyclerView,
                                     @NonNull TextView tvAdd,
                                     @NonNull TextView tvLocal,
                                     @NonNull TextView tvQuantity) {
        this.rootView = rootView;
        this.ivBack = ivBack;
        this.recyclerView = recyclerView;
        this.tvAdd = tvAdd;
        this.tvLocal = tvLocal;
        this.tvQuantity = tvQuantity;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityLocalVideoBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and false, so nothing is attached and the root gets no
        // parent-based layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityLocalVideoBinding inflate(@NonNull LayoutInflater inflater,
                                                    @Nullable ViewGroup parent,
                                                    boolean attachToParent) {
        // Always inflates with attachToRoot false; with true the inflater would return parent and
        // bind would search the wrong view.
        View root = inflater.inflate(R.layout.activity_local_video, parent, false);
        // A true attachToParent needs a non-null parent, or addView throws NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityLocalVideoBinding bind(@NonNull View rootView) {
        int id;
        // The break statements jump past the return to the throw, and id then still names the
        // lookup that failed.
        missingId:
        {
            // 返回键
            id = R.id.iv_back;
            // The cast requires iv_back to be an AppCompatImageView or subclass; a different class
            // throws ClassCastException.
            AppCompatImageView iv_back = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (iv_back == null) {
                break missingId;
            }

            // 视频数组展示
            id = R.id.recyclerView;
            RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            // 添加按钮
            id = R.id.tv_add;
            // The local is named add, yet the value ends up in tvAdd because constructor arguments
            // are matched by position.
            TextView add = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (add == null) {
                break missingId;
            }

            // 本地标签
            id = R.id.tv_local;
            TextView tv_local = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tv_local == null) {
                break missingId;
            }

            // 展示所有视频的数量
            id = R.id.tv_quantity;
            TextView tv_quantity = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tv_quantity == null) {
                break missingId;
            }

            // Argument order must match the constructor: ivBack, recyclerView, tvAdd, tvLocal,
            // tvQuantity; swapping two TextViews would still compile but fill the wrong fields.
            return new ActivityLocalVideoBinding((ConstraintLayout) rootView,
                    iv_back,
                    recyclerView,
                    add,
                    tv_local,
                    tv_quantity);
        }
        // Only the first missing id in lookup order is reported; with recyclerView and tv_local
        // both absent, the message names recyclerView.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
