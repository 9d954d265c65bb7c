/*
 * Binds the fragment_forget_password layout: four text inputs with their TextInputLayout wrappers,
 * three guidelines and three text views, all held in final public fields next to the
 * ConstraintLayout root. inflate creates the tree detached, adds it to parent when asked, then
 * defers to bind. bind resolves the fourteen children one by one in declaration order. It either
 * returns a fully populated binding or throws a NullPointerException naming the first id it could
 * not find, so a caller never gets a partly filled binding.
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

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.garderel.hello.R;
import com.garderel.hello.view.ClearEditText;
import androidx.viewbinding.ViewBindings;

public final class ForgetPasswordBinding {
  @NonNull
  public final ConstraintLayout root;

  /**
   * Bound from et_code; unlike the other three input fields, it is typed as TextInputEditText
   * rather than ClearEditText.
   */
  @NonNull
  public final TextInputEditText etCode;

  /**
   * Enter the password again
   */
  @NonNull
  public final ClearEditText etConfirmPassword;

  /**
   * New password
   */
  @NonNull
  public final ClearEditText etPassword;

  /**
   * Bound from et_phonetic and wrapped by tilPhonetic.
   */
  @NonNull
  public final ClearEditText etPhonetic;

  /**
   * layout guide line
   */
  @NonNull
  public final Guideline guideline1;

  /**
   * layout guide line
   */
  @NonNull
  public final Guideline guideline2;

  /**
   * layout guide line
   */
  @NonNull
  public final Guideline guideline3;

  /**
   * container for { link R.id.et_code }
   */
  @NonNull
  public final TextInputLayout tilCode;

  /**
   * container for { link R.id.et_confirm_password }
   */
  @NonNull
  public final TextInputLayout tilConfirmPassword;

  /**
   * container for { link R.id.et_password }
   */
  @NonNull
  public final TextInputLayout tilPassword;

  /**
   * container for { link R.id.et_phonetic }
   */
  @NonNull
  public final TextInputLayout tilPhonetic;

  /**
   * back
   */
  @NonNull
  public final TextView tvBack;

  /**
   * Get the verification code
   */
  @NonNull
  public final TextView tvCode;

  /**
   * Bound from tv_confirm, the last view bind resolves, so it is reached only after every other id
   * has been found.
   */
  @NonNull
  public final TextView tvConfirm;

  /**
   * Stores the given views as they are, without checks; only bind makes sure each argument came
   * from the layout and is non-null.
   */
  public ForgetPasswordBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextInputEditText etCode, @NonNull ClearEditText etConfirmPassword,
      @NonNull ClearEditText etPassword, @NonNull ClearEditText etPhonetic,
      @NonNull Guideline guideline1, @NonNull Guideline guideline2, @NonNull Guideline guideline3,
      @NonNull TextInputLayout tilCode, @NonNull TextInputLayout tilConfirmPassword,
      @NonNull TextInputLayout tilPassword, @NonNull TextInputLayout tilPhonetic,
      @NonNull TextView tvBack, @NonNull TextView tvCode, @NonNull TextView tvConfirm) {
    this.root = rootView;
    this.etCode = etCode;
    this.etConfirmPassword = etConfirmPassword;
    this.etPassword = etPassword;
    this.etPhonetic = etPhonetic;
    this.guideline1 = guideline1;
    this.guideline2 = guideline2;
    this.guideline3 = guideline3;
    this.tilCode = tilCode;
    this.tilConfirmPassword = tilConfirmPassword;
    this.tilPassword = tilPassword;
    this.tilPhonetic = tilPhonetic;
    this.tvBack = tvBack;
    this.tvCode = tvCode;
    this.tvConfirm = tvConfirm;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ForgetPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false lets parent supply layout params without attaching; the manual addView
    // below then requires a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_forget_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ForgetPasswordBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, so a break out of this block leaves id on the first missing view.
    // For example, if til_code is absent, the seven views before it are found, the break fires
    // with R.id.til_code in id, and the message names that entry.
    missingId: {
      id = R.id.et_code;
      TextInputEditText etCode = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
      if (etCode == null) {
        break missingId;
      }

      id = R.id.et_confirm_password;
      ClearEditText etConfirmPassword = (ClearEditText) ViewBindings.findChildViewById(rootView, id);
      if (etConfirmPassword == null) {
        break missingId;
      }

      id = R.id.et_password;
      ClearEditText etPassword = (ClearEditText) ViewBindings.findChildViewById(rootView, id);
      if (etPassword == null) {
        break missingId;
      }

      id = R.id.et_phonetic;
      ClearEditText etPhonetic = (ClearEditText) ViewBindings.findChildViewById(rootView, id);
      if (etPhonetic == null) {
        break missingId;
      }

      id = R.id.guideline1;
      Guideline guideline1 = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (guideline1 == null) {
        break missingId;
      }

      id = R.id.guideline2;
      Guideline guideline2 = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (guideline2 == null) {
        break missingId;
      }

      id = R.id.guideline3;
      Guideline guideline3 = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (guideline3 == null) {
        break missingId;
      }

      id = R.id.til_code;
      TextInputLayout tilCode = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (tilCode == null) {
        break missingId;
      }

      id = R.id.til_confirm_password;
      TextInputLayout tilConfirmPassword = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (tilConfirmPassword == null) {
        break missingId;
      }

      id = R.id.til_password;
      TextInputLayout tilPassword = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (tilPassword == null) {
        break missingId;
      }

      // The resource id here is til_Phonetic with a capital P, unlike the field name and the other
      // til_ ids, so the lookup must use that exact spelling.
      id = R.id.til_Phonetic;
      TextInputLayout tilPhonetic = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (tilPhonetic == null) {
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

      id = R.id.tv_confirm;
      TextView tvConfirm = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      return new ForgetPasswordBinding((ConstraintLayout) rootView, etCode, etConfirmPassword,
          etPassword, etPhonetic, guideline1, guideline2, guideline3, tilCode, tilConfirmPassword,
          tilPassword, tilPhonetic, tvBack, tvCode, tvConfirm);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message; this
    // line runs only after a break, never on success.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
