/*
 * Maps the activity_local_images layout to final fields: a ConstraintLayout root, a back image, a
 * RecyclerView and three TextViews. Either inflate overload builds the tree from
 * R.layout.activity_local_images and passes its root to bind, and bind can also wrap a root that
 * was inflated elsewhere. bind looks the children up one by one and stops at the first one that is
 * absent, throwing NullPointerException with that id's resource name, so any instance it returns
 * holds no null field.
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
 * 资源资源 -- 图片
 */
public final class ActivityLocalImagesBinding {
    /**
     * The same object bind received; getRoot returns it as the view to place on screen.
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
     * Assigns the arguments without null checks; only bind verifies that every view was found
     * before calling this.
     */
    public ActivityLocalImagesBinding(@NonNull ConstraintLayout rootView,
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
     * 根据R.layout.activity_local_images创建布局, 不挂载到父布局
     */
    @NonNull
    public static ActivityLocalImagesBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent means attaching never happens and the root's layout params are not built
        // against any parent.
        return inflate(inflater, null, false);
    }

    /**
     * 根据R.layout.activity_local_images创建布局并渲染成view
     */
    @NonNull
    public static ActivityLocalImagesBinding inflate(@NonNull LayoutInflater inflater,
                                                     @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so that inflate returns the layout's own root and not parent;
        // bind needs that root to find the children.
        View root = inflater.inflate(R.layout.activity_local_images, parent, false);
        // Attaching by hand needs a real parent: true with a null parent throws
        // NullPointerException on addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * 获取R.layout.activity_local_images中的组件
     */
    @NonNull
    public static ActivityLocalImagesBinding bind(@NonNull View rootView) {
        int id;
        // Every lookup assigns id before searching, so breaking out of this block leaves id naming
        // the view that was not found.
        missingId:
        {
            // 返回键
            id = R.id.iv_back;
            // The cast requires iv_back to be an AppCompatImageView or subclass in the layout; any
            // other class throws ClassCastException here, not the missing-view exception.
            AppCompatImageView ivBack = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivBack == null) {
                break missingId;
            }

            // 图片数组展示
            id = R.id.recyclerView;
            RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            // 添加按钮
            id = R.id.tv_add;
            TextView tvAdd = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvAdd == null) {
                break missingId;
            }

            // 本地标签
            id = R.id.tv_local;
            TextView tvLocal = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvLocal == null) {
                break missingId;
            }

            // 展示当前所有图片的数量
            id = R.id.tv_quantity;
            TextView tvQuantity = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvQuantity == null) {
                break missingId;
            }

            // Reached only after all five lookups succeed; rootView must itself be a
            // ConstraintLayout or this cast throws.
            return new ActivityLocalImagesBinding((ConstraintLayout) rootView, ivBack, recyclerView,
                    tvAdd, tvLocal, tvQuantity);
        }
        // The local String may share the label's name because Java keeps labels apart from
        // variables. getResourceName gives the qualified resource name, so a missing tv_quantity
        // yields a message ending in id/tv_quantity.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
