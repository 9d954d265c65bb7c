/*
 * Binds the activity_video_tutorial layout, whose ConstraintLayout root holds a
 * VerticalPlayerView, a SeekBar, a LinearLayout, four image views and four TextViews, to final
 * non-null fields. The one-argument inflate passes a null parent to the three-argument form. That
 * form inflates, optionally attaches, then calls bind. bind checks the eleven children in a set
 * order and builds the binding only when all are found. At the first absent child it throws a
 * NullPointerException naming that child's id. The fields cannot be reassigned, so the instance
 * keeps the same view references for as long as it lives.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.garderel.hello.R;
import com.garderel.hello.view.VerticalPlayerView;

public final class VideoTutorialBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final AppCompatImageView ivMore;

  @NonNull
  public final AppCompatImageView ivPlay;

  @NonNull
  public final AppCompatImageView ivTrianglePlay;

  @NonNull
  public final LinearLayout llVideoFunction;

  @NonNull
  public final VerticalPlayerView playerView;

  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final TextView textView1;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvVideoTime;

  public VideoTutorialBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivBack, @NonNull AppCompatImageView ivMore,
      @NonNull AppCompatImageView ivPlay, @NonNull AppCompatImageView ivTrianglePlay,
      @NonNull LinearLayout llVideoFunction, @NonNull VerticalPlayerView playerView,
      @NonNull SeekBar seekBar, @NonNull TextView textView1, @NonNull TextView tvTime,
      @NonNull TextView tvTitle, @NonNull TextView tvVideoTime) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.ivMore = ivMore;
    this.ivPlay = ivPlay;
    this.ivTrianglePlay = ivTrianglePlay;
    this.llVideoFunction = llVideoFunction;
  this.playerView = playerView;
    this.seekBar = seekBar;
    this.textView1 = textView1;
    this.tvTime = tvTime;
    this.tvTitle = tvTitle;
    this.tvVideoTime = tvVideoTime;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoTutorialBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent and a false flag return a detached root, which the caller then sets as content
    // or adds elsewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoTutorialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_video_tutorial, parent, false);
    // The root is added by hand after inflation; attachToParent true with a null parent throws on
    // addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoTutorialBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so a missing view can be named in the error.
    int id;
    missingId: {
      // Eleven lookups follow in field order; the first null one ends the block, so later ids are
      // never checked and never reported.
      id = R.id.iv_back;
      AppCompatImageView ivBack = (AppCompatImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_more;
      AppCompatImageView ivMore = (AppCompatImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (ivMore == null) {
        break missingId;
      }

      id = R.id.iv_play;
      AppCompatImageView ivPlay = (AppCompatImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (ivPlay == null) {
        break missingId;
      }

      id = R.id.iv_triangle_play;
      AppCompatImageView ivTrianglePlay = (AppCompatImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (ivTrianglePlay == null) {
        break missingId;
      }

      id = R.id.ll_video_function;
      // The cast requires a LinearLayout under this id; a different view class throws
      // ClassCastException rather than the missing-view error.
      LinearLayout llVideoFunction = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (llVideoFunction == null) {
        break missingId;
      }

      id = R.id.playerView;
      // The cast requires a VerticalPlayerView under this id, with the same ClassCastException if
      // the type differs.
      VerticalPlayerView playerView = (VerticalPlayerView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      id = R.id.seekBar;
      // Any SeekBar, or a subclass of it, passes this cast.
      SeekBar seekBar = (SeekBar) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.textView1;
      TextView textView1 = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (textView1 == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_video_time;
      TextView tvVideoTime = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (tvVideoTime == null) {
        break missingId;
      }

      // All eleven children are known to be non-null here; the root must be a ConstraintLayout for
      // the cast to succeed.
      return new VideoTutorialBinding((ConstraintLayout) rootView, ivBack, ivMore, ivPlay,
          ivTrianglePlay, llVideoFunction, playerView, seekBar, textView1, tvTime, tvTitle,
          tvVideoTime);
    }
    // Converts the failing id, still held in id, into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
