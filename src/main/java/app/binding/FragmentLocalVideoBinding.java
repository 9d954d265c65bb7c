/*
 * Binds the fragment_local_video layout: a ConstraintLayout root with a RecyclerView and one
 * TextView. The three-argument inflate builds the tree and calls bind, which finds recyclerView
 * and then tv_add and throws NullPointerException naming the first one missing. The lookups search
 * only under the given root, so the same ids in the activity_local_video layout do not interfere.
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
 * fragment_local_video布局文件对应映射类
 * 用于将xml布局文件渲染成view
 */
public final class FragmentLocalVideoBinding {
    /**
     * The bound root, cast to ConstraintLayout; getRoot returns it.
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

    /**
     * Stores both views without checks; bind calls this only after both lookups succeed.
     */
    public FragmentLocalVideoBinding(@NonNull ConstraintLayout rootView,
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
     * There is no one-argument overload; pass null and false to inflate without a parent.
     */
    @NonNull
    public static FragmentLocalVideoBinding inflate(@NonNull LayoutInflater inflater,
                                                    @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot false makes inflate return this layout's root rather than parent, so bind
        // searches the right tree.
        View root = inflater.inflate(R.layout.fragment_local_video, parent, false);
        // A true attachToParent with a null parent throws NullPointerException on addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentLocalVideoBinding bind(@NonNull View rootView) {
        int id;
        // A break jumps past the return to the throw, with id naming the lookup that failed.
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

            // The root must be a ConstraintLayout or this cast throws ClassCastException.
            return new FragmentLocalVideoBinding((ConstraintLayout) rootView, recyclerView, tvAdd);
        }
        // If recyclerView is absent, tv_add is never searched and the message names recyclerView.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
