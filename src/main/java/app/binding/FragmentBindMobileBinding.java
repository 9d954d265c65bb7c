/*
 * Binds the fragment_bind_mobile layout: two text input layouts with their edit fields, an image,
 * a hint and three text views. Only the three-argument inflate is offered. It inflates the layout,
 * optionally adds the root to the parent, and then calls bind. bind looks up nine children in a
 * fixed order, casts the root to ConstraintLayout and passes them all to the constructor. The
 * first child found missing ends construction with a NullPointerException whose message carries
 * that child's resource name.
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

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.garderel.hello.R;
import com.garderel.hello.view.ClearEditText;

public final class FragmentBindMobileBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Bound to R.id.appCompatImageView6 in bind.
   */
  @NonNull
  public final AppCompatImageView imageView;

  /**
   * The edit field bound to R.id.et_code. The cast in bind requires that view to be a
   * TextInputEditText.
   */
  @NonNull
  public final TextInputEditText codeInput;

  /**
   * Bound to R.id.et_phonetic, which must be a ClearEditText for the cast in bind to succeed.
   */
  @NonNull
  public final ClearEditText phoneticInput;

  /**
   * Bound to R.id.textView13 in bind.
   */
  @NonNull
  public final TextView hintView;

  /**
   * Bound to R.id.til_code in bind.
   */
  @NonNull
  public final TextInputLayout codeLayout;

  /**
   * Bound to R.id.til_Phonetic. The ID keeps its capital P, and resource IDs are case-sensitive.
   */
  @NonNull
  public final TextInputLayout phoneticLayout;

  /**
   * Bound to R.id.tv_back. It is a TextView, not an image view.
   */
  @NonNull
  public final TextView backButton;

  /**
   * Bound to R.id.tv_code in bind.
   */
  @NonNull
  public final TextView codeLabel;

  /**
   * Bound to R.id.tv_confirm in bind.
   */
  @NonNull
  public final TextView confirmButton;

  public FragmentBindMobileBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView imageView, @NonNull TextInputEditText codeInput,
      @NonNull ClearEditText phoneticInput, @NonNull TextView hintView,
      @NonNull TextInputLayout codeLayout, @NonNull TextInputLayout phoneticLayout,
      @NonNull TextView backButton, @NonNull TextView codeLabel, @NonNull TextView confirmButton) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.codeInput = codeInput;
    this.phoneticInput = phoneticInput;
    this.hintView = hintView;
    this.codeLayout = codeLayout;
    this.phoneticLayout = phoneticLayout;
    this.backButton = backButton;
    this.codeLabel = codeLabel;
    this.confirmButton = confirmButton;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBindMobileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is always left to addView below, so parent must be non-null when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.fragment_bind_mobile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBindMobileBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its ID.
    int id;
    // The nine lookups run in this order, and only the first miss is reported. For example, if
    // et_code and tv_confirm are both absent, the message names et_code.
    missingId: {
      id = R.id.appCompatImageView6;
      AppCompatImageView imageView = (AppCompatImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.et_code;
      TextInputEditText codeInput = (TextInputEditText) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (codeInput == null) {
        break missingId;
      }

      id = R.id.et_phonetic;
      ClearEditText phoneticInput = (ClearEditText) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (phoneticInput == null) {
        break missingId;
      }

      id = R.id.textView13;
      TextView hintView = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (hintView == null) {
        break missingId;
      }

      id = R.id.til_code;
      TextInputLayout codeLayout = (TextInputLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (codeLayout == null) {
        break missingId;
      }

      // The ID must match the layout exactly, including the capital P.
      id = R.id.til_Phonetic;
      TextInputLayout phoneticLayout = (TextInputLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (phoneticLayout == null) {
        break missingId;
      }

      id = R.id.tv_back;
      TextView backButton = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.tv_code;
      TextView codeLabel = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (codeLabel == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      TextView confirmButton = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      // The root is cast only after every child has been found, so a missing child is reported
      // before a wrong root type would be.
      return new FragmentBindMobileBinding((ConstraintLayout) rootView, imageView, codeInput,
          phoneticInput, hintView, codeLayout, phoneticLayout, backButton, codeLabel,
          confirmButton);
    }
    // id still holds the ID that returned null when the block was left.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
