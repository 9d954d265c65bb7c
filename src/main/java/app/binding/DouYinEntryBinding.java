/*
 * Binds the activity_dou_yin_entry layout, which exposes only its ConstraintLayout root and no
 * child views. inflate creates the tree, optionally attaches it, and passes it to bind, which
 * checks the root and wraps it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.garderel.hello.R;

public final class DouYinEntryBinding {
  @NonNull
  public final ConstraintLayout rootView;

  public DouYinEntryBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DouYinEntryBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, leaving the root unattached for the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DouYinEntryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_dou_yin_entry, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DouYinEntryBinding bind(@NonNull View rootView) {
    // With no child lookups to fail, this is the only check on the argument; a null root throws a
    // NullPointerException whose message is rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root must be a ConstraintLayout, or the cast throws ClassCastException.
    return new DouYinEntryBinding((ConstraintLayout) rootView);
  }
}
