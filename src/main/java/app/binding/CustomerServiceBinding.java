/*
 * Wraps the activity_customer_service layout: a ConstraintLayout root holding two image views, a
 * ShadowView and four TextViews, all exposed as final non-null fields. The one-argument inflate
 * delegates with no parent. The three-argument inflate creates the tree, optionally adds it to
 * parent, and hands the root to bind. bind looks up the seven children one after another. Only
 * when every lookup succeeds does it call the constructor, so a half-filled binding never exists.
 * Otherwise it throws a NullPointerException naming the first id it failed to find.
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
import com.garderel.hello.view.ShadowView;

public final class CustomerServiceBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView appCompatImageView5;

  @NonNull
  public final AppCompatImageView ivCode;

  @NonNull
  public final ShadowView shadowView;

  @NonNull
  public final TextView textView10;

  @NonNull
  public final TextView textView18;

  @NonNull
  public final TextView tvBack;

  @NonNull
  public final TextView tvSave;

  public CustomerServiceBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView appCompatImageView5, @NonNull AppCompatImageView ivCode,
      @NonNull ShadowView shadowView, @NonNull TextView textView10, @NonNull TextView textView18,
      @NonNull TextView tvBack, @NonNull TextView tvSave) {
    this.rootView = rootView;
    this.appCompatImageView5 = appCompatImageView5;
    this.ivCode = ivCode;
  this.shadowView = shadowView;
    this.textView10 = textView10;
    this.textView18 = textView18;
    this.tvBack = tvBack;
    this.tvSave = tvSave;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomerServiceBinding inflate(@NonNull LayoutInflater inflater) {
    // The null parent and false flag mean the returned root is detached and has no parent layout
    // params yet.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomerServiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_customer_service, parent, false);
    // Adding by hand keeps the inflated ConstraintLayout as the value passed to bind; a null
    // parent with a true flag would throw here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomerServiceBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so a missing view can be named in the error.
    int id;
    missingId: {
      // The lookups follow field order, so with seven required children the reported id is always
      // the earliest absent one, for example appCompatImageView5 if it and tv_save were both
      // missing.
      id = R.id.appCompatImageView5;
      AppCompatImageView appCompatImageView5 = (AppCompatImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (appCompatImageView5 == null) {
        break missingId;
      }

      id = R.id.iv_code;
      AppCompatImageView ivCode = (AppCompatImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (ivCode == null) {
        break missingId;
      }

      // A view with this id must be a ShadowView, or the cast throws ClassCastException instead of
      // the missing-view exception.
      id = R.id.shadowView;
      ShadowView shadowView = (ShadowView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (shadowView == null) {
        break missingId;
      }

      id = R.id.textView10;
      TextView textView10 = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (textView10 == null) {
        break missingId;
      }

      id = R.id.textView18;
      TextView textView18 = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (textView18 == null) {
        break missingId;
      }

      id = R.id.tv_back;
      TextView tvBack = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (tvBack == null) {
        break missingId;
      }

      id = R.id.tv_save;
      TextView tvSave = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (tvSave == null) {
        break missingId;
      }

      // All seven locals are non-null at this point, since each null result broke out of the block
      // above.
      return new CustomerServiceBinding((ConstraintLayout) rootView, appCompatImageView5, ivCode,
          shadowView, textView10, textView18, tvBack, tvSave);
    }
    // Resolves the failing numeric id to its resource name for the message; the id must exist in
    // the app's resources, as it comes from R.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
