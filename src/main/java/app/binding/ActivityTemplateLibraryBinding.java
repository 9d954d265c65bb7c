/*
 * Collects the template-library activity's views into one object. inflate creates the tree from
 * R.layout.activity_template_library and optionally attaches it to a parent. bind walks four
 * required ids in order; when all exist it wraps them with the ConstraintLayout root, otherwise it
 * throws with the first missing id's resource name.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.garderel.hello.R;

import androidx.viewbinding.ViewBindings;

public final class ActivityTemplateLibraryBinding {
  public final ConstraintLayout rootView;

  public final AppCompatImageView ivBack;

  /**
   * The binding holds the reference only; this class sets no adapter or layout manager on it.
   */
  public final RecyclerView recyclerView;

  public final TabLayout tabLayout;

  public final TextView textView15;

  public ActivityTemplateLibraryBinding(ConstraintLayout rootView,
      AppCompatImageView ivBack, RecyclerView recyclerView,
      TabLayout tabLayout, TextView textView15) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.recyclerView = recyclerView;
    this.tabLayout = tabLayout;
    this.textView15 = textView15;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and false, so the root is left detached with no parent-derived layout
   * params.
   */
  public static ActivityTemplateLibraryBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityTemplateLibraryBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_template_library, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityTemplateLibraryBinding bind(View rootView) {
    // Each required child is looked up in turn; a missing one leaves its id in "id".
    int id;
    // The order of lookups fixes which id is reported: with recyclerView and tabLayout both
    // absent, recyclerView's name appears in the message.
    missingId: {
      id = R.id.iv_back;
      AppCompatImageView ivBack = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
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

      // The passed root is cast here, so binding a view whose root isn't a ConstraintLayout throws
      // ClassCastException after the lookups pass.
      return new ActivityTemplateLibraryBinding((ConstraintLayout) rootView, ivBack, recyclerView,
          tabLayout, textView15);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
