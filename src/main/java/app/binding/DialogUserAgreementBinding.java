/*
 * Wraps the dialog_user_agreement layout: a ConstraintLayout root with a guideline and four text
 * views. The three-argument inflate creates the tree and passes it to bind, which resolves the
 * five children in order. bind either returns the holder or throws NullPointerException naming the
 * first missing id.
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

public final class DialogUserAgreementBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Guideline guideline12;

  @NonNull
  public final TextView textView7;

  @NonNull
  public final TextView tvAgree;

  @NonNull
  public final TextView tvClose;

  @NonNull
  public final TextView tvMsg;

  public DialogUserAgreementBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guideline12, @NonNull TextView textView7, @NonNull TextView tvAgree,
      @NonNull TextView tvClose, @NonNull TextView tvMsg) {
    this.rootView = rootView;
    this.guideline12 = guideline12;
    this.textView7 = textView7;
    this.tvAgree = tvAgree;
    this.tvClose = tvClose;
    this.tvMsg = tvMsg;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogUserAgreementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only for layout parameters. Attaching happens through addView when
    // requested, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_user_agreement, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogUserAgreementBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out of the block with the id of the missing view.
    int id;
    // The order is guideline12, textView7, tv_agree, tv_close, tv_msg. Each failure jumps past the
    // return to the throw below, with id still set to the failing lookup. For example, a missing
    // tv_close yields an exception naming tv_close and leaves tv_msg unchecked.
    missingId: {
      id = R.id.guideline12;
      Guideline guideline12 = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (guideline12 == null) {
        break missingId;
      }

      id = R.id.textView7;
      TextView textView7 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView7 == null) {
        break missingId;
      }

      id = R.id.tv_agree;
      TextView tvAgree = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvAgree == null) {
        break missingId;
      }

      id = R.id.tv_close;
      TextView tvClose = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvClose == null) {
        break missingId;
      }

      id = R.id.tv_msg;
      TextView tvMsg = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvMsg == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout here, so binding a tree whose root is another
      // ViewGroup type fails with ClassCastException after all children were found.
      return new DialogUserAgreementBinding((ConstraintLayout) rootView, guideline12, textView7,
          tvAgree, tvClose, tvMsg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
