/*
 * Binds the fragment_home layout to fields for its banner image, picture carousel, notice strip,
 * image icons, the popular and recently viewed lists, and the start-creating view. inflate creates
 * the tree unattached, adds it to parent when asked, then calls bind. bind looks up fifteen
 * children by id in a fixed order, casts each to its declared type, and builds the binding only
 * when every lookup succeeds. The first id that cannot be found stops the sequence and is reported
 * in a NullPointerException.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;

import com.garderel.hello.R;
import com.garderel.hello.view.CarouselPicturesView;
import com.garderel.hello.view.StartCreatingView;
import com.garderel.hello.view.TextTumblingView;
import androidx.viewbinding.ViewBindings;

/**
 * home page
 */
public final class FragmentHomeBinding {
  @NonNull
  public final ConstraintLayout root;

  /**
   * Bound from the appCompatImageView9 id, so renaming either the field or the layout id means
   * changing the lookup in bind to match.
   */
  @NonNull
  public final AppCompatImageView ivBanner;

  /**
   * Bound from carousel_pictures_view.
   */
  @NonNull
  public final CarouselPicturesView carouselPictures;

  /**
   * layout guide line
   */
  @NonNull
  public final Guideline guideline1;

  /**
   * layout guide line
   */
  @NonNull
  public final Guideline guideline2;

  /**
   * no data
   */
  @NonNull
  public final AppCompatImageView ivNoData;

  /**
   * announcement icon
   */
  @NonNull
  public final AppCompatImageView ivNotice;

  /**
   * Open a member
   */
  @NonNull
  public final AppCompatImageView ivOpenMember;

  @NonNull
  public final AppCompatImageView ivTemplateLibrary;

  @NonNull
  public final AppCompatImageView ivTutorial;

  /**
   * Kept as a plain View: bind applies no cast, so the layout element with this id may be of any
   * view type.
   */
  @NonNull
  public final View openTutorial;

  /**
   * Popular list
   */
  @NonNull
  public final RecyclerView rvPopular;

  /**
   * Recently Viewed List
   */
  @NonNull
  public final RecyclerView rvRecently;

  @NonNull
  public final StartCreatingView startCreatingView;

  /**
   * Bound from ts_notification_content; a view of another type there fails the cast in bind.
   */
  @NonNull
  public final TextTumblingView tsNotificationContent;

  @NonNull
  public final TextView tvNotice;

  public FragmentHomeBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivBanner, @NonNull CarouselPicturesView carouselPictures,
      @NonNull Guideline guideline1, @NonNull Guideline guideline2,
      @NonNull AppCompatImageView ivNoData, @NonNull AppCompatImageView ivNotice,
      @NonNull AppCompatImageView ivOpenMember,
      @NonNull AppCompatImageView ivTemplateLibrary, @NonNull AppCompatImageView ivTutorial,
      @NonNull View openTutorial, @NonNull RecyclerView rvPopular,
      @NonNull RecyclerView rvRecently, @NonNull StartCreatingView startCreatingView,
      @NonNull TextTumblingView tsNotificationContent, @NonNull TextView tvNotice) {
    this.root = rootView;
    this.ivBanner = ivBanner;
    this.carouselPictures = carouselPictures;
    this.guideline1 = guideline1;
    this.guideline2 = guideline2;
    this.ivNoData = ivNoData;
    this.ivNotice = ivNotice;
    this.ivOpenMember = ivOpenMember;
    this.ivTemplateLibrary = ivTemplateLibrary;
    this.ivTutorial = ivTutorial;
    this.openTutorial = openTutorial;
    this.rvPopular = rvPopular;
    this.rvRecently = rvRecently;
    this.startCreatingView = startCreatingView;
    this.tsNotificationContent = tsNotificationContent;
    this.tvNotice = tvNotice;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false lets parent supply layout params only; the addView below requires a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    int id;
    // id is overwritten before every lookup, so a break leaves it on the first missing view. For
    // example, if rv_recently is absent, the eleven views before it are found, the break fires
    // with R.id.rv_recently in id, and the exception names it.
    missingId: {
      // The first lookup uses appCompatImageView9, not an id that matches ivBanner.
      id = R.id.appCompatImageView9;
      AppCompatImageView ivBanner = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivBanner == null) {
        break missingId;
      }

      id = R.id.carousel_pictures_view;
      CarouselPicturesView carouselPictures = (CarouselPicturesView) ViewBindings.findChildViewById(rootView, id);
      if (carouselPictures == null) {
        break missingId;
      }

      id = R.id.guideline1;
      Guideline guideline1 = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (guideline1 == null) {
        break missingId;
      }

      id = R.id.guideline2;
      Guideline guideline2 = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (guideline2 == null) {
        break missingId;
      }

      id = R.id.iv_no_data;
      AppCompatImageView ivNoData = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivNoData == null) {
        break missingId;
      }

      id = R.id.iv_notice;
      AppCompatImageView ivNotice = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivNotice == null) {
        break missingId;
      }

      id = R.id.iv_open_member;
      AppCompatImageView ivOpenMember = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivOpenMember == null) {
        break missingId;
      }

      id = R.id.iv_template_library;
      AppCompatImageView ivTemplateLibrary = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivTemplateLibrary == null) {
        break missingId;
      }

      id = R.id.iv_tutorial;
      AppCompatImageView ivTutorial = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivTutorial == null) {
        break missingId;
      }

      id = R.id.open_tutorial;
      View openTutorial = ViewBindings.findChildViewById(rootView, id);
      if (openTutorial == null) {
        break missingId;
      }

      id = R.id.rv_popular;
      RecyclerView rvPopular = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (rvPopular == null) {
        break missingId;
      }

      id = R.id.rv_recently;
      RecyclerView rvRecently = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (rvRecently == null) {
        break missingId;
      }

      id = R.id.startCreatingView;
      StartCreatingView startCreatingView = (StartCreatingView) ViewBindings.findChildViewById(rootView, id);
      if (startCreatingView == null) {
        break missingId;
      }

      id = R.id.ts_notification_content;
      TextTumblingView tsNotificationContent = (TextTumblingView) ViewBindings.findChildViewById(rootView, id);
      if (tsNotificationContent == null) {
        break missingId;
      }

      id = R.id.tv_notice;
      TextView tvNotice = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvNotice == null) {
        break missingId;
      }

      // The root cast requires the layout's top element to be a ConstraintLayout; any other type
      // throws ClassCastException instead of the missing-view error.
      return new FragmentHomeBinding((ConstraintLayout) rootView, ivBanner, carouselPictures,
          guideline1, guideline2, ivNoData, ivNotice, ivOpenMember, ivTemplateLibrary, ivTutorial,
          openTutorial, rvPopular, rvRecently, startCreatingView, tsNotificationContent, tvNotice);
    }
    // Runs only after a break; getResourceName turns the numeric id into a package:type/entry name
    // so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
