/*
 * Binds the fragment_voice layout, a LinearLayout root containing two RecyclerViews, to final
 * typed fields. inflate creates the tree, optionally adds it to parent, and passes the root to
 * bind. bind returns the binding only when both lists are found, and otherwise throws, naming the
 * missing one. There is no single-argument inflate, so callers always pass a parent, which may be
 * null, and a flag.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.garderel.hello.R;

public final class VoiceBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvData;

  @NonNull
  public final RecyclerView rvType;

  public VoiceBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView rvData,
      @NonNull RecyclerView rvType) {
    this.rootView = rootView;
    this.rvData = rvData;
    this.rvType = rvType;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VoiceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating without attaching keeps the LinearLayout as the returned root that bind casts;
    // parent, when given, still supplies its layout params.
    View root = inflater.inflate(R.layout.fragment_voice, parent, false);
    // attachToParent true is valid only with a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VoiceBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so a missing view can be named in the error.
    int id;
    missingId: {
      // rv_data is checked before rv_type, so if both are absent the message names rv_data.
      id = R.id.rv_data;
      RecyclerView rvData = (RecyclerView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (rvData == null) {
        break missingId;
      }

      id = R.id.rv_type;
      RecyclerView rvType = (RecyclerView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (rvType == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or the cast throws ClassCastException.
      return new VoiceBinding((LinearLayout) rootView, rvData, rvType);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
