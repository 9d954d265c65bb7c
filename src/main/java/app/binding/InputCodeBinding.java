/*
 * Provides final references to the views of the fragment_input_code layout: an AppCompatEditText
 * and six TextViews under a ConstraintLayout root. inflate builds the layout detached from parent,
 * optionally attaches it afterwards, and passes its root to bind. bind looks up the seven ids one
 * by one and creates the holder only if every one is found. Otherwise it throws a
 * NullPointerException naming the first missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.garderel.hello.R;

import androidx.viewbinding.ViewBindings;

public final class InputCodeBinding {
  public final ConstraintLayout rootView;

  public final AppCompatEditText etCode;

  public final TextView textView21;

  public final TextView textView23;

  public final TextView tvBack;

  public final TextView tvCode;

  public final TextView tvLogin;

  public final TextView tvNumber;

  public InputCodeBinding(ConstraintLayout rootView, AppCompatEditText etCode,
      TextView textView21, TextView textView23, TextView tvBack,
      TextView tvCode, TextView tvLogin, TextView tvNumber) {
    this.rootView = rootView;
    this.etCode = etCode;
    this.textView21 = textView21;
    this.textView23 = textView23;
    this.tvBack = tvBack;
    this.tvCode = tvCode;
    this.tvLogin = tvLogin;
    this.tvNumber = tvNumber;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Callers must pass a non-null parent whenever attachToParent is true, since addView is called
   * on it.
   */
  public static InputCodeBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_input_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static InputCodeBinding bind(View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.et_code;
      // The edit field is cast to AppCompatEditText, so the layout must declare that class or a
      // subclass under et_code.
      AppCompatEditText etCode = (AppCompatEditText) ViewBindings.findChildViewById(rootView, id);
      if (etCode == null) {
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

      id = R.id.tv_number;
      TextView tvNumber = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvNumber == null) {
        break missingId;
      }

      // getRoot returns this same ConstraintLayout, cast from the view given to bind.
      return new InputCodeBinding((ConstraintLayout) rootView, etCode, textView21, textView23, tvBack,
          tvCode, tvLogin, tvNumber);
    }
    // If tv_login is missing, the six earlier lookups have succeeded, tv_number is never checked,
    // and the message names tv_login.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
