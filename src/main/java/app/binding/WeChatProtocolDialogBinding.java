/*
 * Holds typed references to the views of the dialog_we_chat_protocol layout. inflate builds the
 * tree and calls bind. bind casts the root, looks up five required children and builds the
 * instance. The constraintLayout field is filled with the root itself, so it and rootView refer to
 * the same object. A missing child stops binding with an exception naming its resource.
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
import androidx.viewbinding.ViewBindings;

public final class WeChatProtocolDialogBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Set from the root cast in bind, not from a child lookup, so it is the same view as rootView.
   */
  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final Guideline guideline18;

  @NonNull
  public final TextView textView19;

  @NonNull
  public final TextView tvAgree;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvMsg;

  public WeChatProtocolDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintLayout, @NonNull Guideline guideline18,
      @NonNull TextView textView19, @NonNull TextView tvAgree, @NonNull TextView tvCancel,
      @NonNull TextView tvMsg) {
    this.rootView = rootView;
    this.constraintLayout = constraintLayout;
    this.guideline18 = guideline18;
    this.textView19 = textView19;
    this.tvAgree = tvAgree;
    this.tvCancel = tvCancel;
    this.tvMsg = tvMsg;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WeChatProtocolDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WeChatProtocolDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached during inflation; addView below needs a non-null parent when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.dialog_we_chat_protocol, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WeChatProtocolDialogBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be reported by resource name.
    int id;
    // A break leaves this block, skipping the return, and the throw reports the id stored last.
    missingId: {
      // Because this cast runs before any lookup, a root that is not a ConstraintLayout fails with
      // ClassCastException before any child is checked.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.guideline18;
      Guideline guideline18 = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (guideline18 == null) {
        break missingId;
      }

      id = R.id.textView19;
      TextView textView19 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView19 == null) {
        break missingId;
      }

      id = R.id.tv_agree;
      TextView tvAgree = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvAgree == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_msg;
      TextView tvMsg = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvMsg == null) {
        break missingId;
      }

      // The root is passed twice, once cast here for rootView and once as the earlier root for
      // constraintLayout.
      return new WeChatProtocolDialogBinding((ConstraintLayout) rootView, root, guideline18,
          textView19, tvAgree, tvCancel, tvMsg);
    }
    // Example: if tv_cancel is missing, guideline18, textView19 and tvAgree were found, id holds
    // R.id.tv_cancel, and its resource name is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
