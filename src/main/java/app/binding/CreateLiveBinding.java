/*
 * Binds the activity_create_live layout, whose ConstraintLayout root holds two image views, a
 * SwipeSelectView and a TextView, to final typed fields. The one-argument inflate delegates to the
 * three-argument form with no parent. The three-argument form inflates the tree, optionally
 * attaches it, and passes the root to bind. bind resolves each child by id in a fixed order and
 * throws, naming the first one it cannot find, before any instance is created.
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
import com.garderel.hello.view.SwipeSelectView;

public final class CreateLiveBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivAdd;

  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final SwipeSelectView swipeSelectView;

  @NonNull
  public final TextView textView4;

  public CreateLiveBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatImageView ivAdd,
      @NonNull AppCompatImageView ivBack, @NonNull SwipeSelectView swipeSelectView,
      @NonNull TextView textView4) {
    this.rootView = rootView;
    this.ivAdd = ivAdd;
  this.ivBack = ivBack;
  this.swipeSelectView = swipeSelectView;
    this.textView4 = textView4;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CreateLiveBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the XML root's layout_ attributes have no parent to resolve against, so
    // the caller sets the layout params when it adds the root to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CreateLiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_create_live, parent, false);
    // attachToParent true requires a non-null parent; the root is added with addView after
    // inflation rather than by the inflater.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CreateLiveBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so a missing view can be named in the error.
    int id;
    missingId: {
      // Each id is stored in id before its lookup, so the exception below can always name the view
      // that was being searched for when the block was left.
      id = R.id.iv_add;
      AppCompatImageView ivAdd = (AppCompatImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (ivAdd == null) {
        break missingId;
      }

      id = R.id.iv_back;
      AppCompatImageView ivBack = (AppCompatImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      // The cast assumes the view with this id is a SwipeSelectView; another type there would
      // throw ClassCastException rather than the missing-view error.
      id = R.id.swipeSelectView;
      SwipeSelectView swipeSelectView = (SwipeSelectView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (swipeSelectView == null) {
        break missingId;
      }

      id = R.id.textView4;
      TextView textView4 = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (textView4 == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so bind accepts only roots of that type.
      return new CreateLiveBinding((ConstraintLayout) rootView, ivAdd, ivBack, swipeSelectView,
          textView4);
    }
    // Runs only after a break, meaning id is the first child id that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
