/*
 * Binds the activity_h5 layout, whose root ConstraintLayout holds a WebView. inflate inflates the
 * layout and calls bind. bind exposes the root twice, as rootView and as rootLayout, plus the
 * WebView. It throws naming the webView id when that child is missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.garderel.hello.R;

public final class H5ActivityBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final WebView webView;

  public H5ActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout rootLayout, @NonNull WebView webView) {
    this.rootView = rootView;
    this.rootLayout = rootLayout;
    this.webView = webView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static H5ActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static H5ActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A given parent supplies only layout params here; attaching, which needs a non-null parent,
    // is done by the addView below.
    View root = inflater.inflate(R.layout.activity_h5, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static H5ActivityBinding bind(@NonNull View rootView) {
    // rootLayout is the same object as rootView, cast once here, so the two fields always point to
    // one ConstraintLayout; if the root is another type, this cast fails before any lookup.
    ConstraintLayout rootLayout = (ConstraintLayout) rootView;

    // With only one required child there is no labelled block; the null check and error stay
    // inline.
    int id = R.id.webView;
    WebView webView = (WebView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
    if (webView == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new H5ActivityBinding((ConstraintLayout) rootView, rootLayout, webView);
  }
}
