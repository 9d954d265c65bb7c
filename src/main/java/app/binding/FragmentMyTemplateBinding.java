/*
 * Wraps fragment_my_template: a ConstraintLayout root with a default image, a RecyclerView and a
 * default text. inflate creates the tree and hands it to bind, which resolves the three children
 * in order. bind returns the holder or throws NullPointerException naming the first missing id.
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

import androidx.viewbinding.ViewBindings;

public final class FragmentMyTemplateBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivDefault;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvDefault;

  public FragmentMyTemplateBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivDefault, @NonNull RecyclerView recyclerView,
      @NonNull TextView tvDefault) {
    this.rootView = rootView;
    this.ivDefault = ivDefault;
    this.recyclerView = recyclerView;
    this.tvDefault = tvDefault;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMyTemplateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters only. Attaching waits for addView below, so
    // attachToParent true with a null parent fails there.
    View root = inflater.inflate(R.layout.fragment_my_template, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMyTemplateBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out of the block with the id of the missing view.
    int id;
    // The order is iv_default, recyclerView, tv_default, and id is set before each lookup. So if
    // recyclerView is missing, the exception names it and tv_default is never searched.
    missingId: {
      id = R.id.iv_default;
      AppCompatImageView ivDefault = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivDefault == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tv_default;
      TextView tvDefault = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDefault == null) {
        break missingId;
      }

      return new FragmentMyTemplateBinding((ConstraintLayout) rootView, ivDefault, recyclerView,
          tvDefault);
    }
    // getResourceName maps the stored int back to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
