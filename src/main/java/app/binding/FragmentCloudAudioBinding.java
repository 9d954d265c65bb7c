/*
 * Typed view holder for the cloud-audio fragment layout: a ClearEditText, a RecyclerView and the
 * tv_add TextView under a ConstraintLayout root. inflate loads R.layout.fragment_cloud_audio and
 * passes the root to bind. bind finds the three children by id in order and either builds the
 * binding or throws with the first missing id's resource name.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.garderel.hello.R;
import com.garderel.hello.view.ClearEditText;

import androidx.viewbinding.ViewBindings;

public final class FragmentCloudAudioBinding {
  public final ConstraintLayout rootView;

  /**
   * Cast to the custom ClearEditText in bind, so the layout must declare that class or a subclass
   * under this id.
   */
  public final ClearEditText clearEditText;

  public final RecyclerView recyclerView;

  public final TextView tvAdd;

  public FragmentCloudAudioBinding(ConstraintLayout rootView,
      ClearEditText clearEditText, RecyclerView recyclerView,
      TextView tvAdd) {
    this.rootView = rootView;
    this.clearEditText = clearEditText;
    this.recyclerView = recyclerView;
    this.tvAdd = tvAdd;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static FragmentCloudAudioBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches by itself; the parent, when given, lends layout params, and the
    // addView below attaches only on request.
    View root = inflater.inflate(R.layout.fragment_cloud_audio, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentCloudAudioBinding bind(View rootView) {
    // Each required child is looked up in turn; a missing one leaves its id in "id".
    int id;
    // The lookup order is clearEditText, recyclerView, tv_add; the first null found is the one
    // reported.
    missingId: {
      id = R.id.clearEditText;
      ClearEditText clearEditText = (ClearEditText) ViewBindings.findChildViewById(rootView, id);
      if (clearEditText == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tv_add;
      TextView tvAdd = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvAdd == null) {
        break missingId;
      }

      return new FragmentCloudAudioBinding((ConstraintLayout) rootView, clearEditText, recyclerView,
          tvAdd);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
