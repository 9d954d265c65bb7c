/*
 * Gives typed access to four TextViews and three plain Views inside an existing view whose root
 * must be a ConstraintLayout. No inflate or getRoot is defined, so callers obtain the view tree
 * elsewhere and pass it to bind. bind looks up the seven ids in order and either builds the holder
 * or throws a NullPointerException naming the first missing id. The root stays reachable through
 * the public rootView field.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.garderel.hello.R;

import androidx.viewbinding.ViewBindings;

public final class MineMenuBinding {
  public final ConstraintLayout rootView;

  public final TextView tvMyCustomer;

  public final TextView tvMyRights;

  public final TextView tvMyTeam;

  public final TextView tvProblemFeedback;

  public final View view3;

  public final View view4;

  public final View view6;

  public MineMenuBinding(ConstraintLayout rootView, TextView tvMyCustomer,
      TextView tvMyRights, TextView tvMyTeam,
      TextView tvProblemFeedback, View view3, View view4,
      View view6) {
    this.rootView = rootView;
    this.tvMyCustomer = tvMyCustomer;
    this.tvMyRights = tvMyRights;
    this.tvMyTeam = tvMyTeam;
    this.tvProblemFeedback = tvProblemFeedback;
    this.view3 = view3;
    this.view4 = view4;
    this.view6 = view6;
  }

  /**
   * rootView must already contain all seven ids; it is neither inflated nor attached here.
   */
  public static MineMenuBinding bind(View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.tv_my_customer;
      TextView tvMyCustomer = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvMyCustomer == null) {
        break missingId;
      }

      id = R.id.tv_my_rights;
      TextView tvMyRights = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvMyRights == null) {
        break missingId;
      }

      id = R.id.tv_my_team;
      TextView tvMyTeam = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvMyTeam == null) {
        break missingId;
      }

      id = R.id.tv_problem_feedback;
      TextView tvProblemFeedback = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvProblemFeedback == null) {
        break missingId;
      }

      id = R.id.view3;
      // view3, view4 and view6 are taken as plain Views without a cast, so only their presence is
      // checked.
      View view3 = ViewBindings.findChildViewById(rootView, id);
      if (view3 == null) {
        break missingId;
      }

      id = R.id.view4;
      View view4 = ViewBindings.findChildViewById(rootView, id);
      if (view4 == null) {
        break missingId;
      }

      id = R.id.view6;
      View view6 = ViewBindings.findChildViewById(rootView, id);
      if (view6 == null) {
        break missingId;
      }

      // The root cast happens last, after every lookup passed, and throws ClassCastException for a
      // non-ConstraintLayout root.
      return new MineMenuBinding((ConstraintLayout) rootView, tvMyCustomer, tvMyRights, tvMyTeam,
          tvProblemFeedback, view3, view4, view6);
    }
    // For example, if tv_my_team is absent, tv_my_customer and tv_my_rights are found, id is left
    // at R.id.tv_my_team, and the message reports it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
