/*
 * Wraps the activity_firing layout, whose root must be a ConstraintLayout, and its single required
 * TextView, textView16. inflate creates the tree and hands the root to bind. bind returns the
 * holder, or throws a NullPointerException naming textView16 when it is absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.garderel.hello.R;

import androidx.viewbinding.ViewBindings;

public final class FiringBinding {
  public final ConstraintLayout rootView;

  public final TextView textView16;

  public FiringBinding(ConstraintLayout rootView, TextView textView16) {
    this.rootView = rootView;
    this.textView16 = textView16;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and no attaching, so the caller places the returned root.
   */
  public static FiringBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FiringBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_firing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FiringBinding bind(View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.textView16;
      TextView textView16 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView16 == null) {
        break missingId;
      }

      // The root is cast here, so a non-ConstraintLayout root throws ClassCastException even
      // though textView16 was found.
      return new FiringBinding((ConstraintLayout) rootView, textView16);
    }
    // With one lookup, the only id this can report is textView16.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
