/*
 * Holds typed references to the views of the fragment_account_binding layout, so callers read
 * fields instead of repeating id lookups and casts. The inflate overloads build the view tree and
 * pass its root to bind. bind finds seven required views, casts each to its widget type and builds
 * the instance. bind can also be called on a root that was inflated elsewhere. All fields are
 * final and set once by the constructor, so an instance keeps referring to the same views.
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

public final class AccountBindingBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView appCompatImageView6;

  @NonNull
  public final AppCompatEditText etCode;

  @NonNull
  public final ClearEditText etPhonetic;

  @NonNull
  public final TextView textView13;

  @NonNull
  public final TextView tvBack;

  @NonNull
  public final TextView tvCode;

  @NonNull
  public final TextView tvLogin;

  /**
   * Stores the views exactly as bind found them; it does no checks of its own, so a caller using
   * it directly must pass views from one layout.
   */
  public AccountBindingBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView appCompatImageView6, @NonNull AppCompatEditText etCode,
      @NonNull ClearEditText etPhonetic, @NonNull TextView textView13, @NonNull TextView tvBack,
      @NonNull TextView tvCode, @NonNull TextView tvLogin) {
    this.rootView = rootView;
    this.appCompatImageView6 = appCompatImageView6;
    this.etCode = etCode;
    this.etPhonetic = etPhonetic;
    this.textView13 = textView13;
    this.tvBack = tvBack;
    this.tvCode = tvCode;
    this.tvLogin = tvLogin;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent, so the root's layout_ attributes get no parent-built layout params and
   * the root is not attached; the caller must add getRoot() to a view tree.
   */
  @NonNull
  public static AccountBindingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AccountBindingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, and parent only lets it build layout params for
    // the root. Attaching is done by the addView below, so parent must be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_account_binding, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a missing view throws only after root has already been added
    // to parent.
    return bind(root);
  }

  @NonNull
  public static AccountBindingBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be reported by resource name.
    int id;
    // A failed lookup leaves this block with break, which skips the return and reaches the throw
    // with id still set to the id that failed. Lookups run in a fixed order, so only the first
    // missing view is reported.
    missingId: {
      id = R.id.appCompatImageView6;
      AppCompatImageView appCompatImageView6 = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (appCompatImageView6 == null) {
        break missingId;
      }

      id = R.id.et_code;
      AppCompatEditText etCode = (AppCompatEditText) ViewBindings.findChildViewById(rootView, id);
      if (etCode == null) {
        break missingId;
      }

      id = R.id.et_phonetic;
      ClearEditText etPhonetic = (ClearEditText) ViewBindings.findChildViewById(rootView, id);
      if (etPhonetic == null) {
        break missingId;
      }

      id = R.id.textView13;
      TextView textView13 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView13 == null) {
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

      // The cast requires the layout root to be a ConstraintLayout; any other root ends in
      // ClassCastException instead of the missing-view message.
      return new AccountBindingBinding((ConstraintLayout) rootView, appCompatImageView6, etCode,
          etPhonetic, textView13, tvBack, tvCode, tvLogin);
    }
    // Example: if et_phonetic is absent, id was last set to R.id.et_phonetic, so getResourceName
    // returns a package:id/et_phonetic style name, and that name is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
