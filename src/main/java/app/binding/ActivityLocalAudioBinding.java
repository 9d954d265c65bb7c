/*
 * Holds typed references to the ConstraintLayout root of activity_local_audio and five of its
 * child views, so callers read fields instead of repeating lookups. Either inflate overload builds
 * the view tree from R.layout.activity_local_audio and passes its root to bind, or a caller can
 * call bind on a root it already has. bind fetches each required child by id in a fixed order and
 * throws NullPointerException naming the first id it cannot find, so a returned instance has no
 * null field.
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
 * activity_local_audio布局文件对应映射类
 * 用于将xml布局文件渲染成view
 */
public final class ActivityLocalAudioBinding {
    /**
     * The view passed to bind, cast to ConstraintLayout; getRoot hands back this same object.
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
     * Stores the views as given and checks none of them; bind is the path that ensures none is
     * null.
     */
    public ActivityLocalAudioBinding(@NonNull ConstraintLayout rootView,
                                     @NonNull AppCompatImageView ivBack, @NonNull RecyclerView recyclerView,
                                     @NonNull TextView tvAdd, @NonNull TextView tvLocal, @NonNull TextView tvQuantity) {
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

    /**
     * Calls the three-argument inflate with no parent and no attaching, so the inflater has no
     * parent to build the root's layout params from.
     */
    @NonNull
    public static ActivityLocalAudioBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityLocalAudioBinding inflate(@NonNull LayoutInflater inflater,
                                                    @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here: with true, inflate would return parent, and bind
        // would then search the wrong view. A non-null parent only supplies layout params, and
        // attaching is done by hand below.
        View root = inflater.inflate(R.layout.activity_local_audio, parent, false);
        // If attachToParent is true while parent is null, parent.addView throws
        // NullPointerException, so callers must pass a parent whenever they ask to attach.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityLocalAudioBinding bind(@NonNull View rootView) {
        int id;
        // Labeled block: each failed lookup breaks out to the throw below, and id still holds the
        // id that was just tried, which is the missing one.
        missingId:
        {
            id = R.id.iv_back;
            AppCompatImageView ivBack = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivBack == null) {
                break missingId;
            }

            id = R.id.recyclerView;
            RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.tv_add;
            TextView tvAdd = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvAdd == null) {
                break missingId;
            }

            id = R.id.tv_local;
            TextView tvLocal = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvLocal == null) {
                break missingId;
            }

            id = R.id.tv_quantity;
            TextView tvQuantity = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvQuantity == null) {
                break missingId;
            }

            // Reached only when all five lookups found a view; the cast throws ClassCastException
            // if the root is not a ConstraintLayout.
            return new ActivityLocalAudioBinding((ConstraintLayout) rootView, ivBack, recyclerView,
                    tvAdd, tvLocal, tvQuantity);
        }
        // getResourceName turns the numeric id into a readable name for the message. Only the
        // first absent view in lookup order is reported: if both iv_back and tv_add were absent,
        // the message names iv_back alone.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
