/*
 * Gives typed access to the template-details screen's views, which mix image views, a media3
 * PlayerView, a progress bar and a custom TextPictureButton. inflate loads
 * R.layout.activity_template_details, attaches the root to a parent on request and hands it to
 * bind. bind fetches the six children in order and returns the binding or throws naming the first
 * id it could not find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.media3.ui.PlayerView;

import com.google.android.material.imageview.ShapeableImageView;
import com.garderel.hello.R;
import com.garderel.hello.view.TextPictureButton;

import androidx.viewbinding.ViewBindings;

public final class ActivityTemplateDetailsBinding {
  public final ConstraintLayout rootView;

  public final AppCompatImageView ivBack;

  /**
   * Declared as ShapeableImageView and cast to it in bind, so the view with id iv_image must be
   * that class or a subclass.
   */
  public final ShapeableImageView ivImage;

  public final AppCompatImageView ivTemplateCollection;

  /**
   * Only the view is bound here; this class attaches no player and manages no playback.
   */
  public final PlayerView playerView;

  public final ProgressBar progressBar;

  public final TextPictureButton tvUse;

  public ActivityTemplateDetailsBinding(ConstraintLayout rootView,
      AppCompatImageView ivBack, ShapeableImageView ivImage,
      AppCompatImageView ivTemplateCollection, PlayerView playerView,
      ProgressBar progressBar, TextPictureButton tvUse) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.ivImage = ivImage;
    this.ivTemplateCollection = ivTemplateCollection;
    this.playerView = playerView;
    this.progressBar = progressBar;
    this.tvUse = tvUse;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ActivityTemplateDetailsBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityTemplateDetailsBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Parent is passed for layout params only; attaching happens through addView after inflation.
    View root = inflater.inflate(R.layout.activity_template_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityTemplateDetailsBinding bind(View rootView) {
    // Each required child is looked up in turn; a missing one leaves its id in "id".
    int id;
    // Six lookups run in field order; the first null ends the block with id still holding that
    // view's id, e.g. a missing playerView leaves id = R.id.playerView and progressBar is never
    // searched.
    missingId: {
      id = R.id.iv_back;
      AppCompatImageView ivBack = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_image;
      ShapeableImageView ivImage = (ShapeableImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.iv_template_collection;
      AppCompatImageView ivTemplateCollection =
          (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivTemplateCollection == null) {
        break missingId;
      }

      id = R.id.playerView;
      PlayerView playerView = (PlayerView) ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tv_use;
      // Cast to the custom TextPictureButton class; a layout that declares another class under
      // tv_use fails here with ClassCastException.
      TextPictureButton tvUse = (TextPictureButton) ViewBindings.findChildViewById(rootView, id);
      if (tvUse == null) {
        break missingId;
      }

      return new ActivityTemplateDetailsBinding((ConstraintLayout) rootView, ivBack, ivImage,
          ivTemplateCollection, playerView, progressBar, tvUse);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
