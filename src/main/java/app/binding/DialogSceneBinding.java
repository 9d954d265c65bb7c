/*
 * Binds the dialog_scene layout: a LinearLayout root with three TextViews, tv_cancel, tv_delete
 * and tv_rename. The three-argument inflate builds the tree and calls bind, which checks the ids
 * in that order and throws NullPointerException naming the first one it cannot find; otherwise it
 * returns an instance with every field set.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garderel.hello.R;

import androidx.viewbinding.ViewBindings;

/**
 * dialog_scene布局文件对应映射类
 * 用于将xml布局文件渲染成view
 */
public final class DialogSceneBinding {
    /**
     * The bound root, typed as LinearLayout; getRoot returns it.
     */
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final TextView tvCancel;

    @NonNull
    public final TextView tvDelete;

    @NonNull
    public final TextView tvRename;

    /**
     * Takes the views by position without checks; the three TextView parameters share a type, so
     * their order matters.
     */
    public DialogSceneBinding(@NonNull LinearLayout rootView, @NonNull TextView tvCancel,
                              @NonNull TextView tvDelete, @NonNull TextView tvRename) {
        this.rootView = rootView;
        this.tvCancel = tvCancel;
        this.tvDelete = tvDelete;
        this.tvRename = tvRename;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * No one-argument overload exists; pass null and false to inflate without a parent.
     */
    @NonNull
    public static DialogSceneBinding inflate(@NonNull LayoutInflater inflater,
                                             @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so the returned view is this layout's root and bind finds its
        // children.
        View root = inflater.inflate(R.layout.dialog_scene, parent, false);
        // Attaching needs a non-null parent; a null one makes addView throw NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogSceneBinding bind(@NonNull View rootView) {
        int id;
        // id is set before each search, so a break leaves the failed id for the message below.
        missingId:
        {
            id = R.id.tv_cancel;
            TextView tvCancel = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvCancel == null) {
                break missingId;
            }

            id = R.id.tv_delete;
            TextView tvDelete = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvDelete == null) {
                break missingId;
            }

            // Looked up last, so its absence is reported only when the other two were found.
            id = R.id.tv_rename;
            TextView tvRename = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvRename == null) {
                break missingId;
            }

            // The root must be a LinearLayout or this cast throws ClassCastException.
            return new DialogSceneBinding((LinearLayout) rootView, tvCancel, tvDelete, tvRename);
        }
        // Turns the id into its resource name; with tv_delete absent the message ends in
        // id/tv_delete.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
