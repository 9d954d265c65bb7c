/*
 * Holds fourteen child views found in an already inflated view whose root must be a
 * ConstraintLayout: three AppCompatImageViews, two LinearLayouts, eight TextViews and one plain
 * View. No inflate or getRoot is defined here, so callers pass a view tree they built to bind.
 * bind looks up each id in a fixed order and stops at the first one missing with a
 * NullPointerException naming it. The public final fields expose the exact views found at bind
 * time.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.garderel.hello.R;

import androidx.viewbinding.ViewBindings;

public final class TeamDetailBinding {
  public final ConstraintLayout rootView;

  public final AppCompatImageView appCompatImageView4;

  public final AppCompatImageView ivVideoImage;

  public final AppCompatImageView ivVoiceImage;

  public final LinearLayout llVideo;

  public final LinearLayout llVoice;

  public final TextView tvAuthority;

  public final TextView tvExitTeam;

  public final TextView tvName;

  public final TextView tvTeamName;

  public final TextView tvVideo;

  public final TextView tvVideoMsg;

  public final TextView tvVoice;

  public final TextView tvVoiceMsg;

  public final View view13;

  public TeamDetailBinding(ConstraintLayout rootView,
      AppCompatImageView appCompatImageView4,
      AppCompatImageView ivVideoImage, AppCompatImageView ivVoiceImage,
      LinearLayout llVideo, LinearLayout llVoice,
      TextView tvAuthority, TextView tvExitTeam, TextView tvName,
      TextView tvTeamName, TextView tvVideo, TextView tvVideoMsg,
      TextView tvVoice, TextView tvVoiceMsg, View view13) {
    this.rootView = rootView;
    this.appCompatImageView4 = appCompatImageView4;
    this.ivVideoImage = ivVideoImage;
    this.ivVoiceImage = ivVoiceImage;
    this.llVideo = llVideo;
    this.llVoice = llVoice;
    this.tvAuthority = tvAuthority;
    this.tvExitTeam = tvExitTeam;
    this.tvName = tvName;
    this.tvTeamName = tvTeamName;
    this.tvVideo = tvVideo;
    this.tvVideoMsg = tvVideoMsg;
    this.tvVoice = tvVoice;
    this.tvVoiceMsg = tvVoiceMsg;
    this.view13 = view13;
  }

  /**
   * All fourteen lookups must succeed; the root is used as given and is cast to ConstraintLayout
   * only after they do.
   */
  public static TeamDetailBinding bind(View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.appCompatImageView4;
      AppCompatImageView appCompatImageView4 = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (appCompatImageView4 == null) {
        break missingId;
      }

      id = R.id.iv_video_image;
      AppCompatImageView ivVideoImage = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivVideoImage == null) {
        break missingId;
      }

      id = R.id.iv_voice_image;
      AppCompatImageView ivVoiceImage = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivVoiceImage == null) {
        break missingId;
      }

      id = R.id.ll_video;
      // ll_video and ll_voice must be LinearLayouts in the layout, or the cast throws
      // ClassCastException instead of reporting a missing id.
      LinearLayout llVideo = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llVideo == null) {
        break missingId;
      }

      id = R.id.ll_voice;
      LinearLayout llVoice = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llVoice == null) {
        break missingId;
      }

      // The id entry tv_Authority has a capital letter, and that exact resource name is what a
      // failure message would show.
      id = R.id.tv_Authority;
      TextView tvAuthority = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvAuthority == null) {
        break missingId;
      }

      id = R.id.tv_exit_team;
      TextView tvExitTeam = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvExitTeam == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_team_name;
      TextView tvTeamName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTeamName == null) {
        break missingId;
      }

      id = R.id.tv_video;
      TextView tvVideo = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvVideo == null) {
        break missingId;
      }

      id = R.id.tv_video_msg;
      TextView tvVideoMsg = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvVideoMsg == null) {
        break missingId;
      }

      id = R.id.tv_voice;
      TextView tvVoice = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvVoice == null) {
        break missingId;
      }

      id = R.id.tv_voice_msg;
      TextView tvVoiceMsg = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvVoiceMsg == null) {
        break missingId;
      }

      id = R.id.view13;
      // view13 needs no cast, so any view class under this id is accepted.
      View view13 = ViewBindings.findChildViewById(rootView, id);
      if (view13 == null) {
        break missingId;
      }

      // Argument order must match the constructor's parameter list; several share the TextView
      // type, so a swap would still compile.
      return new TeamDetailBinding((ConstraintLayout) rootView, appCompatImageView4, ivVideoImage,
          ivVoiceImage, llVideo, llVoice, tvAuthority, tvExitTeam, tvName, tvTeamName, tvVideo,
          tvVideoMsg, tvVoice, tvVoiceMsg, view13);
    }
    // Example: with ll_voice missing, the first four lookups succeed and id holds R.id.ll_voice.
    // tv_Authority and the later ids are never searched, and the message names ll_voice.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
