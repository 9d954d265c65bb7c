/*
 * Holds typed references to the views of the fragment_personal_center layout, including a nested
 * binding built from an included sub-layout. inflate builds the tree and calls bind. bind resolves
 * a guideline and an image view, then wraps the included root through FragmentMineBinding.bind. A
 * missing view stops binding with an exception that names its resource.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.garderel.hello.R;
import androidx.viewbinding.ViewBindings;

public final class PersonalCenterBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Guideline guideline10;

  @NonNull
  public final AppCompatImageView ivInstall;

  /**
   * A whole nested binding rather than a view, so the included layout's children are reached
   * through scrollMine's fields.
   */
  @NonNull
  public final FragmentMineBinding scrollMine;

  public PersonalCenterBinding(@NonNull ConstraintLayout rootView, @NonNull Guideline guideline10,
      @NonNull AppCompatImageView ivInstall, @NonNull FragmentMineBinding scrollMine) {
    this.rootView = rootView;
    this.guideline10 = guideline10;
    this.ivInstall = ivInstall;
    this.scrollMine = scrollMine;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PersonalCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching; parent only supplies layout params, and it must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_personal_center, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PersonalCenterBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be reported by resource name.
    int id;
    // Each break lands on the throw after this block, with id holding the first id that was not
    // found.
    missingId: {
      id = R.id.guideline10;
      Guideline guideline10 = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (guideline10 == null) {
        break missingId;
      }

      id = R.id.iv_install;
      AppCompatImageView ivInstall = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivInstall == null) {
        break missingId;
      }

      id = R.id.scroll_mine;
      // Looked up as a plain View because it is only handed on to the nested binding, which does
      // its own casts.
      View scrollMine = ViewBindings.findChildViewById(rootView, id);
      if (scrollMine == null) {
        break missingId;
      }
      // The nested bind runs last, after both local lookups succeed, so its own failures surface
      // only when those views exist.
      FragmentMineBinding scrollMineBinding = FragmentMineBinding.bind(scrollMine);

      return new PersonalCenterBinding((ConstraintLayout) rootView, guideline10, ivInstall,
          scrollMineBinding);
    }
    // Example: if scroll_mine is absent, the nested bind is never reached and the message names
    // the scroll_mine resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
