/*
 * Binds a screen's views under a ConstraintLayout root, including three nested layouts that each
 * get their own binding object. Only bind is offered, so the caller must inflate the layout and
 * pass in its root. bind resolves each id in a fixed order. For each of the three included
 * layouts, it finds the included root and at once calls the matching binding's bind, and any
 * exception from there propagates before the outer lookups continue. A complete binding is
 * returned only when every lookup succeeds; otherwise the first missing id is reported.
 */
package app.binding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.imageview.ShapeableImageView;
import com.garderel.hello.R;
import com.garderel.hello.view.MineBackgroundView;
import androidx.viewbinding.ViewBindings;

public final class FragmentMineBinding {
  @NonNull
  public final ConstraintLayout root;

  /**
   * Bound from appCompatImageView12 rather than an id matching the field name.
   */
  @NonNull
  public final AppCompatImageView ivBackground;

  @NonNull
  public final Guideline guideline1;

  @NonNull
  public final Guideline guideline11;

  /**
   * avatar
   */
  @NonNull
  public final ShapeableImageView icAvatar;

  /**
   * Holds a binding, not a view: the included layout is passed through MineMenuBinding.bind while
   * this object is being built.
   */
  @NonNull
  public final MineMenuBinding includeMineFunction;

  @NonNull
  public final LevelItemBinding includeNumeral;

  /**
   * Built by MemberLevelBinding.bind, which casts the included root to ConstraintLayout, so the
   * include_voice element must be one.
   */
  @NonNull
  public final MemberLevelBinding includeVoice;

  @NonNull
  public final AppCompatImageView ivTeamAdd;

  @NonNull
  public final View loginView;

  @NonNull
  public final View mask;

  @NonNull
  public final MineBackgroundView mbvTeam;

  @NonNull
  public final RelativeLayout rlMineMember;

  @NonNull
  public final RecyclerView rvTeam;

  /**
   * Bound from textView6.
   */
  @NonNull
  public final TextView tvSubtitle;

  /**
   * A CheckBox bound from the tv_account id despite the tv prefix; if the view there is not a
   * CheckBox, the cast in bind fails.
   */
  @NonNull
  public final CheckBox cbAccount;

  @NonNull
  public final TextView tvEdit;

  @NonNull
  public final TextView tvLogin;

  /**
   * nickname
   */
  @NonNull
  public final TextView tvNickname;

  /**
   * open member
   */
  @NonNull
  public final TextView tvOpenMember;

  @NonNull
  public final TextView tvTips;

