/*
 * Holds the views of the activity_export_share layout: a root ConstraintLayout, eight
 * AppCompatImageViews and two TextViews. The single-argument inflate builds the tree with no
 * parent, and the three-argument one can add it to a given parent; both pass the new root to bind.
 * bind looks up the ten ids in a fixed order and throws a NullPointerException naming the first
 * one not found. Otherwise it returns a holder whose final fields keep the views found at that
 * moment.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.garderel.hello.R;

import androidx.viewbinding.ViewBindings;

public final class ExportShareBinding {
  public final ConstraintLayout rootView;

  public final AppCompatImageView iv2;

  public final AppCompatImageView ivBack;

  public final AppCompatImageView ivBili;

  public final AppCompatImageView ivCircleFriends;

  public final AppCompatImageView ivCover;

  public final AppCompatImageView ivQuickHand;

  public final AppCompatImageView ivRedRook;

  public final AppCompatImageView ivVibrato;

  public final TextView textView19;

  public final TextView textView23;

  public ExportShareBinding(ConstraintLayout rootView, AppCompatImageView iv2,
      AppCompatImageView ivBack, AppCompatImageView ivBili,
      AppCompatImageView ivCircleFriends, AppCompatImageView ivCover,
      AppCompatImageView ivQuickHand, AppCompatImageView ivRedRook,
      AppCompatImageView ivVibrato, TextView textView19,
      TextView textView23) {
    this.rootView = rootView;
    this.iv2 = iv2;
    this.ivBack = ivBack;
    this.ivBili = ivBili;
    this.ivCircleFriends = ivCircleFriends;
    this.ivCover = ivCover;
    this.ivQuickHand = ivQuickHand;
    this.ivRedRook = ivRedRook;
    this.ivVibrato = ivVibrato;
    this.textView19 = textView19;
    this.textView23 = textView23;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passing a null parent and false means no container supplies layout params and nothing is
   * attached; the caller decides where the returned root goes.
   */
  public static ExportShareBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ExportShareBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout's root, not parent. When
    // attachToParent is true, the root is added to parent afterwards.
    View root = inflater.inflate(R.layout.activity_export_share, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ExportShareBinding bind(View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.iv2;
      // Each found view is cast to its field type. An id that names a view of another class in the
      // layout throws ClassCastException rather than the NullPointerException used for absent ids.
      AppCompatImageView iv2 = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (iv2 == null) {
        break missingId;
      }

      id = R.id.iv_back;
      AppCompatImageView ivBack = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_bili;
      AppCompatImageView ivBili = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivBili == null) {
        break missingId;
      }

      id = R.id.iv_circle_friends;
      AppCompatImageView ivCircleFriends = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivCircleFriends == null) {
        break missingId;
      }

      id = R.id.iv_cover;
      AppCompatImageView ivCover = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.iv_quick_hand;
      AppCompatImageView ivQuickHand = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivQuickHand == null) {
        break missingId;
      }

      id = R.id.iv_red_rook;
      AppCompatImageView ivRedRook = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivRedRook == null) {
        break missingId;
      }

      id = R.id.iv_vibrato;
      AppCompatImageView ivVibrato = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivVibrato == null) {
        break missingId;
      }

      id = R.id.textView19;
      TextView textView19 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView19 == null) {
        break missingId;
      }

      id = R.id.textView23;
      TextView textView23 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView23 == null) {
        break missingId;
      }

      // Getting here means all ten lookups succeeded. The root cast needs the layout root to be a
      // ConstraintLayout.
      return new ExportShareBinding((ConstraintLayout) rootView, iv2, ivBack, ivBili,
          ivCircleFriends, ivCover, ivQuickHand, ivRedRook, ivVibrato, textView19, textView23);
    }
    // Each lookup sets id before testing, so id names the failing view. If iv_cover is absent, iv2
    // through iv_circle_friends are found, the message reports iv_cover, and iv_quick_hand and the
    // later ids stay unchecked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
