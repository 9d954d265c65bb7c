/*
 * Wraps the activity_main layout: a ConstraintLayout root holding a fragment container and a
 * RadioGroup of five radio buttons. Both inflate overloads produce the tree and pass it to bind,
 * which resolves each child id in a fixed order. It builds the holder only if every child is
 * found; otherwise it throws, naming the first missing id. All fields are final and set once in
 * the constructor, so a binding always refers to the tree it was built from.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;

import com.garderel.hello.R;

import androidx.viewbinding.ViewBindings;

public final class ActivityMainBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final FragmentContainerView fragmentContainerView;

  @NonNull
  public final RadioGroup radioGroup;

  @NonNull
  public final RadioButton rbCloudSpace;

  @NonNull
  public final RadioButton rbHome;

  @NonNull
  public final RadioButton rbLive;

  @NonNull
  public final RadioButton rbPersonalCenter;

  @NonNull
  public final RadioButton rbTemplate;

  public ActivityMainBinding(@NonNull ConstraintLayout rootView,
      @NonNull FragmentContainerView fragmentContainerView, @NonNull RadioGroup radioGroup,
      @NonNull RadioButton rbCloudSpace, @NonNull RadioButton rbHome, @NonNull RadioButton rbLive,
      @NonNull RadioButton rbPersonalCenter, @NonNull RadioButton rbTemplate) {
    this.rootView = rootView;
    this.fragmentContainerView = fragmentContainerView;
    this.radioGroup = radioGroup;
    this.rbCloudSpace = rbCloudSpace;
    this.rbHome = rbHome;
    this.rbLive = rbLive;
    this.rbPersonalCenter = rbPersonalCenter;
    this.rbTemplate = rbTemplate;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout parameters from a container and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with false lets the inflater build layout parameters for that parent
    // without adding the view. The addView call then attaches it only on request, and a null
    // parent with attachToParent true fails there.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out of the block with the id of the missing view.
    int id;
    // Lookups run in field order: fragmentContainerView, radioGroup, then the five buttons. id is
    // reassigned before each lookup, so it names whichever one failed. For example, if rb_home is
    // absent, the break happens with id equal to R.id.rb_home and the later buttons are never
    // searched.
    missingId: {
      id = R.id.fragmentContainerView;
      FragmentContainerView fragmentContainerView =
          (FragmentContainerView) ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainerView == null) {
        break missingId;
      }

      id = R.id.radioGroup;
      RadioGroup radioGroup = (RadioGroup) ViewBindings.findChildViewById(rootView, id);
      if (radioGroup == null) {
        break missingId;
      }

      id = R.id.rb_cloud_space;
      RadioButton rbCloudSpace = (RadioButton) ViewBindings.findChildViewById(rootView, id);
      if (rbCloudSpace == null) {
        break missingId;
      }

      id = R.id.rb_home;
      RadioButton rbHome = (RadioButton) ViewBindings.findChildViewById(rootView, id);
      if (rbHome == null) {
        break missingId;
      }

      id = R.id.rb_live;
      RadioButton rbLive = (RadioButton) ViewBindings.findChildViewById(rootView, id);
      if (rbLive == null) {
        break missingId;
      }

      id = R.id.rb_personal_center;
      RadioButton rbPersonalCenter = (RadioButton) ViewBindings.findChildViewById(rootView, id);
      if (rbPersonalCenter == null) {
        break missingId;
      }

      id = R.id.rb_template;
      RadioButton rbTemplate = (RadioButton) ViewBindings.findChildViewById(rootView, id);
      if (rbTemplate == null) {
        break missingId;
      }

      // Reached only when all seven children were found. The root cast throws ClassCastException
      // if the given view is not a ConstraintLayout.
      return new ActivityMainBinding((ConstraintLayout) rootView, fragmentContainerView, radioGroup,
          rbCloudSpace, rbHome, rbLive, rbPersonalCenter, rbTemplate);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
