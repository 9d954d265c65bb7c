/*
 * Binds the dialog_delete layout to typed fields for a confirm-or-cancel dialog. inflate builds
 * the view tree and passes its root to bind. bind looks up the guideline, both text views and
 * view9 by id, then builds the holder. The lookups run in a fixed order and the first one that
 * fails throws, so a caller either gets an object with every field set or gets no object at all.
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
 * Holds one final reference per bound view, fixed once in the constructor; callers read the public
 * fields directly instead of calling findViewById.
 */
public final class DeleteDialogBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvDelete;

  @NonNull
  public final View view9;

  public DeleteDialogBinding(@NonNull ConstraintLayout rootView, @NonNull Guideline guideline,
      @NonNull TextView tvCancel, @NonNull TextView tvDelete, @NonNull View view9) {
    this.rootView = rootView;
    this.guideline = guideline;
    this.tvCancel = tvCancel;
    this.tvDelete = tvDelete;
    this.view9 = view9;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeleteDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root; attaching
    // happens separately below, so attachToParent true needs a non-null parent or addView cannot
    // be called.
    View root = inflater.inflate(R.layout.dialog_delete, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeleteDialogBinding bind(@NonNull View rootView) {
    // id keeps the view being looked up so a missing one can be named in the error.
    int id;
    // A labelled block lets each failed lookup jump to the error path with break; the block ends
    // in a return, so code after it runs only on failure. Because the order is fixed, if both
    // tv_cancel and tv_delete are absent the message names tv_cancel.
    missingId: {
      // The guideline field is filled from the id guideline18, so the field name and the layout id
      // differ and must be changed together.
      id = R.id.guideline18;
      Guideline guideline = (Guideline) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_delete;
      TextView tvDelete = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (tvDelete == null) {
        break missingId;
      }

      id = R.id.view9;
      View view9 = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (view9 == null) {
        break missingId;
      }

      // The cast needs the layout's root to be a ConstraintLayout; any other root type fails here
      // with ClassCastException, not with the missing-view message.
      return new DeleteDialogBinding((ConstraintLayout) rootView, guideline, tvCancel, tvDelete,
          view9);
    }
    // The full resource name, such as com.garderel.hello:id/tv_delete, goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
