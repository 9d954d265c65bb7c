/*
 * Binds the views of the fragment_code_login layout, a ConstraintLayout holding text inputs, a
 * checkbox, guidelines, an image and several text views, to typed final fields. inflate creates
 * the view tree from that layout, optionally adds it to a parent, and hands the root to bind. bind
 * looks up twenty required children in a fixed order and fails on the first absent one with an
 * error naming its ID. getRoot returns the ConstraintLayout root for the caller to place on
 * screen.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.garderel.hello.R;
import com.garderel.hello.view.ClearEditText;

/**
 * Every view field is final and assigned only in the constructor; bind is the path that ensures
 * none of them is null.
 */
public final class CodeLoginBinding {
    /**
     * The root ConstraintLayout itself; bind casts it rather than searching for it, so it has no
     * ID lookup of its own.
     */
    public final ConstraintLayout rootView;

    public final CheckBox cbAgreement;

    public final TextInputEditText etCode;

    public final ClearEditText etPhonetic;

    /**
     * The seven Guideline fields are bound like any other view, so removing a guideline from the
     * layout makes bind fail even though guidelines are invisible positioning helpers.
     */
    public final Guideline guideline3;

    public final Guideline guideline4;

    public final Guideline guideline5;

    public final Guideline guideline6;

    public final Guideline guideline7;

    public final Guideline guideline8;

    public final Guideline guideline9;

    public final AppCompatImageView ivWeChat;

    public final TextView textView;

    public final TextView textView5;

    public final TextInputLayout tilCode;

    public final TextInputLayout tilPhonetic;

    public final TextView tvCode;

    public final TextView tvLogin;

    public final TextView tvPassword;

    public final TextView tvPrivacyAgreement;

    public final TextView tvUserAgreement;

    /**
     * Assigns each argument as given; argument order must match the positional call at the end of
     * bind, where twenty-one views including the root are passed.
     */
    public CodeLoginBinding(
            ConstraintLayout rootView,
            CheckBox cbAgreement,
            TextInputEditText etCode,
            ClearEditText etPhonetic,
            Guideline guideline3,
            Guideline guideline4,
            Guideline guideline5,
            Guideline guideline6,
            Guideline guideline7,
            Guideline guideline8,
            Guideline guideline9,
            AppCompatImageView ivWeChat,
            TextView textView,
            TextView textView5,
            TextInputLayout tilCode,
            TextInputLayout tilPhonetic,
            TextView tvCode,
            TextView tvLogin,
            TextView tvPassword,
            TextView tvPrivacyAgreement,
            TextView tvUserAgreement) {
        this.rootView = rootView;
        this.cbAgreement = cbAgreement;
        this.etCode = etCode;
        this.etPhonetic = etPhonetic;
        this.guideline3 = guideline3;
        this.guideline4 = guideline4;
        this.guideline5 = guideline5;
        this.guideline6 = guideline6;
        this.guideline7 = guideline7;
        this.guideline8 = guideline8;
        this.guideline9 = guideline9;
        this.ivWeChat = ivWeChat;
        this.textView = textView;
        this.textView5 = textView5;
        this.tilCode = tilCode;
        this.tilPhonetic = tilPhonetic;
        this.tvCode = tvCode;
        this.tvLogin = tvLogin;
        this.tvPassword = tvPassword;
        this.tvPrivacyAgreement = tvPrivacyAgreement;
        this.tvUserAgreement = tvUserAgreement;
    }

    /**
     * Returns the same root object that bind received, already cast to ConstraintLayout.
     */
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates fragment_code_login and binds it. When attachToParent is true, parent must be
     * non-null, since addView is called on it directly.
     */
    public static CodeLoginBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
         // Inflating with attachToRoot false still lets parent supply LayoutParams for the root's
         // layout_ attributes, while attaching stays under this method's control through the
         // explicit addView below.
         View root = inflater.inflate(R.layout.fragment_code_login, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after any attach, so a missing child throws while the root has already been
        // added to parent.
        return bind(root);
    }

