/*
 * Holds typed references to the views of the activity_team layout so callers can reach them
 * without their own lookups. Both inflate methods end in bind, and a caller may also pass an
 * already inflated tree straight to bind. bind looks up each required child by ID in a fixed
 * order, casts the root to ConstraintLayout and hands every view to the constructor. The fields
 * are final, so a binding always points at the same views. A missing child stops construction with
 * a NullPointerException that names its ID.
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
import androidx.recyclerview.widget.RecyclerView;

import com.garderel.hello.R;

public final class ActivityTeamBinding {
  /**
   * The root of the bound tree, returned unchanged by getRoot.
   */
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Bound to R.id.appCompatImageView8 in bind, so the field name and the layout ID differ.
   */
  @NonNull
  public final AppCompatImageView imageView;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Bound to R.id.textView14 in bind.
   */
  @NonNull
  public final TextView label;

  @NonNull
  public final TextView tvBack;

  public ActivityTeamBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView imageView, @NonNull RecyclerView recyclerView,
      @NonNull TextView label, @NonNull TextView tvBack) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.recyclerView = recyclerView;
    this.label = label;
    this.tvBack = tvBack;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTeamBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a parent and is attached
    // nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTeamBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, and addView does the attaching instead, so parent
    // must be non-null whenever attachToParent is true. A non-null parent still supplies layout
    // params to the root.
    View root = inflater.inflate(R.layout.activity_team, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTeamBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its ID.
    int id;
    // Each successful path returns inside this block, so the code after it runs only after a
    // break, with id still holding the ID that was not found.
    missingId: {
      id = R.id.appCompatImageView8;
      // findChildViewById searches the root's children and their subtrees but not the root itself,
      // and it returns null when nothing matches.
      AppCompatImageView imageView = (AppCompatImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = (RecyclerView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.textView14;
      TextView label = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = R.id.tv_back;
      TextView tvBack = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (tvBack == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a ConstraintLayout.
      return new ActivityTeamBinding((ConstraintLayout) rootView, imageView, recyclerView, label,
          tvBack);
    }
    // getResourceName gives the full name in package:type/entry form, for example one ending in
    // id/tv_back when that lookup was the one that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
