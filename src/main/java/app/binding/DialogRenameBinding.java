/*
 * Holds the ConstraintLayout root of dialog_rename plus six children: a ClearEditText, a
 * Guideline, three TextViews and a plain View. inflate builds the layout and passes its root to
 * bind, which resolves the six ids in a fixed order and throws NullPointerException on the first
 * one that is absent. The constructor takes the views in that same order. Only the three-argument
 * inflate exists here, so callers pass a parent or null explicitly.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.garderel.hello.R;
import com.garderel.hello.view.ClearEditText;

import androidx.viewbinding.ViewBindings;

/**
 * dialog_rename布局文件对应映射类
 * 用于将xml布局文件渲染成view
 */
public final class DialogRenameBinding {
    /**
     * The root given to bind, cast to ConstraintLayout; getRoot returns it.
     */
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ClearEditText etName;

    /**
     * A Guideline only positions other views inside a ConstraintLayout and draws nothing, but bind
     * still requires it, so removing it from the layout makes bind throw.
     */
    @NonNull
    public final Guideline guideline16;

    @NonNull
    public final TextView textView9;

    @NonNull
    public final TextView tvCancel;

    @NonNull
    public final TextView tvExecute;

    /**
     * Typed only as View, so any view class with this id is accepted.
     */
    @NonNull
    public final View view8;

    /**
     * Assigns without checks; bind is what ensures each argument is non-null.
     */
    public DialogRenameBinding(@NonNull ConstraintLayout rootView, @NonNull ClearEditText etName,
                               @NonNull Guideline guideline16, @NonNull TextView textView9, @NonNull TextView tvCancel,
                               @NonNull TextView tvExecute, @NonNull View view8) {
        this.rootView = rootView;
        this.etName = etName;
        this.guideline16 = guideline16;
        this.textView9 = textView9;
        this.tvCancel = tvCancel;
        this.tvExecute = tvExecute;
        this.view8 = view8;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogRenameBinding inflate(@NonNull LayoutInflater inflater,
                                              @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot false keeps the returned view as this layout's root; with true, bind would
        // search parent instead.
        View root = inflater.inflate(R.layout.dialog_rename, parent, false);
        // Requires a non-null parent when attaching, or addView throws NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogRenameBinding bind(@NonNull View rootView) {
        int id;
        // Labeled block: a failed lookup breaks straight to the throw while id still names that
        // lookup.
        missingId:
        {
            // The cast requires et_name to be a ClearEditText or subclass in the layout, or it
            // throws ClassCastException.
            id = R.id.et_name;
            ClearEditText etName = (ClearEditText) ViewBindings.findChildViewById(rootView, id);
            if (etName == null) {
                break missingId;
            }

            id = R.id.guideline16;
            Guideline guideline16 = (Guideline) ViewBindings.findChildViewById(rootView, id);
            if (guideline16 == null) {
                break missingId;
            }

            id = R.id.textView9;
            TextView textView9 = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (textView9 == null) {
                break missingId;
            }

            id = R.id.tv_cancel;
            TextView tvCancel = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvCancel == null) {
                break missingId;
            }

            id = R.id.tv_execute;
            TextView tvExecute = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvExecute == null) {
                break missingId;
            }

            id = R.id.view8;
            // No cast here, unlike the other lookups, so the only way this step fails is the id
            // being absent.
            View view8 = ViewBindings.findChildViewById(rootView, id);
            if (view8 == null) {
                break missingId;
            }

            // Constructor arguments are positional: the three TextViews are all the same type, so
            // swapping them would compile but fill the wrong fields.
            return new DialogRenameBinding((ConstraintLayout) rootView, etName, guideline16, textView9,
                    tvCancel, tvExecute, view8);
        }
        // Reports only the first missing id in lookup order; with textView9 and view8 both absent,
        // the message names textView9.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
