/*
 * Gives typed access to the two TextViews of the dialog_complaint layout, whose root is held as a
 * LinearLayout. inflate creates the tree without attaching it, optionally adds it to parent, then
 * calls bind. bind looks up tv_cancel and tv_complaint and builds the holder, or throws a
 * NullPointerException with the first missing id's name.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garderel.hello.R;

import androidx.viewbinding.ViewBindings;

public final class ComplaintDialogBinding {
  public final LinearLayout rootView;

  public final TextView tvCancel;

  public final TextView tvComplaint;

  public ComplaintDialogBinding(LinearLayout rootView, TextView tvCancel,
      TextView tvComplaint) {
    this.rootView = rootView;
    this.tvCancel = tvCancel;
    this.tvComplaint = tvComplaint;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static ComplaintDialogBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_complaint, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ComplaintDialogBinding bind(View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.tv_cancel;
      TextView tvCancel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_complaint;
      TextView tvComplaint = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvComplaint == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new ComplaintDialogBinding((LinearLayout) rootView, tvCancel, tvComplaint);
    }
    // If tv_cancel is missing, tv_complaint is never checked and the message names tv_cancel.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
