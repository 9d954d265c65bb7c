/*
 * Binds the fragment_live_content layout to typed fields: a guideline, a placeholder image, a
 * RecyclerView and two TextViews. There is only the three-argument inflate; it inflates the layout
 * and passes the root to bind. bind resolves five children by id in order and builds the holder
 * only when every one is found. Otherwise it throws and names the first missing id. Because every
 * field is filled, code that shows or hides the list and the placeholder can use them without null
 * checks.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;

import com.garderel.hello.R;

/**
 * Each field is a final, non-null reference into the tree under rootView, assigned once in the
 * constructor.
 */
public final class LiveContentFragmentBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final AppCompatImageView ivLiveContentDefault;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvAdd;

  @NonNull
  public final TextView tvDefault;

  public LiveContentFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guideline, @NonNull AppCompatImageView ivLiveContentDefault,
      @NonNull RecyclerView recyclerView, @NonNull TextView tvAdd, @NonNull TextView tvDefault) {
    this.rootView = rootView;
    this.guideline = guideline;
    this.ivLiveContentDefault = ivLiveContentDefault;
    this.recyclerView = recyclerView;
    this.tvAdd = tvAdd;
    this.tvDefault = tvDefault;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveContentFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A given parent supplies layout params for the root; the explicit addView below does the
    // attaching only when asked, and then parent must not be null.
    View root = inflater.inflate(R.layout.fragment_live_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveContentFragmentBinding bind(@NonNull View rootView) {
    // id keeps the view being looked up so a missing one can be named in the error.
    int id;
    // id is reassigned before each search so that, on break, the error path reports the view that
    // failed; with recyclerView and tv_add both absent, the message names recyclerView because it
    // is checked first.
    missingId: {
      // The guideline field is filled from the id guideline13; the names differ, so a rename in
      // the layout must be mirrored here.
      id = R.id.guideline13;
      Guideline guideline = (Guideline) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.iv_live_content_default;
      // The cast requires this id to hold an AppCompatImageView; any other type throws
      // ClassCastException rather than the missing-view error.
      AppCompatImageView ivLiveContentDefault = (AppCompatImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (ivLiveContentDefault == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = (RecyclerView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tv_add;
      TextView tvAdd = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (tvAdd == null) {
        break missingId;
      }

      id = R.id.tv_default;
      TextView tvDefault = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (tvDefault == null) {
        break missingId;
      }

      // Runs only when all five lookups returned views; the root must be a ConstraintLayout for
      // the cast to succeed.
      return new LiveContentFragmentBinding((ConstraintLayout) rootView, guideline,
          ivLiveContentDefault, recyclerView, tvAdd, tvDefault);
    }
    // The message carries the full name, such as com.garderel.hello:id/recyclerView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
