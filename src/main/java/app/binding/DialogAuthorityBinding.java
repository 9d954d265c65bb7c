/*
 * Wraps the views of the dialog_authority layout. inflate builds the view tree and hands it to
 * bind, which looks up the three text views by id and stores them with the root in final fields.
 * If any required view cannot be found, bind throws, so a binding returned by bind holds a
 * non-null reference in every field.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.garderel.hello.R;
import androidx.viewbinding.ViewBindings;

public final class DialogAuthorityBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final TextView textView8;

  @NonNull
  public final TextView tvDetermine;

  @NonNull
  public final TextView tvMsg;

  public DialogAuthorityBinding(@NonNull ConstraintLayout rootView, @NonNull TextView textView8,
      @NonNull TextView tvDetermine, @NonNull TextView tvMsg) {
    this.root = rootView;
    this.textView8 = textView8;
    this.tvDetermine = tvDetermine;
    this.tvMsg = tvMsg;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static DialogAuthorityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with false so that parent only supplies layout params; attaching
    // happens separately below, so passing attachToParent true with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.dialog_authority, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAuthorityBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so when a break leaves this block it still holds the id of the
    // first view not found. For example, if tv_determine is absent, the exception names
    // tv_determine and the textView8 already found is dropped.
    missingId: {
      id = R.id.textView8;
      TextView textView8 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView8 == null) {
        break missingId;
      }

      id = R.id.tv_determine;
      TextView tvDetermine = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDetermine == null) {
        break missingId;
      }

      id = R.id.tv_msg;
      TextView tvMsg = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvMsg == null) {
        break missingId;
      }

      return new DialogAuthorityBinding((ConstraintLayout) rootView, textView8, tvDetermine, tvMsg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
