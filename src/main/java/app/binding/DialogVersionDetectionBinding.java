/*
 * Wraps the dialog_version_detection layout: a ConstraintLayout root with two image views, five
 * text views and one plain View. inflate builds the tree and delegates to bind, which resolves
 * each of the eight child ids in order. bind builds the holder only when all are found; otherwise
 * it throws with the resource name of the missing id. The fields are final, so the holder stays
 * tied to the tree it was bound from.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.garderel.hello.R;

import androidx.viewbinding.ViewBindings;

public final class DialogVersionDetectionBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView appCompatImageView7;

  @NonNull
  public final AppCompatImageView ivClose;

  @NonNull
  public final TextView textView17;

  @NonNull
  public final TextView tvCode;

  @NonNull
  public final TextView tvMsg;

  @NonNull
  public final TextView tvNoUpgrade;

  @NonNull
  public final TextView tvUpdate;

  /**
   * Declared as a plain View, so no cast is applied when it is found.
   */
  @NonNull
  public final View view10;

  public DialogVersionDetectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView appCompatImageView7, @NonNull AppCompatImageView ivClose,
      @NonNull TextView textView17, @NonNull TextView tvCode, @NonNull TextView tvMsg,
      @NonNull TextView tvNoUpgrade, @NonNull TextView tvUpdate, @NonNull View view10) {
    this.rootView = rootView;
    this.appCompatImageView7 = appCompatImageView7;
    this.ivClose = ivClose;
    this.textView17 = textView17;
    this.tvCode = tvCode;
    this.tvMsg = tvMsg;
    this.tvNoUpgrade = tvNoUpgrade;
    this.tvUpdate = tvUpdate;
    this.view10 = view10;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogVersionDetectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view itself. addView does it when requested, so a null
    // parent with attachToParent true throws there.
    View root = inflater.inflate(R.layout.dialog_version_detection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogVersionDetectionBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out of the block with the id of the missing view.
    int id;
    // Checks appCompatImageView7, iv_close, textView17, tv_code, tv_msg, tv_no_upgrade, tv_update
    // and view10 in that order. Each step reassigns id first, so the break carries the failing id.
    missingId: {
      id = R.id.appCompatImageView7;
      AppCompatImageView appCompatImageView7 = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (appCompatImageView7 == null) {
        break missingId;
      }

      id = R.id.iv_close;
      AppCompatImageView ivClose = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.textView17;
      TextView textView17 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView17 == null) {
        break missingId;
      }

      // If tv_code is absent, the search stops here with id still R.id.tv_code, and the last four
      // lookups are skipped.
      id = R.id.tv_code;
      TextView tvCode = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvCode == null) {
        break missingId;
      }

      id = R.id.tv_msg;
      TextView tvMsg = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvMsg == null) {
        break missingId;
      }

      id = R.id.tv_no_upgrade;
      TextView tvNoUpgrade = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvNoUpgrade == null) {
        break missingId;
      }

      id = R.id.tv_update;
      TextView tvUpdate = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvUpdate == null) {
        break missingId;
      }

      id = R.id.view10;
      View view10 = ViewBindings.findChildViewById(rootView, id);
      if (view10 == null) {
        break missingId;
      }

      return new DialogVersionDetectionBinding((ConstraintLayout) rootView, appCompatImageView7,
          ivClose, textView17, tvCode, tvMsg, tvNoUpgrade, tvUpdate, view10);
    }
    // Turns the numeric id into its resource name, so the exception message identifies the layout
    // entry, for example one ending in id/tv_code.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
