/*
 * Binds the template-library fragment layout, whose LinearLayout root holds the rv_data and
 * rv_type RecyclerViews. The three-argument inflate loads R.layout.fragment_template_library and
 * binds the result. bind returns a binding only when both lists are found.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.garderel.hello.R;

import androidx.viewbinding.ViewBindings;

public final class FragmentTemplateLibraryBinding {
  public final LinearLayout rootView;

  public final RecyclerView rvData;

  public final RecyclerView rvType;

  public FragmentTemplateLibraryBinding(LinearLayout rootView,
      RecyclerView rvData, RecyclerView rvType) {
    this.rootView = rootView;
    this.rvData = rvData;
    this.rvType = rvType;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static FragmentTemplateLibraryBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false; addView below attaches when requested, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_template_library, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentTemplateLibraryBinding bind(View rootView) {
    // Each required child is looked up in turn; a missing one leaves its id in "id".
    int id;
    // rv_data is tried first; a null there skips rv_type and goes straight to the exception.
    missingId: {
      id = R.id.rv_data;
      RecyclerView rvData = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (rvData == null) {
        break missingId;
      }

      id = R.id.rv_type;
      RecyclerView rvType = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (rvType == null) {
        break missingId;
      }

      // The root is cast to LinearLayout after both lookups, so a layout with a different root
      // throws ClassCastException at this point.
      return new FragmentTemplateLibraryBinding((LinearLayout) rootView, rvData, rvType);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
