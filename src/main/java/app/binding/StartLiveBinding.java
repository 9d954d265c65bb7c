/*
 * Binds the activity_start_live layout: camera and microphone toggles, a watermark checkbox, two
 * preview views, five image buttons and three text views. Both inflate methods inflate that layout
 * and end in bind. bind looks up thirteen children in a fixed order and casts the root once. It
 * passes the root to the constructor twice, as rootView and as contentLayout. If a child is
 * missing, construction stops with a NullPointerException that names the first ID that failed.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.garderel.hello.R;
import com.garderel.hello.view.CheckedImageView;
import com.garderel.hello.view.FullPreviewView;

public final class StartLiveBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Bound to R.id.cb_camera. It is a CheckedImageView, unlike the two CheckBox fields.
   */
  @NonNull
  public final CheckedImageView cbCamera;

  @NonNull
  public final CheckBox cbLiveWatermark;

  @NonNull
  public final CheckBox cbMicrophone;

  /**
   * This is always the same object as rootView, because bind takes it from the root and not from a
   * lookup.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  /**
   * The custom FullPreviewView bound to R.id.fullPreviewView. It is a separate view from
   * previewView.
   */
  @NonNull
  public final FullPreviewView fullPreviewView;

  @NonNull
  public final AppCompatImageView ivClose;

  @NonNull
  public final AppCompatImageView ivExit;

  @NonNull
  public final AppCompatImageView ivPlay;

  @NonNull
  public final AppCompatImageView ivReply;

  @NonNull
  public final AppCompatImageView ivVip;

  /**
   * The CameraX PreviewView bound to R.id.preview_view.
   */
  @NonNull
  public final PreviewView previewView;

  @NonNull
  public final TextView tvOpenLive;

  @NonNull
  public final TextView tvTips;

  @NonNull
  public final TextView tvTutorial;

  public StartLiveBinding(@NonNull ConstraintLayout rootView, @NonNull CheckedImageView cbCamera,
      @NonNull CheckBox cbLiveWatermark, @NonNull CheckBox cbMicrophone,
      @NonNull ConstraintLayout contentLayout, @NonNull FullPreviewView fullPreviewView,
      @NonNull AppCompatImageView ivClose, @NonNull AppCompatImageView ivExit,
      @NonNull AppCompatImageView ivPlay, @NonNull AppCompatImageView ivReply,
      @NonNull AppCompatImageView ivVip, @NonNull PreviewView previewView,
      @NonNull TextView tvOpenLive, @NonNull TextView tvTips, @NonNull TextView tvTutorial) {
    this.rootView = rootView;
    this.cbCamera = cbCamera;
    this.cbLiveWatermark = cbLiveWatermark;
    this.cbMicrophone = cbMicrophone;
    this.contentLayout = contentLayout;
    this.fullPreviewView = fullPreviewView;
    this.ivClose = ivClose;
    this.ivExit = ivExit;
    this.ivPlay = ivPlay;
    this.ivReply = ivReply;
    this.ivVip = ivVip;
    this.previewView = previewView;
    this.tvOpenLive = tvOpenLive;
    this.tvTips = tvTips;
    this.tvTutorial = tvTutorial;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StartLiveBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so nothing is attached and the root receives no layout params from
    // a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StartLiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout inflated is activity_start_live. attachToParent is always passed as false here
    // and handled by addView, so a true value needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_start_live, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StartLiveBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its ID.
    int id;
    // Thirteen lookups run in this order, and only the first miss is reported. For example, if
    // iv_close and tv_tips are both absent, the message names iv_close.
    missingId: {
      id = R.id.cb_camera;
      CheckedImageView cbCamera = (CheckedImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (cbCamera == null) {
        break missingId;
      }

      id = R.id.cb_live_watermark;
      CheckBox cbLiveWatermark = (CheckBox) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (cbLiveWatermark == null) {
        break missingId;
      }

      id = R.id.cb_microphone;
      CheckBox cbMicrophone = (CheckBox) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (cbMicrophone == null) {
        break missingId;
      }

      // findChildViewById never matches the root itself, so contentLayout is taken by casting the
      // root. This cast runs after the first three lookups. If any of those three views is
      // missing, that is reported first. Otherwise a root that is not a ConstraintLayout throws
      // ClassCastException here, before the remaining lookups run.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.id.fullPreviewView;
      FullPreviewView fullPreviewView = (FullPreviewView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (fullPreviewView == null) {
        break missingId;
      }

      id = R.id.iv_close;
      AppCompatImageView ivClose = (AppCompatImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_exit;
      AppCompatImageView ivExit = (AppCompatImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (ivExit == null) {
        break missingId;
      }

      // The ID is exactly R.id.ivPlay, so this lookup must use that spelling.
      id = R.id.ivPlay;
      AppCompatImageView ivPlay = (AppCompatImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (ivPlay == null) {
        break missingId;
      }

      id = R.id.iv_reply;
      AppCompatImageView ivReply = (AppCompatImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (ivReply == null) {
        break missingId;
      }

      id = R.id.iv_vip;
      AppCompatImageView ivVip = (AppCompatImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (ivVip == null) {
        break missingId;
      }

      id = R.id.preview_view;
      // PreviewView is the CameraX class, so the view at preview_view must be that type or a
      // subclass for the cast to succeed.
      PreviewView previewView = (PreviewView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (previewView == null) {
        break missingId;
      }

      id = R.id.tv_open_live;
      TextView tvOpenLive = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (tvOpenLive == null) {
        break missingId;
      }

      id = R.id.tv_tips;
      TextView tvTips = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (tvTips == null) {
        break missingId;
      }

      id = R.id.tv_tutorial;
      TextView tvTutorial = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (tvTutorial == null) {
        break missingId;
      }

      // contentLayout fills both the rootView and contentLayout parameters, so the two fields
      // refer to one object.
      return new StartLiveBinding(contentLayout, cbCamera, cbLiveWatermark,
          cbMicrophone, contentLayout, fullPreviewView, ivClose, ivExit, ivPlay, ivReply, ivVip,
          previewView, tvOpenLive, tvTips, tvTutorial);
    }
    // id holds the ID whose lookup returned null, and getResourceName turns it into its
    // package:id/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