    /**
     * Resolves each required child by ID, in the same order as the constructor parameters, and
     * returns a binding only when all twenty exist; the root must be a ConstraintLayout or the
     * final cast throws ClassCastException.
     */
    public static CodeLoginBinding bind(View rootView) {
        // A missing view breaks out with its ID for the error below.
        int id;
        missingId: {
            // Lookups are tried top to bottom and the first absent one ends the block, so with
            // both cb_agreement and tv_login missing the error names cb_agreement.
            id = R.id.cb_agreement;
            CheckBox cbAgreement = ViewBindings.findChildViewById(rootView, id);
            if (cbAgreement == null) {
                break missingId;
            }

            id = R.id.et_code;
            TextInputEditText etCode = ViewBindings.findChildViewById(rootView, id);
            if (etCode == null) {
                break missingId;
            }

            id = R.id.et_phonetic;
            ClearEditText etPhonetic = ViewBindings.findChildViewById(rootView, id);
            if (etPhonetic == null) {
                break missingId;
            }

            id = R.id.guideline3;
            Guideline guideline3 = ViewBindings.findChildViewById(rootView, id);
            if (guideline3 == null) {
                break missingId;
            }

            id = R.id.guideline4;
            Guideline guideline4 = ViewBindings.findChildViewById(rootView, id);
            if (guideline4 == null) {
                break missingId;
            }

            id = R.id.guideline5;
            Guideline guideline5 = ViewBindings.findChildViewById(rootView, id);
            if (guideline5 == null) {
                break missingId;
            }

            id = R.id.guideline6;
            Guideline guideline6 = ViewBindings.findChildViewById(rootView, id);
            if (guideline6 == null) {
                break missingId;
            }

            id = R.id.guideline7;
            Guideline guideline7 = ViewBindings.findChildViewById(rootView, id);
            if (guideline7 == null) {
                break missingId;
            }

            id = R.id.guideline8;
            Guideline guideline8 = ViewBindings.findChildViewById(rootView, id);
            if (guideline8 == null) {
                break missingId;
            }

            id = R.id.guideline9;
            Guideline guideline9 = ViewBindings.findChildViewById(rootView, id);
            if (guideline9 == null) {
                break missingId;
            }

            id = R.id.ivWeChat;
            AppCompatImageView ivWeChat = ViewBindings.findChildViewById(rootView, id);
            if (ivWeChat == null) {
                break missingId;
            }

            id = R.id.textView;
            TextView textView = ViewBindings.findChildViewById(rootView, id);
            if (textView == null) {
                break missingId;
            }

            id = R.id.textView5;
            TextView textView5 = ViewBindings.findChildViewById(rootView, id);
            if (textView5 == null) {
                break missingId;
            }

            id = R.id.til_code;
            TextInputLayout tilCode = ViewBindings.findChildViewById(rootView, id);
            if (tilCode == null) {
                break missingId;
            }

            id = R.id.til_Phonetic;
            TextInputLayout tilPhonetic = ViewBindings.findChildViewById(rootView, id);
            if (tilPhonetic == null) {
                break missingId;
            }

            id = R.id.tv_code;
            TextView tvCode = ViewBindings.findChildViewById(rootView, id);
            if (tvCode == null) {
                break missingId;
            }

            id = R.id.tv_login;
            TextView tvLogin = ViewBindings.findChildViewById(rootView, id);
            if (tvLogin == null) {
                break missingId;
            }

            id = R.id.tv_password;
            TextView tvPassword = ViewBindings.findChildViewById(rootView, id);
            if (tvPassword == null) {
                break missingId;
            }

            id = R.id.tv_privacy_agreement;
            TextView tvPrivacyAgreement = ViewBindings.findChildViewById(rootView, id);
            if (tvPrivacyAgreement == null) {
                break missingId;
            }

            id = R.id.tv_user_agreement;
            TextView tvUserAgreement = ViewBindings.findChildViewById(rootView, id);
            if (tvUserAgreement == null) {
                break missingId;
            }

            // The root cast happens only here, after all lookups, so a missing child is reported
            // before a wrong root type would be.
            return new CodeLoginBinding((ConstraintLayout) rootView, cbAgreement, etCode, etPhonetic, guideline3, guideline4, guideline5, guideline6, guideline7, guideline8, guideline9, ivWeChat, textView, textView5, tilCode, tilPhonetic, tvCode, tvLogin, tvPassword, tvPrivacyAgreement, tvUserAgreement);
        }
        // id still holds the value set just before the failing lookup, which is what makes the
        // message point at the right view; code that reassigned id between a lookup and its null
        // check would misreport it.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
