/*
 * Binds the activity_full_preview layout to typed fields, including a FullPreviewView, a CameraX
 * PreviewView, four image views and a text view. The one-argument inflate calls the three-argument
 * form with no parent. That form inflates the layout and passes the root to bind. bind resolves
 * seven children by id in a fixed order and either returns a complete holder or throws naming the
 * first id it could not find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.garderel.hello.R;
import com.garderel.hello.view.FullPreviewView;

/**
 * The fields are final references into one view tree rooted at rootView; holding the binding keeps
 * that whole tree reachable.
 */
public final class FullPreviewActivityBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final FullPreviewView fullPreviewView;

  @NonNull
  public final AppCompatImageView ivClose;

  @NonNull
  public final AppCompatImageView ivNameLogo;

  @NonNull
  public final AppCompatImageView ivPlay;

  @NonNull
  public final AppCompatImageView ivTextLogo;

  @NonNull
  public final PreviewView previewView;

  @NonNull
  public final TextView tvLiveName;

  public FullPreviewActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull FullPreviewView fullPreviewView, @NonNull AppCompatImageView ivClose,
      @NonNull AppCompatImageView ivNameLogo, @NonNull AppCompatImageView ivPlay,
      @NonNull AppCompatImageView ivTextLogo, @NonNull PreviewView previewView,
      @NonNull TextView tvLiveName) {
    this.rootView = rootView;
    this.fullPreviewView = fullPreviewView;
    this.ivClose = ivClose;
    this.ivNameLogo = ivNameLogo;
    this.ivPlay = ivPlay;
    this.ivTextLogo = ivTextLogo;
    this.previewView = previewView;
    this.tvLiveName = tvLiveName;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FullPreviewActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and attachToParent false, the root gets no parent layout params and stays
    // detached, so the caller has to attach getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FullPreviewActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params come from parent if one is given; the view is attached only through the
    // explicit addView below, which needs parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_full_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FullPreviewActivityBinding bind(@NonNull View rootView) {
    // id keeps the view being looked up so a missing one can be named in the error.
    int id;
    // Each step stores the id before searching, so when break leaves the block the error path can
    // name exactly the view that was not found. For example, if iv_play is absent, the three
    // earlier lookups succeed, id holds iv_play, and the later views are never looked up.
    missingId: {
      id = R.id.fullPreviewView;
      // The cast requires the view at this id to be a FullPreviewView; a different view type fails
      // here with ClassCastException instead of reaching the null check.
      FullPreviewView fullPreviewView = (FullPreviewView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (fullPreviewView == null) {
        break missingId;
      }

      id = R.id.iv_close;
      AppCompatImageView ivClose = (AppCompatImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_name_logo;
      AppCompatImageView ivNameLogo = (AppCompatImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (ivNameLogo == null) {
        break missingId;
      }

      id = R.id.iv_play;
      AppCompatImageView ivPlay = (AppCompatImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (ivPlay == null) {
        break missingId;
      }

      id = R.id.iv_text_logo;
      AppCompatImageView ivTextLogo = (AppCompatImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (ivTextLogo == null) {
        break missingId;
      }

      id = R.id.preview_view;
      // The camera preview surface comes from the id preview_view, while the field is named
      // previewView.
      PreviewView previewView = (PreviewView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (previewView == null) {
        break missingId;
      }

      id = R.id.tv_live_name;
      TextView tvLiveName = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (tvLiveName == null) {
        break missingId;
      }

      return new FullPreviewActivityBinding((ConstraintLayout) rootView, fullPreviewView, ivClose,
          ivNameLogo, ivPlay, ivTextLogo, previewView, tvLiveName);
    }
    // A failed lookup leaves the matching id in id; getResourceName turns it into a
    // package:type/name string for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