  /**
   * Takes the nested bindings already built and performs no lookups or checks of its own.
   */
  public FragmentMineBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivBackground, @NonNull Guideline guideline1,
      @NonNull Guideline guideline11, @NonNull ShapeableImageView icAvatar,
      @NonNull MineMenuBinding includeMineFunction, @NonNull LevelItemBinding includeNumeral,
      @NonNull MemberLevelBinding includeVoice, @NonNull AppCompatImageView ivTeamAdd,
      @NonNull View loginView, @NonNull View mask, @NonNull MineBackgroundView mbvTeam,
      @NonNull RelativeLayout rlMineMember, @NonNull RecyclerView rvTeam,
      @NonNull TextView tvSubtitle, @NonNull CheckBox cbAccount, @NonNull TextView tvEdit,
      @NonNull TextView tvLogin, @NonNull TextView tvNickname, @NonNull TextView tvOpenMember,
      @NonNull TextView tvTips) {
    this.root = rootView;
    this.ivBackground = ivBackground;
    this.guideline1 = guideline1;
    this.guideline11 = guideline11;
    this.icAvatar = icAvatar;
    this.includeMineFunction = includeMineFunction;
    this.includeNumeral = includeNumeral;
    this.includeVoice = includeVoice;
    this.ivTeamAdd = ivTeamAdd;
    this.loginView = loginView;
    this.mask = mask;
    this.mbvTeam = mbvTeam;
    this.rlMineMember = rlMineMember;
    this.rvTeam = rvTeam;
    this.tvSubtitle = tvSubtitle;
    this.cbAccount = cbAccount;
    this.tvEdit = tvEdit;
    this.tvLogin = tvLogin;
    this.tvNickname = tvNickname;
    this.tvOpenMember = tvOpenMember;
    this.tvTips = tvTips;
  }

  @NonNull
  public static FragmentMineBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup sets id first, so a break out of this block leaves id on the first missing
    // view. For example, if tv_edit is absent, the fifteen lookups before it succeed, the break
    // fires with R.id.tv_edit in id, and the exception names tv_edit.
    missingId: {
      id = R.id.appCompatImageView12;
      AppCompatImageView ivBackground = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivBackground == null) {
        break missingId;
      }

      id = R.id.guideline1;
      Guideline guideline1 = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (guideline1 == null) {
        break missingId;
      }

      id = R.id.guideline11;
      Guideline guideline11 = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (guideline11 == null) {
        break missingId;
      }

      id = R.id.ic_avatar;
      ShapeableImageView icAvatar = (ShapeableImageView) ViewBindings.findChildViewById(rootView, id);
      if (icAvatar == null) {
        break missingId;
      }

      id = R.id.include_mine_function;
      View includeMineFunction = ViewBindings.findChildViewById(rootView, id);
      if (includeMineFunction == null) {
        break missingId;
      }
      // The nested bind runs straight after the lookup, so any exception it throws ends this
      // method before include_numeral is looked up.
      MineMenuBinding binding_includeMineFunction = MineMenuBinding.bind(includeMineFunction);

      id = R.id.include_numeral;
      View includeNumeral = ViewBindings.findChildViewById(rootView, id);
      if (includeNumeral == null) {
        break missingId;
      }
      LevelItemBinding binding_includeNumeral = LevelItemBinding.bind(includeNumeral);

      id = R.id.include_voice;
      View includeVoice = ViewBindings.findChildViewById(rootView, id);
      if (includeVoice == null) {
        break missingId;
      }
      // A view missing inside the included layout, such as tv_level, is reported by
      // MemberLevelBinding.bind with its own id rather than include_voice.
      MemberLevelBinding binding_includeVoice = MemberLevelBinding.bind(includeVoice);

      id = R.id.iv_team_add;
      AppCompatImageView ivTeamAdd = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivTeamAdd == null) {
        break missingId;
      }

      id = R.id.loginView;
      // loginView and mask stay plain Views with no cast, so any view type is accepted for these
      // ids.
      View loginView = ViewBindings.findChildViewById(rootView, id);
      if (loginView == null) {
        break missingId;
      }

      id = R.id.mask;
      View mask = ViewBindings.findChildViewById(rootView, id);
      if (mask == null) {
        break missingId;
      }

      id = R.id.mbv_team;
      MineBackgroundView mbvTeam = (MineBackgroundView) ViewBindings.findChildViewById(rootView, id);
      if (mbvTeam == null) {
        break missingId;
      }

      id = R.id.rl_mine_member;
      RelativeLayout rlMineMember = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (rlMineMember == null) {
        break missingId;
      }

      id = R.id.rv_team;
      RecyclerView rvTeam = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (rvTeam == null) {
        break missingId;
      }

      id = R.id.textView6;
      TextView tvSubtitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_account;
      CheckBox cbAccount = (CheckBox) ViewBindings.findChildViewById(rootView, id);
      if (cbAccount == null) {
        break missingId;
      }

      id = R.id.tv_edit;
      TextView tvEdit = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvEdit == null) {
        break missingId;
      }

      id = R.id.tv_login;
      TextView tvLogin = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvLogin == null) {
        break missingId;
      }

      id = R.id.tv_nickname;
      TextView tvNickname = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvNickname == null) {
        break missingId;
      }

      id = R.id.tv_open_member;
      TextView tvOpenMember = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvOpenMember == null) {
        break missingId;
      }

      id = R.id.tv_tips;
      TextView tvTips = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTips == null) {
        break missingId;
      }

      // The root cast requires the top element to be a ConstraintLayout; any other type throws
      // ClassCastException instead of the missing-view error.
      return new FragmentMineBinding((ConstraintLayout) rootView, ivBackground, guideline1,
          guideline11, icAvatar, binding_includeMineFunction, binding_includeNumeral,
          binding_includeVoice, ivTeamAdd, loginView, mask, mbvTeam, rlMineMember, rvTeam,
          tvSubtitle, cbAccount, tvEdit, tvLogin, tvNickname, tvOpenMember, tvTips);
    }
    // Reached only through a break; getResourceName turns the numeric id into a package:type/entry
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
