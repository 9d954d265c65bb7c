/*
 * Wraps the dialog_tutorial_sharing layout: a ConstraintLayout root with three image views, four
 * text views and one plain View. Only the three-argument inflate exists, so callers must give a
 * parent (possibly null) and say whether to attach. It delegates to bind, which resolves all eight
 * children in order and throws, naming the first one missing.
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

public final class DialogTutorialSharingBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivTutorialCircle;

  @NonNull
  public final AppCompatImageView ivTutorialLink;

  @NonNull
  public final AppCompatImageView ivTutorialWx;

  @NonNull
  public final TextView textView24;

  @NonNull
  public final TextView textView25;

  @NonNull
  public final TextView textView26;

  @NonNull
  public final TextView tvCancel;

  /**
   * Typed only as View, so bind stores it without a cast and accepts a view of any class under
   * that id.
   */
  @NonNull
  public final View view14;

  public DialogTutorialSharingBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivTutorialCircle, @NonNull AppCompatImageView ivTutorialLink,
      @NonNull AppCompatImageView ivTutorialWx, @NonNull TextView textView24,
      @NonNull TextView textView25, @NonNull TextView textView26, @NonNull TextView tvCancel,
      @NonNull View view14) {
    this.rootView = rootView;
    this.ivTutorialCircle = ivTutorialCircle;
    this.ivTutorialLink = ivTutorialLink;
    this.ivTutorialWx = ivTutorialWx;
    this.textView24 = textView24;
    this.textView25 = textView25;
    this.textView26 = textView26;
    this.tvCancel = tvCancel;
    this.view14 = view14;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTutorialSharingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated detached. When attachToParent is true, addView attaches it afterwards,
    // which fails if parent is null.
    View root = inflater.inflate(R.layout.dialog_tutorial_sharing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTutorialSharingBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out of the block with the id of the missing view.
    int id;
    // Lookups go iv_tutorial_circle, iv_tutorial_link, iv_tutorial_wx, textView24 to textView26,
    // tv_cancel, then view14. Each result is cast to its field type, so a child found under the
    // right id but of another class raises ClassCastException instead of the missing-view
    // exception.
    missingId: {
      id = R.id.iv_tutorial_circle;
      AppCompatImageView ivTutorialCircle = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivTutorialCircle == null) {
        break missingId;
      }

      id = R.id.iv_tutorial_link;
      AppCompatImageView ivTutorialLink = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivTutorialLink == null) {
        break missingId;
      }

      id = R.id.iv_tutorial_wx;
      AppCompatImageView ivTutorialWx = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivTutorialWx == null) {
        break missingId;
      }

      id = R.id.textView24;
      TextView textView24 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView24 == null) {
        break missingId;
      }

      id = R.id.textView25;
      TextView textView25 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView25 == null) {
        break missingId;
      }

      id = R.id.textView26;
      TextView textView26 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView26 == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.view14;
      // There is no cast here, so unlike the other lookups this one can fail only by absence, not
      // by type.
      View view14 = ViewBindings.findChildViewById(rootView, id);
      if (view14 == null) {
        break missingId;
      }

      return new DialogTutorialSharingBinding((ConstraintLayout) rootView, ivTutorialCircle,
          ivTutorialLink, ivTutorialWx, textView24, textView25, textView26, tvCancel, view14);
    }
    // Only reached through a break, so id holds the last id tried. For example, if tv_cancel is
    // missing, id is R.id.tv_cancel, the exception names it, and view14 is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
