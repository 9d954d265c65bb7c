/*
 * Gives typed access to the template fragment's views: a RecyclerView, a SwipeRefreshLayout, a
 * TabLayout and a TextView under a ConstraintLayout root. inflate builds the tree from
 * R.layout.fragment_template, attaches it on request and hands it to bind. bind finds the four
 * children in order and returns a binding or throws naming the first absent id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.tabs.TabLayout;
import com.garderel.hello.R;

import androidx.viewbinding.ViewBindings;

public final class FragmentTemplateBinding {
  public final ConstraintLayout rootView;

  public final RecyclerView recyclerView;

  /**
   * Found by its own id like the other children; ViewBindings.findChildViewById searches the
   * root's descendants, so the SwipeRefreshLayout may sit at any depth, not just directly under
   * rootView.
   */
  public final SwipeRefreshLayout swipeRefreshLayout;

  public final TabLayout tabLayout;

  public final TextView textView15;

  public FragmentTemplateBinding(ConstraintLayout rootView,
      RecyclerView recyclerView, SwipeRefreshLayout swipeRefreshLayout,
      TabLayout tabLayout, TextView textView15) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.tabLayout = tabLayout;
    this.textView15 = textView15;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static FragmentTemplateBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentTemplateBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The parent supplies only layout params during inflation; attaching is a separate addView.
    View root = inflater.inflate(R.layout.fragment_template, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentTemplateBinding bind(View rootView) {
    // Each required child is looked up in turn; a missing one leaves its id in "id".
    int id;
    // With swipeRefreshLayout absent but recyclerView present, the block is left at the second
    // step and the message names swipeRefreshLayout.
    missingId: {
      id = R.id.recyclerView;
      RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.swipeRefreshLayout;
      SwipeRefreshLayout swipeRefreshLayout =
          (SwipeRefreshLayout) ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = (TabLayout) ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.textView15;
      TextView textView15 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView15 == null) {
        break missingId;
      }

      return new FragmentTemplateBinding((ConstraintLayout) rootView, recyclerView,
          swipeRefreshLayout, tabLayout, textView15);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as a NullPointerException, so a layout lacking a required view fails at bind rather
    // than later, when the view is used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
