/*
 * Binds the fragment_cloud_video layout, a ConstraintLayout holding a ClearEditText, a
 * RecyclerView and a TextView, to final typed fields. inflate builds the view tree and hands its
 * root to bind. bind finds each child by id and either builds the binding or throws with the name
 * of the first absent view. There is no single-argument inflate, so callers always pass a parent,
 * which may be null, and an attach flag.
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
import com.garderel.hello.view.ClearEditText;

public final class CloudVideoBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ClearEditText clearEditText;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvAdd;

  public CloudVideoBinding(@NonNull ConstraintLayout rootView,
      @NonNull ClearEditText clearEditText, @NonNull RecyclerView recyclerView,
      @NonNull TextView tvAdd) {
    this.rootView = rootView;
    this.clearEditText = clearEditText;
    this.recyclerView = recyclerView;
  this.tvAdd = tvAdd;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CloudVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done separately below so that the returned root is the ConstraintLayout itself,
    // which the cast in bind requires.
    View root = inflater.inflate(R.layout.fragment_cloud_video, parent, false);
    // A true flag with a null parent fails on addView, so a parent must be supplied whenever
    // attaching.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CloudVideoBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so a missing view can be named in the error.
    int id;
    missingId: {
      // The order of lookups decides which id is reported: if both clearEditText and tv_add were
      // absent, the error names clearEditText, because the block exits at the first miss.
      id = R.id.clearEditText;
      ClearEditText clearEditText = (ClearEditText) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (clearEditText == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = (RecyclerView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tv_add;
      TextView tvAdd = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (tvAdd == null) {
        break missingId;
      }

      // Reached only when all three lookups succeeded; the root must be a ConstraintLayout or the
      // cast throws ClassCastException.
      return new CloudVideoBinding((ConstraintLayout) rootView, clearEditText, recyclerView, tvAdd);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
