/*
 * Binds the dialog_toast layout: a LinearLayout root holding an AppCompatImageView and a TextView.
 * Either inflate overload builds the tree from R.layout.dialog_toast and passes the root to bind,
 * which finds iv_image and then tv_msg and throws NullPointerException naming the first one it
 * cannot find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.garderel.hello.R;

import androidx.viewbinding.ViewBindings;

/**
 * dialog_toast布局文件对应映射类
 * 用于将xml布局文件渲染成view
 */
public final class DialogToastBinding {
    /**
     * The bound root, typed as LinearLayout; getRoot returns it.
     */
    @NonNull
    public final LinearLayout rootView;

    /**
     * Cast from the iv_image lookup, so the layout must declare it as an AppCompatImageView or
     * subclass.
     */
    @NonNull
    public final AppCompatImageView ivImage;

    @NonNull
    public final TextView tvMsg;

    public DialogToastBinding(@NonNull LinearLayout rootView,
                              @NonNull AppCompatImageView ivImage, @NonNull TextView tvMsg) {
        this.rootView = rootView;
        this.ivImage = ivImage;
        this.tvMsg = tvMsg;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Delegates with a null parent and false, so the view is neither attached nor given
     * parent-based layout params.
     */
    @NonNull
    public static DialogToastBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogToastBinding inflate(@NonNull LayoutInflater inflater,
                                             @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the returned view is this layout's root; with true, bind would
        // search parent.
        View root = inflater.inflate(R.layout.dialog_toast, parent, false);
        // A true attachToParent with a null parent throws NullPointerException on addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogToastBinding bind(@NonNull View rootView) {
        int id;
        // Each failed lookup breaks here with id still holding the id that was not found.
        missingId:
        {
            // Looked up first: if both children are absent, the message names iv_image.
            id = R.id.iv_image;
            AppCompatImageView ivImage = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivImage == null) {
                break missingId;
            }

            id = R.id.tv_msg;
            TextView tvMsg = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvMsg == null) {
                break missingId;
            }

            // Reached only when both children exist; the root must be a LinearLayout or the cast
            // throws.
            return new DialogToastBinding((LinearLayout) rootView, ivImage, tvMsg);
        }
        // getResourceName turns the numeric id into its qualified name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
