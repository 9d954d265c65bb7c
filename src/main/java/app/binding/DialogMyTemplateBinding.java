/*
 * Gives typed access to the LinearLayout root of dialog_my_template and its two TextViews,
 * tv_cancel and tv_delete. There is only the three-argument inflate, so callers pass a parent or
 * null themselves; it hands the new root to bind, which finds both children and throws
 * NullPointerException naming the first missing id.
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
 * dialog_my_template布局文件对应映射类
 * 用于将xml布局文件渲染成view
 */
public final class DialogMyTemplateBinding {
    /**
     * The bound root, typed as LinearLayout rather than ConstraintLayout.
     */
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final TextView tvCancel;

    @NonNull
    public final TextView tvDelete;

    public DialogMyTemplateBinding(@NonNull LinearLayout rootView, @NonNull TextView tvCancel,
                                   @NonNull TextView tvDelete) {
        this.rootView = rootView;
        this.tvCancel = tvCancel;
        this.tvDelete = tvDelete;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * There is no one-argument overload; passing null and false is the equivalent.
     */
    @NonNull
    public static DialogMyTemplateBinding inflate(@NonNull LayoutInflater inflater,
                                                  @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the returned view is this layout's root, which bind needs;
        // parent only supplies layout params.
        View root = inflater.inflate(R.layout.dialog_my_template, parent, false);
        // Attaching with a null parent throws NullPointerException on addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogMyTemplateBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup sets id first, so a break leaves the failed id in place for the message.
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

            // The root must be a LinearLayout or the cast throws ClassCastException.
            return new DialogMyTemplateBinding((LinearLayout) rootView, tvCancel, tvDelete);
        }
        // If tv_cancel is absent, tv_delete is never looked up, so the message names tv_cancel.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
