/*
 * Binds the add-personnel layout's views to typed fields. The static inflate overloads build the
 * tree from R.layout.activity_add_personnel and pass the root to bind, which locates eight
 * required children by id and constructs the binding only once every one is found. The instance is
 * a read-only bundle of those references plus the ConstraintLayout root returned by getRoot.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.garderel.hello.R;

import androidx.viewbinding.ViewBindings;

public final class ActivityAddPersonnelBinding {
  public final ConstraintLayout rootView;

  /**
   * A Guideline is required like any other child, so removing it from the layout makes bind throw
   * even though it only positions other views.
   */
  public final Guideline guideline17;

  public final AppCompatImageView imageView;

  public final AppCompatImageView ivLinkSharing;

  public final AppCompatImageView ivWxSharing;

  public final TextView textView2;

  public final TextView tvBack;

  public final TextView tvName;

  /**
   * Typed as a plain View, so the lookup below needs no cast.
   */
  public final View view12;

  public ActivityAddPersonnelBinding(ConstraintLayout rootView,
      Guideline guideline17, AppCompatImageView imageView,
      AppCompatImageView ivLinkSharing, AppCompatImageView ivWxSharing,
      TextView textView2, TextView tvBack, TextView tvName,
      View view12) {
    this.rootView = rootView;
    this.guideline17 = guideline17;
    this.imageView = imageView;
    this.ivLinkSharing = ivLinkSharing;
    this.ivWxSharing = ivWxSharing;
    this.textView2 = textView2;
    this.tvBack = tvBack;
    this.tvName = tvName;
    this.view12 = view12;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ActivityAddPersonnelBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The root is inflated without attaching so the parent's layout params still apply; adding
   * happens separately, which requires a non-null parent whenever attachToParent is true.
   */
  public static ActivityAddPersonnelBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_add_personnel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityAddPersonnelBinding bind(View rootView) {
    // Each required child is looked up in turn; a missing one leaves its id in "id".
    int id;
    // Breaking out of this block skips the constructor call and falls through to the error path;
    // reaching the return means all eight lookups succeeded.
    missingId: {
      id = R.id.guideline17;
      Guideline guideline17 = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (guideline17 == null) {
        break missingId;
      }

      id = R.id.imageView;
      AppCompatImageView imageView = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.iv_link_sharing;
      AppCompatImageView ivLinkSharing =
          (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivLinkSharing == null) {
        break missingId;
      }

      id = R.id.iv_wx_sharing;
      AppCompatImageView ivWxSharing =
          (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivWxSharing == null) {
        break missingId;
      }

      id = R.id.textView2;
      TextView textView2 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.tv_back;
      TextView tvBack = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvBack == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.view12;
      View view12 = ViewBindings.findChildViewById(rootView, id);
      if (view12 == null) {
        break missingId;
      }

      // The root cast runs only here, after all children are found, so a wrong root type surfaces
      // as ClassCastException rather than the missing-id exception.
      return new ActivityAddPersonnelBinding((ConstraintLayout) rootView, guideline17, imageView,
          ivLinkSharing, ivWxSharing, textView2, tvBack, tvName, view12);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the resolved resource name, e.g. one ending in id/iv_link_sharing when
    // that view is absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
