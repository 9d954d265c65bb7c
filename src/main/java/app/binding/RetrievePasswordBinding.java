/*
 * Holds typed references to the views of the fragment_retrieve_password layout: four text inputs,
 * two image views and four text views. inflate builds the tree and passes the root to bind. bind
 * looks up all ten views in a fixed order and casts each to its declared type. The first missing
 * view stops binding with an exception naming its resource; otherwise the views go straight to the
 * constructor.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.garderel.hello.R;
import com.garderel.hello.view.ClearEditText;
import androidx.viewbinding.ViewBindings;

public final class RetrievePasswordBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * The three password-related inputs share the AppCompatEditText type, so the compiler cannot
   * catch a mix-up between them when they are passed by position.
   */
  @NonNull
  public final AppCompatEditText etCode;

  @NonNull
  public final AppCompatEditText etNewPassword;

  @NonNull
  public final AppCompatEditText etPassword;

  @NonNull
  public final ClearEditText etPhonetic;

  @NonNull
  public final AppCompatImageView ivNewPassword;

  @NonNull
  public final AppCompatImageView ivPassword;

  @NonNull
  public final TextView textView21;

  @NonNull
  public final TextView tvBack;

  @NonNull
  public final TextView tvCode;

  @NonNull
  public final TextView tvLogin;

  /**
   * Parameters arrive in the same order as the lookups in bind; changing that order means changing
   * the constructor call there too.
   */
  public RetrievePasswordBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatEditText etCode, @NonNull AppCompatEditText etNewPassword,
      @NonNull AppCompatEditText etPassword, @NonNull ClearEditText etPhonetic,
      @NonNull AppCompatImageView ivNewPassword, @NonNull AppCompatImageView ivPassword,
      @NonNull TextView textView21, @NonNull TextView tvBack, @NonNull TextView tvCode,
      @NonNull TextView tvLogin) {
    this.rootView = rootView;
    this.etCode = etCode;
    this.etNewPassword = etNewPassword;
    this.etPassword = etPassword;
    this.etPhonetic = etPhonetic;
    this.ivNewPassword = ivNewPassword;
    this.ivPassword = ivPassword;
    this.textView21 = textView21;
    this.tvBack = tvBack;
    this.tvCode = tvCode;
    this.tvLogin = tvLogin;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Only the three-argument form exists here, so callers always choose a parent and the attach
   * flag.
   */
  @NonNull
  public static RetrievePasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; parent only supplies layout params, and attachToParent=true
    // needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.fragment_retrieve_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RetrievePasswordBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be reported by resource name.
    int id;
    // Any break skips the return and falls through to the throw, with id left at the lookup that
    // failed.
    missingId: {
      id = R.id.et_code;
      AppCompatEditText etCode = (AppCompatEditText) ViewBindings.findChildViewById(rootView, id);
      if (etCode == null) {
        break missingId;
      }

      id = R.id.et_new_password;
      AppCompatEditText etNewPassword = (AppCompatEditText) ViewBindings.findChildViewById(rootView, id);
      if (etNewPassword == null) {
        break missingId;
      }

      id = R.id.et_password;
      AppCompatEditText etPassword = (AppCompatEditText) ViewBindings.findChildViewById(rootView, id);
      if (etPassword == null) {
        break missingId;
      }

      id = R.id.et_phonetic;
      ClearEditText etPhonetic = (ClearEditText) ViewBindings.findChildViewById(rootView, id);
      if (etPhonetic == null) {
        break missingId;
      }

      // The image views are bound separately from their input fields; nothing here links a given
      // icon to a given field.
      id = R.id.iv_new_password;
      AppCompatImageView ivNewPassword = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivNewPassword == null) {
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

      id = R.id.tv_code;
      TextView tvCode = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvCode == null) {
        break missingId;
      }

      id = R.id.tv_login;
      TextView tvLogin = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvLogin == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast; any other root type fails with
      // ClassCastException.
      return new RetrievePasswordBinding((ConstraintLayout) rootView, etCode, etNewPassword,
          etPassword, etPhonetic, ivNewPassword, ivPassword, textView21, tvBack, tvCode, tvLogin);
    }
    // Example: if et_new_password is missing, etCode has already been found, id now holds
    // R.id.et_new_password, and that resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
