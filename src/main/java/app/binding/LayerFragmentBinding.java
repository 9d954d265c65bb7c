/*
 * Binds the fragment_layer layout. inflate builds the tree without attaching it, and bind fetches
 * an AppCompatImageView, a RecyclerView and a TextView by id into final fields, with the root kept
 * as a ConstraintLayout. All three views are required; bind throws a NullPointerException naming
 * the first missing one.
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

public final class LayerFragmentBinding {
  public final ConstraintLayout rootView;

  public final AppCompatImageView ivDefault;

  public final RecyclerView recyclerView;

  public final TextView tvDefault;

  public LayerFragmentBinding(ConstraintLayout rootView,
      AppCompatImageView ivDefault, RecyclerView recyclerView,
      TextView tvDefault) {
    this.rootView = rootView;
    this.ivDefault = ivDefault;
    this.recyclerView = recyclerView;
    this.tvDefault = tvDefault;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static LayerFragmentBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the layout root itself comes back; parent, if given, only lends
    // layout params until the optional addView.
    View root = inflater.inflate(R.layout.fragment_layer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LayerFragmentBinding bind(View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.iv_default;
      AppCompatImageView ivDefault = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivDefault == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      // The RecyclerView is only located here; no adapter or layout manager is set in this class.
      RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tv_default;
      TextView tvDefault = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDefault == null) {
        break missingId;
      }

      // Reached after all three ids resolved; a root other than ConstraintLayout fails the cast
      // here.
      return new LayerFragmentBinding((ConstraintLayout) rootView, ivDefault, recyclerView, tvDefault);
    }
    // Lookup order is iv_default, recyclerView, tv_default. So if both of the first two are
    // missing, the message names iv_default.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
