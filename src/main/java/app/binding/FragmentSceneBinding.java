/*
 * Binds the fragment_scene layout: a default image and text, an add text view and a RecyclerView
 * under a ConstraintLayout root. inflate inflates the layout and calls bind, which finds the four
 * children in a fixed order and passes them to the constructor. If a child is missing,
 * construction stops with a NullPointerException naming its ID.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.garderel.hello.R;

public final class FragmentSceneBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Bound to R.id.iv_default in bind.
   */
  @NonNull
  public final AppCompatImageView ivDefault;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Bound to R.id.tv_add in bind.
   */
  @NonNull
  public final TextView tvAdd;

  /**
   * Bound to R.id.tv_default in bind.
   */
  @NonNull
  public final TextView tvDefault;

  public FragmentSceneBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivDefault, @NonNull RecyclerView recyclerView,
      @NonNull TextView tvAdd, @NonNull TextView tvDefault) {
    this.rootView = rootView;
    this.ivDefault = ivDefault;
    this.recyclerView = recyclerView;
    this.tvAdd = tvAdd;
    this.tvDefault = tvDefault;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSceneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, and addView attaches on request, so
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_scene, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSceneBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its ID.
    int id;
    // A successful run returns inside this block. A break jumps past the return with id set to the
    // missing view's ID, and the code below reports it.
    missingId: {
      id = R.id.iv_default;
      AppCompatImageView ivDefault = (AppCompatImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (ivDefault == null) {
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

      id = R.id.tv_default;
      TextView tvDefault = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (tvDefault == null) {
        break missingId;
      }

      // This cast throws ClassCastException if the root is not a ConstraintLayout, and that check
      // only comes after all four lookups have succeeded.
      return new FragmentSceneBinding((ConstraintLayout) rootView, ivDefault, recyclerView, tvAdd,
          tvDefault);
    }
    // The message holds the full resource name, in package:id/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
