/*
 * Binds the fragment_local_code layout to typed fields: a CheckBox, a ClearEditText, a
 * LinearLayout and five TextViews under a ConstraintLayout root. inflate creates the tree and
 * passes the root to bind. bind resolves eight children by id in a fixed order. Only when all are
 * present does it build the holder whose fields the fragment reads. A missing child stops the
 * sequence at once and raises a NullPointerException naming that id. As a result, callers never
 * receive a holder with a null field.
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
import androidx.constraintlayout.widget.ConstraintLayout;

import com.garderel.hello.R;
import com.garderel.hello.view.ClearEditText;

/**
 * Final public fields give direct access to the bound views; they are fixed at construction and
 * never reassigned.
 */
public final class LocalCodeFragmentBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final CheckBox cbAgreement;

  @NonNull
  public final ClearEditText etPhonetic;

  @NonNull
  public final LinearLayout linearLayout2;

  @NonNull
  public final TextView textView21;

  @NonNull
  public final TextView textView23;

  @NonNull
  public final TextView tvBack;

  @NonNull
  public final TextView tvLogin;

  @NonNull
  public final TextView tvPassword;

  public LocalCodeFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckBox cbAgreement, @NonNull ClearEditText etPhonetic,
      @NonNull LinearLayout linearLayout2, @NonNull TextView textView21,
      @NonNull TextView textView23, @NonNull TextView tvBack, @NonNull TextView tvLogin,
      @NonNull TextView tvPassword) {
    this.rootView = rootView;
    this.cbAgreement = cbAgreement;
    this.etPhonetic = etPhonetic;
    this.linearLayout2 = linearLayout2;
    this.textView21 = textView21;
    this.textView23 = textView23;
    this.tvBack = tvBack;
    this.tvLogin = tvLogin;
    this.tvPassword = tvPassword;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LocalCodeFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used for the root's layout params only; the root is attached by addView below when
    // asked, which requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_local_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LocalCodeFragmentBinding bind(@NonNull View rootView) {
    // id keeps the view being looked up so a missing one can be named in the error.
    int id;
    // Eight lookups run in the order written; break on the first null sends control to the error
    // path with id naming that view. If only tv_password is absent, seven lookups succeed and the
    // message names tv_password.
    missingId: {
      id = R.id.cb_agreement;
      CheckBox cbAgreement = (CheckBox) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (cbAgreement == null) {
        break missingId;
      }

      id = R.id.et_phonetic;
      // The view at et_phonetic must be a ClearEditText for this cast; another type fails with
      // ClassCastException rather than the missing-view message.
      ClearEditText etPhonetic = (ClearEditText) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (etPhonetic == null) {
        break missingId;
      }

      id = R.id.linearLayout2;
      LinearLayout linearLayout2 = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (linearLayout2 == null) {
        break missingId;
      }

      // textView21 and textView23 are bound under their layout ids as they stand, so renaming them
      // in the layout means renaming the fields too.
      id = R.id.textView21;
      TextView textView21 = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (textView21 == null) {
        break missingId;
      }

      id = R.id.textView23;
      TextView textView23 = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (textView23 == null) {
        break missingId;
      }

      id = R.id.tv_back;
      TextView tvBack = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (tvBack == null) {
        break missingId;
      }

      id = R.id.tv_login;
      TextView tvLogin = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (tvLogin == null) {
        break missingId;
      }

      id = R.id.tv_password;
      TextView tvPassword = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (tvPassword == null) {
        break missingId;
      }

      // All eight children exist at this point; the root must also be a ConstraintLayout for the
      // cast to succeed.
      return new LocalCodeFragmentBinding((ConstraintLayout) rootView, cbAgreement, etPhonetic,
          linearLayout2, textView21, textView23, tvBack, tvLogin, tvPassword);
    }
    // The full resource name, such as com.garderel.hello:id/tv_login, goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
