/*
 * Binds the fragment_local_password layout: a ConstraintLayout root and eight children, namely a
 * CheckBox, two edit fields of different classes, an image view and four TextViews. The
 * three-argument inflate builds the tree and passes the root to bind, which resolves the ids in a
 * fixed order and throws NullPointerException with the resource name of the first one missing. The
 * constructor receives the views in that same order.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.garderel.hello.R;
import com.garderel.hello.view.ClearEditText;

import androidx.viewbinding.ViewBindings;

/**
 * fragment_local_password布局文件对应映射类
 * 用于将xml布局文件渲染成view
 */
public final class FragmentLocalPasswordBinding {
    /**
     * The root passed to bind, cast to ConstraintLayout; getRoot returns it.
     */
    @NonNull
    public final ConstraintLayout rootView;

    /**
     * Holds cb_agreement, which must be a CheckBox or subclass in the layout.
     */
    @NonNull
    public final CheckBox cbAgreement;

    /**
     * An AppCompatEditText, not a ClearEditText like etPhonetic; each cast must match the class
     * that layout declares.
     */
    @NonNull
    public final AppCompatEditText etPassword;

    /**
     * Cast from et_phonetic, so that view must be a ClearEditText or subclass.
     */
    @NonNull
    public final ClearEditText etPhonetic;

    /**
     * Cast from iv_password, so that view must be an AppCompatImageView or subclass.
     */
    @NonNull
    public final AppCompatImageView ivPassword;

    @NonNull
    public final TextView textView21;

    @NonNull
    public final TextView tvBack;

    @NonNull
    public final TextView tvForgotPassword;

    @NonNull
    public final TextView tvLogin;

    /**
     * Nine positional parameters with no checks; the four TextViews share a type, so their order
     * decides which field each one fills.
     */
    public FragmentLocalPasswordBinding(@NonNull ConstraintLayout rootView,
                                        @NonNull CheckBox cbAgreement, @NonNull AppCompatEditText etPassword,
                                        @NonNull ClearEditText etPhonetic, @NonNull AppCompatImageView ivPassword,
                                        @NonNull TextView textView21, @NonNull TextView tvBack,
                                        @NonNull TextView tvForgotPassword, @NonNull TextView tvLogin) {
        this.rootView = rootView;
        this.cbAgreement = cbAgreement;
        this.etPassword = etPassword;
        this.etPhonetic = etPhonetic;
        this.ivPassword = ivPassword;
        this.textView21 = textView21;
        this.tvBack = tvBack;
        this.tvForgotPassword = tvForgotPassword;
        this.tvLogin = tvLogin;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * The only inflate overload; pass null and false to inflate without a parent.
     */
    @NonNull
    public static FragmentLocalPasswordBinding inflate(@NonNull LayoutInflater inflater,
                                                       @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the returned view is this layout's root, which bind searches.
        View root = inflater.inflate(R.layout.fragment_local_password, parent, false);
        // Attaching with a null parent throws NullPointerException on addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentLocalPasswordBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup assigns id first, so a break leaves the failed id for the message.
        missingId:
        {
            id = R.id.cb_agreement;
            CheckBox cbAgreement = (CheckBox) ViewBindings.findChildViewById(rootView, id);
            if (cbAgreement == null) {
                break missingId;
            }

            // A view with this id but another class throws ClassCastException here instead of
            // reaching the missing-view message.
            id = R.id.et_password;
            AppCompatEditText etPassword = (AppCompatEditText) ViewBindings.findChildViewById(rootView, id);
            if (etPassword == null) {
                break missingId;
            }

            // The password and phone fields use different classes, so swapping their ids in the
            // layout breaks both casts.
            id = R.id.et_phonetic;
            ClearEditText etPhonetic = (ClearEditText) ViewBindings.findChildViewById(rootView, id);
            if (etPhonetic == null) {
                break missingId;
            }

            id = R.id.iv_password;
            AppCompatImageView ivPassword = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivPassword == null) {
                break missingId;
            }

            id = R.id.textView21;
            TextView textView21 = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (textView21 == null) {
                break missingId;
            }

            id = R.id.tv_back;
            TextView tvBack = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvBack == null) {
                break missingId;
            }

            id = R.id.tv_forgot_password;
            TextView tvForgotPassword = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvForgotPassword == null) {
                break missingId;
            }

            id = R.id.tv_login;
            TextView tvLogin = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvLogin == null) {
                break missingId;
            }

            // Reached only when all eight lookups succeed; the root must be a ConstraintLayout or
            // the cast throws.
            return new FragmentLocalPasswordBinding((ConstraintLayout) rootView, cbAgreement, etPassword,
                    etPhonetic, ivPassword, textView21, tvBack, tvForgotPassword, tvLogin);
        }
        // Reports only the first absent id in lookup order; with et_password and tv_back both
        // absent, the message names et_password.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
