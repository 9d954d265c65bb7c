/*
 * Wraps the activity_materials layout: a ConstraintLayout root with a fragment container, a
 * guideline, a back image and a RadioGroup of three radio buttons. inflate builds the tree and
 * delegates to bind, which looks up each child id in a fixed order. bind returns the holder only
 * when every child is present; otherwise it throws with the resource name of the missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.fragment.app.FragmentContainerView;

import com.garderel.hello.R;

import androidx.viewbinding.ViewBindings;

public final class ActivityMaterialsBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final FragmentContainerView fragmentContainerView;

  @NonNull
  public final Guideline guideline15;

  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final RadioGroup radioGroup;

  @NonNull
  public final RadioButton rbLocal;

  @NonNull
  public final RadioButton rbPersonalSpace;

  @NonNull
  public final RadioButton rbTeamSharing;

  public ActivityMaterialsBinding(@NonNull ConstraintLayout rootView,
      @NonNull FragmentContainerView fragmentContainerView, @NonNull Guideline guideline15,
      @NonNull AppCompatImageView ivBack, @NonNull RadioGroup radioGroup,
      @NonNull RadioButton rbLocal, @NonNull RadioButton rbPersonalSpace,
      @NonNull RadioButton rbTeamSharing) {
    this.rootView = rootView;
    this.fragmentContainerView = fragmentContainerView;
    this.guideline15 = guideline15;
    this.ivBack = ivBack;
    this.radioGroup = radioGroup;
    this.rbLocal = rbLocal;
    this.rbPersonalSpace = rbPersonalSpace;
    this.rbTeamSharing = rbTeamSharing;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMaterialsBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false, which keeps the null parent away from
    // addView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMaterialsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater's own attach argument is always false, so the inflater never attaches the view.
    // Attaching is done by addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_materials, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMaterialsBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out of the block with the id of the missing view.
    int id;
    // Checks run in this order: fragmentContainerView, guideline15, iv_back, radioGroup, rb_local,
    // rb_personal_space, rb_team_sharing. The first absent view ends the search, so a layout
    // missing both iv_back and rb_local reports only iv_back.
    missingId: {
      id = R.id.fragmentContainerView;
      FragmentContainerView fragmentContainerView =
          (FragmentContainerView) ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainerView == null) {
        break missingId;
      }

      // The guideline must also be found as a child even though it is a layout helper rather than
      // a visible widget. If it is absent, binding aborts as it would for any other view.
      id = R.id.guideline15;
      Guideline guideline15 = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (guideline15 == null) {
        break missingId;
      }

      id = R.id.iv_back;
      AppCompatImageView ivBack = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.radioGroup;
      RadioGroup radioGroup = (RadioGroup) ViewBindings.findChildViewById(rootView, id);
      if (radioGroup == null) {
        break missingId;
      }

      id = R.id.rb_local;
      RadioButton rbLocal = (RadioButton) ViewBindings.findChildViewById(rootView, id);
      if (rbLocal == null) {
        break missingId;
      }

      id = R.id.rb_personal_space;
      RadioButton rbPersonalSpace = (RadioButton) ViewBindings.findChildViewById(rootView, id);
      if (rbPersonalSpace == null) {
        break missingId;
      }

      id = R.id.rb_team_sharing;
      RadioButton rbTeamSharing = (RadioButton) ViewBindings.findChildViewById(rootView, id);
      if (rbTeamSharing == null) {
        break missingId;
      }

      return new ActivityMaterialsBinding((ConstraintLayout) rootView, fragmentContainerView,
          guideline15, ivBack, radioGroup, rbLocal, rbPersonalSpace, rbTeamSharing);
    }
    // getResourceName turns the stored int id into its full resource name. The message then
    // carries a name ending, for example, in id/rb_local instead of the raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
