/*
 * Binds the fragment_local_images layout: a ConstraintLayout root with a RecyclerView and one
 * TextView. The three-argument inflate builds the tree and calls bind, which finds recyclerView
 * and then tv_add and throws NullPointerException naming the first one missing. These ids also
 * appear in activity_local_images, but the lookups search only under the root passed in, so the
 * two layouts do not interfere.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.garderel.hello.R;

import androidx.viewbinding.ViewBindings;

/**
 * fragment_local_images布局文件对应映射类
 * 用于将xml布局文件渲染成view
 */
public final class FragmentLocalImagesBinding {
    /**
     * The root given to bind, cast to ConstraintLayout; getRoot returns it.
     */
    @NonNull
    public final ConstraintLayout rootView;

    /**
     * Cast from the recyclerView lookup, so the layout must declare a RecyclerView or subclass
     * there.
     */
    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final TextView tvAdd;

    public FragmentLocalImagesBinding(@NonNull ConstraintLayout rootView,
                                      @NonNull RecyclerView recyclerView, @NonNull TextView tvAdd) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
        this.tvAdd = tvAdd;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Only this overload exists; pass null and false to inflate without a parent.
     */
    @NonNull
    public static FragmentLocalImagesBinding inflate(@NonNull LayoutInflater inflater,
                                                     @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot false keeps the returned view as this layout's root, which bind needs.
        View root = inflater.inflate(R.layout.fragment_local_images, parent, false);
        // Attaching with a null parent throws NullPointerException on addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentLocalImagesBinding bind(@NonNull View rootView) {
        int id;
        // A break jumps to the throw with id still naming the failed lookup.
        missingId:
        {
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

            // Reached only when both lookups succeed; the root must be a ConstraintLayout or the
            // cast throws.
            return new FragmentLocalImagesBinding((ConstraintLayout) rootView, recyclerView, tvAdd);
        }
        // With recyclerView absent, tv_add is never searched and the message names recyclerView.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
