/*
 * Binds the activity_install layout to typed fields: five TextViews under a ConstraintLayout root.
 * The one-argument inflate forwards to the three-argument one, which inflates the layout and calls
 * bind. bind resolves the five children by id in a fixed order and returns a holder whose fields
 * are all non-null. It throws on the first id it cannot find, so callers never see a binding with
 * a missing view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.garderel.hello.R;

/**
 * All fields are final and set only by the constructor; the same TextView instances stay bound for
 * the life of the object.
 */
public final class InstallActivityBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView tvAbout;

  @NonNull
  public final TextView tvBack;

  @NonNull
  public final TextView tvCancelAccount;

  @NonNull
  public final TextView tvClearCache;

  @NonNull
  public final TextView tvLogout;

  public InstallActivityBinding(@NonNull ConstraintLayout rootView, @NonNull TextView tvAbout,
      @NonNull TextView tvBack, @NonNull TextView tvCancelAccount, @NonNull TextView tvClearCache,
      @NonNull TextView tvLogout) {
    this.rootView = rootView;
    this.tvAbout = tvAbout;
    this.tvBack = tvBack;
    this.tvCancelAccount = tvCancelAccount;
    this.tvClearCache = tvClearCache;
    this.tvLogout = tvLogout;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InstallActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with false yields a detached root with no parent layout params; the caller
    // places getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InstallActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied through addView below, not by the inflater, so the root receives
    // the parent's layout params either way; attachToParent true requires parent to be non-null.
    View root = inflater.inflate(R.layout.activity_install, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InstallActivityBinding bind(@NonNull View rootView) {
    // id keeps the view being looked up so a missing one can be named in the error.
    int id;
    // Lookups follow the order tv_about, tv_back, tv_cancel_account, tv_clear_cache, tv_logout;
    // break on the first null skips the rest. If only tv_clear_cache is absent, three lookups
    // succeed, the fourth fails, and tv_logout is never searched.
    missingId: {
      id = R.id.tv_about;
      TextView tvAbout = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (tvAbout == null) {
        break missingId;
      }

      id = R.id.tv_back;
      TextView tvBack = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (tvBack == null) {
        break missingId;
      }

      id = R.id.tv_cancel_account;
      TextView tvCancelAccount = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (tvCancelAccount == null) {
        break missingId;
      }

      id = R.id.tv_clear_cache;
      TextView tvClearCache = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (tvClearCache == null) {
        break missingId;
      }

      id = R.id.tv_logout;
      TextView tvLogout = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (tvLogout == null) {
        break missingId;
      }

      // Construction happens only after all five checks pass; the cast still needs a
      // ConstraintLayout root and otherwise throws ClassCastException.
      return new InstallActivityBinding((ConstraintLayout) rootView, tvAbout, tvBack,
          tvCancelAccount, tvClearCache, tvLogout);
    }
    // The message names the id in full, such as com.garderel.hello:id/tv_logout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
