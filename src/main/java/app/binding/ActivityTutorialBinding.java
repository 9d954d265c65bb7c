/*
 * Typed holder for the tutorial screen's views, built either from R.layout.activity_tutorial
 * through inflate or from an existing root through bind. bind checks four children in sequence and
 * throws a NullPointerException naming the first absent id instead of returning a partial binding,
 * so an instance returned by bind has every field non-null.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.garderel.hello.R;

import androidx.viewbinding.ViewBindings;

public final class ActivityTutorialBinding {
  public final ConstraintLayout rootView;

  public final AppCompatImageView ivBack;

  /**
   * Cast to AppCompatImageView like ivBack, so a plain ImageView under iv_more would fail the
   * cast.
   */
  public final AppCompatImageView ivMore;

  public final RecyclerView recyclerView;

  public final TextView textView22;

  public ActivityTutorialBinding(ConstraintLayout rootView,
      AppCompatImageView ivBack, AppCompatImageView ivMore,
      RecyclerView recyclerView, TextView textView22) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.ivMore = ivMore;
    this.recyclerView = recyclerView;
    this.textView22 = textView22;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ActivityTutorialBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityTutorialBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so inflation only borrows the parent's layout params; addView then
    // attaches when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_tutorial, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityTutorialBinding bind(View rootView) {
    // Each required child is looked up in turn; a missing one leaves its id in "id".
    int id;
    // A missing child breaks to the throw below with id left at that child's id; finding all four
    // leads to the return instead.
    missingId: {
      id = R.id.iv_back;
      AppCompatImageView ivBack = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_more;
      AppCompatImageView ivMore = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivMore == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.textView22;
      TextView textView22 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView22 == null) {
        break missingId;
      }

      return new ActivityTutorialBinding((ConstraintLayout) rootView, ivBack, ivMore, recyclerView,
          textView22);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the fixed prefix plus the full resource name, e.g. ending in id/textView22
    // when that view is absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
