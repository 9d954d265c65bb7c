/*
 * Holds typed references to the views of the about layout so callers avoid repeated id lookups.
 * inflate builds the view tree from R.layout.activity_about, optionally adds it to a parent, and
 * hands the root to bind. bind finds ten required children and either returns a binding holding
 * all of them or throws naming the first absent id. The root and every child are final fields
 * fixed at construction, so a binding stays tied to one view tree, and a fresh tree needs a new
 * inflate or bind.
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

public final class ActivityAboutBinding {
  /**
   * Root of the inflated tree; bind casts the passed view to ConstraintLayout, so a layout whose
   * root is another type fails there with a ClassCastException.
   */
  public final ConstraintLayout rootView;

  public final AppCompatImageView appCompatImageView3;

  public final TextView tvAppName;

  public final TextView tvBack;

  public final TextView tvCheckUpdates;

  public final TextView tvCodeName;

  public final TextView tvCustomerService;

  public final TextView tvPrivacyPolicy;

  public final TextView tvRecord;

  public final TextView tvUserAgreement;

  /**
   * Looked up as a plain View, so no cast is applied and any widget type with this id is accepted.
   */
  public final View view;

  public ActivityAboutBinding(ConstraintLayout rootView,
      AppCompatImageView appCompatImageView3, TextView tvAppName,
      TextView tvBack, TextView tvCheckUpdates, TextView tvCodeName,
      TextView tvCustomerService, TextView tvPrivacyPolicy,
      TextView tvRecord, TextView tvUserAgreement, View view) {
    this.rootView = rootView;
    this.appCompatImageView3 = appCompatImageView3;
    this.tvAppName = tvAppName;
    this.tvBack = tvBack;
    this.tvCheckUpdates = tvCheckUpdates;
    this.tvCodeName = tvCodeName;
    this.tvCustomerService = tvCustomerService;
    this.tvPrivacyPolicy = tvPrivacyPolicy;
    this.tvRecord = tvRecord;
    this.tvUserAgreement = tvUserAgreement;
    this.view = view;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand with no parent: the root gets no layout params from a parent and is not attached
   * anywhere.
   */
  public static ActivityAboutBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityAboutBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false even when attaching, so parent (if non-null) only supplies
    // layout params; the explicit addView below does the attaching, and attachToParent true with a
    // null parent throws there.
    View root = inflater.inflate(R.layout.activity_about, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityAboutBinding bind(View rootView) {
    // Each required child is looked up in turn; a missing one leaves its id in "id".
    int id;
    // Ten lookups run in a fixed order; if several ids are absent, the earliest is reported, e.g.
    // with both tv_back and tv_record gone the message names tv_back.
    missingId: {
      id = R.id.appCompatImageView3;
      AppCompatImageView appCompatImageView3 =
          (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (appCompatImageView3 == null) {
        break missingId;
      }

      id = R.id.tv_app_name;
      TextView tvAppName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvAppName == null) {
        break missingId;
      }

      id = R.id.tv_back;
      TextView tvBack = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvBack == null) {
        break missingId;
      }

      id = R.id.tv_check_updates;
      TextView tvCheckUpdates = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvCheckUpdates == null) {
        break missingId;
      }

      id = R.id.tv_code_name;
      TextView tvCodeName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvCodeName == null) {
        break missingId;
      }

      id = R.id.tv_customer_service;
      TextView tvCustomerService = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvCustomerService == null) {
        break missingId;
      }

      id = R.id.tv_privacy_policy;
      TextView tvPrivacyPolicy = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvPrivacyPolicy == null) {
        break missingId;
      }

      id = R.id.tv_record;
      TextView tvRecord = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvRecord == null) {
        break missingId;
      }

      id = R.id.tv_user_agreement;
      TextView tvUserAgreement = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvUserAgreement == null) {
        break missingId;
      }

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      return new ActivityAboutBinding((ConstraintLayout) rootView, appCompatImageView3, tvAppName,
          tvBack, tvCheckUpdates, tvCodeName, tvCustomerService, tvPrivacyPolicy, tvRecord,
          tvUserAgreement, view);
    }
    // getResourceName turns the int id into its full package:type/entry name so the message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
