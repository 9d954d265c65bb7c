/*
 * Collects the views of the activity_export_video layout, including an ExportProgressView and a
 * FragmentContainerView, behind final fields. inflate turns the layout into a detached view tree,
 * optionally attaches it to parent, and passes the root to bind. bind finds five child views by id
 * in order and constructs the holder. The first id not found stops the lookups and ends in a
 * NullPointerException carrying its resource name.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;

import com.garderel.hello.R;
import com.garderel.hello.view.ExportProgressView;

import androidx.viewbinding.ViewBindings;

public final class ExportVideoBinding {
  public final ConstraintLayout rootView;

  public final ExportProgressView exportProgressView;

  public final FragmentContainerView fragmentContainerView;

  public final AppCompatImageView ivBack;

  public final TextView textView11;

  public final TextView textView13;

  public ExportVideoBinding(ConstraintLayout rootView,
      ExportProgressView exportProgressView,
      FragmentContainerView fragmentContainerView,
      AppCompatImageView ivBack, TextView textView11,
      TextView textView13) {
    this.rootView = rootView;
    this.exportProgressView = exportProgressView;
    this.fragmentContainerView = fragmentContainerView;
    this.ivBack = ivBack;
    this.textView11 = textView11;
    this.textView13 = textView13;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and attachToParent false, so the returned root has no container
   * layout params and is not attached anywhere.
   */
  public static ExportVideoBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ExportVideoBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps the returned view as the layout root; a later addView does
    // the attaching only when asked.
    View root = inflater.inflate(R.layout.activity_export_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ExportVideoBinding bind(View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.exportProgressView;
      // The cast ties this id to the ExportProgressView class; a view of another class under this
      // id throws ClassCastException.
      ExportProgressView exportProgressView = (ExportProgressView) ViewBindings.findChildViewById(rootView, id);
      if (exportProgressView == null) {
        break missingId;
      }

      id = R.id.fragmentContainerView;
      FragmentContainerView fragmentContainerView = (FragmentContainerView) ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainerView == null) {
        break missingId;
      }

      id = R.id.iv_back;
      AppCompatImageView ivBack = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.textView11;
      TextView textView11 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView11 == null) {
        break missingId;
      }

      id = R.id.textView13;
      TextView textView13 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView13 == null) {
        break missingId;
      }

      // Built only after all five lookups succeed; rootView must be a ConstraintLayout for this
      // cast to pass.
      return new ExportVideoBinding((ConstraintLayout) rootView, exportProgressView,
          fragmentContainerView, ivBack, textView11, textView13);
    }
    // If exportProgressView and fragmentContainerView are found but iv_back is absent, id is
    // R.id.iv_back when the block is left, so the message names iv_back.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
