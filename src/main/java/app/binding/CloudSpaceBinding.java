/*
 * Holds typed references to the views of the fragment_cloud_space layout: a FrameLayout root that
 * contains a FragmentContainerView and a WebView. The layout can come from inflate, which builds
 * the tree and passes it to bind, or an already inflated root can go straight to bind. Both routes
 * end in the constructor, so every field is non-null once an instance exists. The fields are final
 * and set once, so an instance only mirrors the view tree and keeps no other state.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;

import com.garderel.hello.R;

public final class CloudSpaceBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final FragmentContainerView fragmentContainerView;

  @NonNull
  public final WebView webView;

  public CloudSpaceBinding(@NonNull FrameLayout rootView,
      @NonNull FragmentContainerView fragmentContainerView, @NonNull WebView webView) {
    this.rootView = rootView;
    this.fragmentContainerView = fragmentContainerView;
    this.webView = webView;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CloudSpaceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false still applies parent's layout params when parent is
    // given, and it returns the layout's own root rather than parent, which bind needs to cast to
    // FrameLayout.
    View root = inflater.inflate(R.layout.fragment_cloud_space, parent, false);
    // Precondition: attachToParent may be true only with a non-null parent, because the root is
    // added to parent by hand here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CloudSpaceBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so a missing view can be named in the error.
    int id;
    // The lookups run in order, and the first one that returns null leaves the labeled block with
    // id still set to that view's id, so construction is skipped.
    missingId: {
      id = R.id.fragmentContainerView;
      FragmentContainerView fragmentContainerView =
          (FragmentContainerView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainerView == null) {
        break missingId;
      }

      id = R.id.webView;
      WebView webView = (WebView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // The cast expects the layout root to be a FrameLayout; any other root type throws
      // ClassCastException.
      return new CloudSpaceBinding((FrameLayout) rootView, fragmentContainerView, webView);
    }
    // getResourceName gives a package:type/entry string such as one ending in id/webView, so the
    // message names the view rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
