/*
 * Binds the views of the activity_template_details2 layout: a back button, a HighCenterImageView
 * and a ViewPager2. The inflate methods inflate the layout and pass the root to bind, which finds
 * the three children in a fixed order and builds the binding from them. If any child is missing,
 * construction stops with a NullPointerException naming its ID.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.garderel.hello.R;
import com.garderel.hello.view.HighCenterImageView;

public final class ActivityTemplateDetails2Binding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Bound to R.id.iv_back in bind.
   */
  @NonNull
  public final AppCompatImageView backButton;

  /**
   * Bound to R.id.iv_image, and the cast in bind fails if the layout declares another class for
   * that ID.
   */
  @NonNull
  public final HighCenterImageView image;

  @NonNull
  public final ViewPager2 viewPager;

  public ActivityTemplateDetails2Binding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView backButton, @NonNull HighCenterImageView image,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.image = image;
    this.viewPager = viewPager;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTemplateDetails2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTemplateDetails2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is always replaced by false here and handled by addView below, so a true
    // value needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_template_details2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTemplateDetails2Binding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its ID.
    int id;
    // The lookups run in this order, so if both iv_image and viewPager are missing, the message
    // names iv_image.
    missingId: {
      id = R.id.iv_back;
      AppCompatImageView backButton = (AppCompatImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.iv_image;
      HighCenterImageView image = (HighCenterImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 viewPager = (ViewPager2) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new ActivityTemplateDetails2Binding((ConstraintLayout) rootView, backButton, image,
          viewPager);
    }
    // The name comes from id, which was left at the ID whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
