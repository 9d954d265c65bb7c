/*
 * Binds the dialog_deny_authorization layout to typed fields for a dialog with a title, a message
 * and two text buttons. inflate creates the views and delegates to bind. bind fetches six children
 * by id in a fixed sequence and builds the holder only when all six are found. getRoot returns the
 * same ConstraintLayout that bind received, so a dialog can use it as its content view while the
 * other fields point into the same tree.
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

import com.garderel.hello.R;

/**
 * Every field is final and non-null once built; a partial binding cannot exist because bind throws
 * before the constructor when any child is absent.
 */
public final class DenyAuthorizationDialogBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvDetermine;

  @NonNull
  public final TextView tvMsg;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View view12;

  public DenyAuthorizationDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guideline, @NonNull TextView tvCancel, @NonNull TextView tvDetermine,
      @NonNull TextView tvMsg, @NonNull TextView tvTitle, @NonNull View view12) {
    this.rootView = rootView;
    this.guideline = guideline;
    this.tvCancel = tvCancel;
    this.tvDetermine = tvDetermine;
    this.tvMsg = tvMsg;
    this.tvTitle = tvTitle;
    this.view12 = view12;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DenyAuthorizationDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent but without attaching gives the root the parent's layout params; when
    // attachToParent is true, parent must not be null because addView is then called on it.
    View root = inflater.inflate(R.layout.dialog_deny_authorization, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DenyAuthorizationDialogBinding bind(@NonNull View rootView) {
    // id keeps the view being looked up so a missing one can be named in the error.
    int id;
    // Six lookups share the variable id; on each failure break leaves the block with id still
    // naming the failed view. For example, with tv_msg missing, the checks for tv_cancel and
    // tv_determine pass, then id holds tv_msg and the message reports it even if tv_title is
    // missing too.
    missingId: {
      // The guideline field takes the view with id guideline17; the field and id names differ, so
      // a rename in the layout needs a matching change here.
      id = R.id.guideline17;
      Guideline guideline = (Guideline) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_determine;
      TextView tvDetermine = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (tvDetermine == null) {
        break missingId;
      }

      id = R.id.tv_msg;
      TextView tvMsg = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (tvMsg == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.view12;
      View view12 = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (view12 == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after all children are found, so a wrong root
      // type surfaces as ClassCastException rather than as a missing id.
      return new DenyAuthorizationDialogBinding((ConstraintLayout) rootView, guideline, tvCancel,
          tvDetermine, tvMsg, tvTitle, view12);
    }
    // The resource name, such as com.garderel.hello:id/tv_msg, identifies the missing entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
