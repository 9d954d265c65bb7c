/*
 * Binds the team-sharing fragment's TabLayout and ViewPager2 under a ConstraintLayout root. Either
 * inflate overload loads R.layout.fragment_team_sharing and then calls bind. bind requires both
 * children and otherwise throws with the first missing id's name.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.garderel.hello.R;

import androidx.viewbinding.ViewBindings;

public final class FragmentTeamSharingBinding {
  public final ConstraintLayout rootView;

  public final TabLayout tabLayout;

  /**
   * Held as a reference only; this class neither sets an adapter nor links the pager to tabLayout.
   */
  public final ViewPager2 viewPager;

  public FragmentTeamSharingBinding(ConstraintLayout rootView,
      TabLayout tabLayout, ViewPager2 viewPager) {
    this.rootView = rootView;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Null parent and no attach: the returned root has no parent and no parent-derived layout
   * params.
   */
  public static FragmentTeamSharingBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentTeamSharingBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_team_sharing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentTeamSharingBinding bind(View rootView) {
    // Each required child is looked up in turn; a missing one leaves its id in "id".
    int id;
    // tabLayout is searched first, so when both are missing the exception names tabLayout and
    // viewPager is never looked up.
    missingId: {
      id = R.id.tabLayout;
      TabLayout tabLayout = (TabLayout) ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 viewPager = (ViewPager2) ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new FragmentTeamSharingBinding((ConstraintLayout) rootView, tabLayout, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
