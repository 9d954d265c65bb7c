/*
 * Holds typed references to the views of the activity_my_team layout, including a nested binding
 * for an included sub-layout. inflate builds the tree and calls bind. bind resolves the include
 * first, wrapping it through TeamDetailBinding.bind, and then finds the list and the text views. A
 * lookup that returns null stops binding with an exception naming that view's resource.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.garderel.hello.R;
import androidx.viewbinding.ViewBindings;

public final class MyTeamBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Holds a whole nested binding, not a plain view, so the included layout's children are reached
   * through include's own fields.
   */
  @NonNull
  public final TeamDetailBinding include;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView textView12;

  @NonNull
  public final TextView textView8;

  @NonNull
  public final TextView tvBack;

  public MyTeamBinding(@NonNull ConstraintLayout rootView, @NonNull TeamDetailBinding include,
      @NonNull RecyclerView recyclerView, @NonNull TextView textView12,
      @NonNull TextView textView8, @NonNull TextView tvBack) {
    this.rootView = rootView;
    this.include = include;
    this.recyclerView = recyclerView;
    this.textView12 = textView12;
    this.textView8 = textView8;
    this.tvBack = tvBack;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MyTeamBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyTeamBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The layout is inflated without attaching, and parent only supplies layout params.
    // attachToParent=true therefore needs a non-null parent for the addView below.
    View root = inflater.inflate(R.layout.activity_my_team, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyTeamBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be reported by resource name.
    int id;
    // Each break jumps straight to the throw after the block, carrying the id of the first lookup
    // that failed.
    missingId: {
      id = R.id.include;
      View include = ViewBindings.findChildViewById(rootView, id);
      if (include == null) {
        break missingId;
      }
      // The nested bind runs before recyclerView is looked up, so any exception it throws comes
      // first, ahead of the checks below.
      TeamDetailBinding includeBinding = TeamDetailBinding.bind(include);

      id = R.id.recyclerView;
      RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.textView12;
      TextView textView12 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView12 == null) {
        break missingId;
      }

      id = R.id.textView8;
      TextView textView8 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView8 == null) {
        break missingId;
      }

      id = R.id.tv_back;
      TextView tvBack = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvBack == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast to succeed.
      return new MyTeamBinding((ConstraintLayout) rootView, includeBinding, recyclerView,
          textView12, textView8, tvBack);
    }
    // Example: if recyclerView is missing, id holds R.id.recyclerView here, and its resource name
    // ends the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
