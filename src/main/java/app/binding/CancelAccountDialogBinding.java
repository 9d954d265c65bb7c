/*
 * Builds a holder for the views of the dialog_cancel_account layout. inflate creates the view tree
 * from that layout and passes its root to bind, which finds six child views by id and hands them,
 * with the root, to the constructor. Every lookup must succeed, or bind throws a
 * NullPointerException naming the first id that was not found. A layout change that drops or
 * renames one of these ids therefore fails at bind time. The root is cast to ConstraintLayout, so
 * the layout's top element must be one.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.garderel.hello.R;

import androidx.viewbinding.ViewBindings;

public final class CancelAccountDialogBinding {
  public final ConstraintLayout rootView;

  public final Guideline guideline14;

  public final TextView textView11;

  public final TextView textView2;

  public final TextView tvCancel;

  public final TextView tvCancelAccount;

  public final TextView tvMsg;

  public CancelAccountDialogBinding(ConstraintLayout rootView,
      Guideline guideline14, TextView textView11, TextView textView2,
      TextView tvCancel, TextView tvCancelAccount, TextView tvMsg) {
    this.rootView = rootView;
    this.guideline14 = guideline14;
    this.textView11 = textView11;
    this.textView2 = textView2;
    this.tvCancel = tvCancel;
    this.tvCancelAccount = tvCancelAccount;
    this.tvMsg = tvMsg;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static CancelAccountDialogBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes inflate return the layout's own root rather than
    // parent, which is the view bind needs. parent still supplies layout params, and the view is
    // attached by hand below.
    View root = inflater.inflate(R.layout.dialog_cancel_account, parent, false);
    // When attachToParent is true, parent must not be null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static CancelAccountDialogBinding bind(View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.guideline14;
      Guideline guideline14 = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (guideline14 == null) {
        break missingId;
      }

      id = R.id.textView11;
      TextView textView11 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView11 == null) {
        break missingId;
      }

      id = R.id.textView2;
      TextView textView2 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_cancel_account;
      TextView tvCancelAccount = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvCancelAccount == null) {
        break missingId;
      }

      id = R.id.tv_msg;
      TextView tvMsg = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvMsg == null) {
        break missingId;
      }

      // Reached only after all six lookups returned non-null views. The cast of rootView throws
      // ClassCastException if the layout root is not a ConstraintLayout.
      return new CancelAccountDialogBinding((ConstraintLayout) rootView, guideline14, textView11,
          textView2, tvCancel, tvCancelAccount, tvMsg);
    }
    // id still holds the lookup that failed. For example, if textView2 is absent, guideline14 and
    // textView11 are found, the break leaves id as R.id.textView2, and tv_cancel and the later ids
    // are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
