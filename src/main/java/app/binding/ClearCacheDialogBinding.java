/*
 * Wraps the dialog_clear_cache layout in a holder with its root, two TextViews and a plain View.
 * inflate builds the tree and passes its root to bind, which looks up tv_cancel, tv_confirm and
 * view2 in that order and stops at the first one missing. A missing id ends in a
 * NullPointerException naming it, and a root that is not a ConstraintLayout ends in a
 * ClassCastException.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.garderel.hello.R;

import androidx.viewbinding.ViewBindings;

public final class ClearCacheDialogBinding {
  public final ConstraintLayout rootView;

  public final TextView tvCancel;

  public final TextView tvConfirm;

  public final View view2;

  public ClearCacheDialogBinding(ConstraintLayout rootView, TextView tvCancel,
      TextView tvConfirm, View view2) {
    this.rootView = rootView;
    this.tvCancel = tvCancel;
    this.tvConfirm = tvConfirm;
    this.view2 = view2;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ClearCacheDialogBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_clear_cache, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ClearCacheDialogBinding bind(View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.tv_cancel;
      TextView tvCancel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      TextView tvConfirm = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.view2;
      // view2 is kept as a plain View with no cast, so any view class under this id passes and
      // only its presence is checked.
      View view2 = ViewBindings.findChildViewById(rootView, id);
      if (view2 == null) {
        break missingId;
      }

      return new ClearCacheDialogBinding((ConstraintLayout) rootView, tvCancel, tvConfirm, view2);
    }
    // getResourceName turns the failed id into its full resource name, in the package:id/entry
    // form, for the message. For example, when only tv_cancel was found, the name ends in
    // id/tv_confirm.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
