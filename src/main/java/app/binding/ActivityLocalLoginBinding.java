/*
 * Wraps the root of activity_local_login as a ConstraintLayout and looks up no children, so the
 * only field is the root. inflate builds the layout and hands it to bind, which rejects a null
 * root before the cast.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.garderel.hello.R;

/**
 * activity_local_login布局文件对应映射类
 * 用于将xml布局文件渲染成view
 */
public final class ActivityLocalLoginBinding {
    @NonNull
    public final ConstraintLayout rootView;

    public ActivityLocalLoginBinding(@NonNull ConstraintLayout rootView) {
        this.rootView = rootView;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityLocalLoginBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as passing a null parent and false to the overload below.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityLocalLoginBinding inflate(@NonNull LayoutInflater inflater,
                                                    @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so bind gets the layout's root rather than parent; a true
        // attachToParent with a null parent fails at addView.
        View root = inflater.inflate(R.layout.activity_local_login, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityLocalLoginBinding bind(@NonNull View rootView) {
        // With no child lookups this null check is the only validation; the cast below still
        // throws ClassCastException if the root is not a ConstraintLayout.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        return new ActivityLocalLoginBinding((ConstraintLayout) rootView);
    }
}
