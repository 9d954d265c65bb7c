/*
 * Gives typed access to the include_member_animation layout: a ConstraintLayout root holding six
 * image views, a TextView, a GLTextureView and a plain View, all as final non-null fields.
 * inflate, with or without a parent, builds the tree and hands the root to bind. bind resolves the
 * nine children in a fixed order. The constructor runs only when none of them is missing. A
 * missing child ends the lookup at once and produces a NullPointerException that names its
 * resource id. The binding stores references only, and the views keep their own state.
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

import com.garderel.hello.R;
import com.garderel.hello.video.gl.GLTextureView;

public final class MemberAnimationBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView appCompatImageView10;

  @NonNull
  public final AppCompatImageView appCompatImageView11;

  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final AppCompatImageView ivPhoneFrame;

  @NonNull
  public final AppCompatImageView ivStart;

  @NonNull
  public final AppCompatImageView ivVideoBackground;

  @NonNull
  public final TextView textView3;

  @NonNull
  public final GLTextureView video;

  /**
   * Typed as View, so the view with this id can be of any class.
   */
  @NonNull
  public final View videoBackground;

  public MemberAnimationBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView appCompatImageView10,
      @NonNull AppCompatImageView appCompatImageView11, @NonNull AppCompatImageView ivBack,
      @NonNull AppCompatImageView ivPhoneFrame, @NonNull AppCompatImageView ivStart,
      @NonNull AppCompatImageView ivVideoBackground, @NonNull TextView textView3,
      @NonNull GLTextureView video, @NonNull View videoBackground) {
    this.rootView = rootView;
    this.appCompatImageView10 = appCompatImageView10;
    this.appCompatImageView11 = appCompatImageView11;
    this.ivBack = ivBack;
    this.ivPhoneFrame = ivPhoneFrame;
    this.ivStart = ivStart;
    this.ivVideoBackground = ivVideoBackground;
    this.textView3 = textView3;
    this.video = video;
    this.videoBackground = videoBackground;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MemberAnimationBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is detached and its XML layout_ attributes are not yet
    // resolved against a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MemberAnimationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.include_member_animation, parent, false);
    // Attaching needs a non-null parent; the inflater itself never attaches, so the root handed to
    // bind is the ConstraintLayout.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MemberAnimationBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so a missing view can be named in the error.
    int id;
    missingId: {
      // The earliest missing id in this sequence is the one reported, for example
      // appCompatImageView10 even if video is also absent.
      id = R.id.appCompatImageView10;
      AppCompatImageView appCompatImageView10 = (AppCompatImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (appCompatImageView10 == null) {
        break missingId;
      }

      id = R.id.appCompatImageView11;
      AppCompatImageView appCompatImageView11 = (AppCompatImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (appCompatImageView11 == null) {
        break missingId;
      }

      id = R.id.iv_back;
      AppCompatImageView ivBack = (AppCompatImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_phone_frame;
      AppCompatImageView ivPhoneFrame = (AppCompatImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (ivPhoneFrame == null) {
        break missingId;
      }

      id = R.id.ivStart;
      AppCompatImageView ivStart = (AppCompatImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (ivStart == null) {
        break missingId;
      }

      id = R.id.iv_video_background;
      AppCompatImageView ivVideoBackground = (AppCompatImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (ivVideoBackground == null) {
        break missingId;
      }

      id = R.id.textView3;
      TextView textView3 = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (textView3 == null) {
        break missingId;
      }

      id = R.id.video;
      // The cast requires the view with this id to be a GLTextureView; another class throws
      // ClassCastException instead of the missing-view error.
      GLTextureView video = (GLTextureView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (video == null) {
        break missingId;
      }

      id = R.id.video_background;
      // No cast is made here because the field type is View, so only the view's absence can fail
      // this step.
      View videoBackground = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (videoBackground == null) {
        break missingId;
      }

      // Reached only after all nine lookups returned views; the root itself must be a
      // ConstraintLayout.
      return new MemberAnimationBinding((ConstraintLayout) rootView, appCompatImageView10,
          appCompatImageView11, ivBack, ivPhoneFrame, ivStart, ivVideoBackground, textView3, video,
          videoBackground);
    }
    // id still holds the id that failed, so its resource name identifies the missing child in the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
