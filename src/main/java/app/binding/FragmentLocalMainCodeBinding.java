/*
 * Gives typed access to the fragment_local_main_code layout: a ConstraintLayout root and ten
 * children, among them a CheckBox, a ClearEditText, two image views, a LinearLayout and five
 * TextViews. The three-argument inflate builds the tree and passes its root to bind, which
 * resolves the ten ids in a fixed order and throws NullPointerException naming the first one that
 * is absent. The constructor takes the views in that same order, so a returned instance has every
 * field set.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.garderel.hello.R;
import com.garderel.hello.view.ClearEditText;

import androidx.viewbinding.ViewBindings;

/**
 * fragment_local_main_code布局文件对应映射类
 * 用于将xml布局文件渲染成view
 */
public final class FragmentLocalMainCodeBinding {
    /**
     * The root handed to bind, cast to ConstraintLayout; getRoot returns it.
     */
    @NonNull
    public final ConstraintLayout rootView;

    /**
     * Holds the cb_agreement view; the layout must declare it as a CheckBox or subclass, or bind
     * throws ClassCastException.
     */
    @NonNull
    public final CheckBox cbAgreement;

    /**
     * Cast from et_phonetic, so that view must be a ClearEditText or subclass.
     */
    @NonNull
    public final ClearEditText etPhonetic;

    @NonNull
    public final AppCompatImageView imageView1;

    @NonNull
    public final AppCompatImageView ivWeChat;

    /**
     * Typed as LinearLayout, so linearLayout2 must be a LinearLayout in the layout.
     */
    @NonNull
    public final LinearLayout linearLayout2;

    @NonNull
    public final TextView textView21;

    @NonNull
    public final TextView textView23;

    @NonNull
    public final TextView tvLogin;

    @NonNull
    public final TextView tvPassword;

    @NonNull
    public final TextView tvWeChat;

    /**
     * Eleven positional parameters with no checks; several share a type, so a caller passing them
     * out of order would compile and still fill the wrong fields. bind passes them in the correct
     * order.
     */
    public FragmentLocalMainCodeBinding(@NonNull ConstraintLayout rootView, @NonNull CheckBox cbAgreement,
                                        @NonNull ClearEditText etPhonetic, @NonNull AppCompatImageView imageView1,
                                        @NonNull AppCompatImageView ivWeChat, @NonNull LinearLayout linearLayout2,
                                        @NonNull TextView textView21, @NonNull TextView textView23, @NonNull TextView tvLogin,
                                        @NonNull TextView tvPassword, @NonNull TextView tvWeChat) {
        this.rootView = rootView;
        this.cbAgreement = cbAgreement;
        this.etPhonetic = etPhonetic;
        this.imageView1 = imageView1;
        this.ivWeChat = ivWeChat;
        this.linearLayout2 = linearLayout2;
        this.textView21 = textView21;
        this.textView23 = textView23;
        this.tvLogin = tvLogin;
        this.tvPassword = tvPassword;
        this.tvWeChat = tvWeChat;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * The only inflate overload; pass null and false to inflate without a parent.
     */
    @NonNull
    public static FragmentLocalMainCodeBinding inflate(@NonNull LayoutInflater inflater,
                                                       @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so the returned view is this layout's root; with true, bind
        // would search parent.
        View root = inflater.inflate(R.layout.fragment_local_main_code, parent, false);
        // A true attachToParent needs a non-null parent, or addView throws NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentLocalMainCodeBinding bind(@NonNull View rootView) {
        int id;
        // Every lookup sets id before searching, so a break carries the failed id to the throw
        // below.
        missingId:
        {
            // Ids here mix snake_case (cb_agreement) and camelCase (imageView1); each lookup must
            // use the id exactly as the layout declares it.
            id = R.id.cb_agreement;
            CheckBox cbAgreement = (CheckBox) ViewBindings.findChildViewById(rootView, id);
            if (cbAgreement == null) {
                break missingId;
            }

            id = R.id.et_phonetic;
            // Cast failure throws ClassCastException, which is separate from the missing-view
            // exception below.
            ClearEditText etPhonetic = (ClearEditText) ViewBindings.findChildViewById(rootView, id);
            if (etPhonetic == null) {
                break missingId;
            }

            // Cast requires imageView1 to be an AppCompatImageView or subclass.
            id = R.id.imageView1;
            AppCompatImageView imageView1 = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (imageView1 == null) {
                break missingId;
            }

            id = R.id.ivWeChat;
            AppCompatImageView ivWeChat = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivWeChat == null) {
                break missingId;
            }

            // The root's layout must contain this LinearLayout; losing it fails bind even though
            // it may only group other views.
            id = R.id.linearLayout2;
            // Cast to LinearLayout throws ClassCastException if linearLayout2 is some other
            // ViewGroup.
            LinearLayout linearLayout2 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (linearLayout2 == null) {
                break missingId;
            }

            id = R.id.textView21;
            TextView textView21 = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (textView21 == null) {
                break missingId;
            }

            id = R.id.textView23;
            TextView textView23 = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (textView23 == null) {
                break missingId;
            }

            id = R.id.tv_login;
            TextView tvLogin = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvLogin == null) {
                break missingId;
            }

            id = R.id.tv_password;
            TextView tvPassword = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvPassword == null) {
                break missingId;
            }

            id = R.id.tvWeChat;
            TextView tvWeChat = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvWeChat == null) {
                break missingId;
            }

            // Reached only after all ten lookups succeed; the root itself must be a
            // ConstraintLayout or this cast throws.
            return new FragmentLocalMainCodeBinding((ConstraintLayout) rootView, cbAgreement, etPhonetic,
                    imageView1, ivWeChat, linearLayout2, textView21, textView23, tvLogin, tvPassword,
                    tvWeChat);
        }
        // Only the first absent id in lookup order is reported; if et_phonetic and tv_login are
        // both absent, the message names et_phonetic.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
