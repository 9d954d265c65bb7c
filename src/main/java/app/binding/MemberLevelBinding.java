/*
 * Binds a member-level block whose root is a ConstraintLayout, exposing that root twice, as root
 * and as container, along with six text views. Only bind is provided, so it works on a tree that
 * is already inflated, including when FragmentMineBinding finds this layout as an include and
 * passes its root here. bind resolves the text views in a fixed order and throws, naming the first
 * missing id, if any is absent.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.garderel.hello.R;
import androidx.viewbinding.ViewBindings;

public final class MemberLevelBinding {
  @NonNull
  public final ConstraintLayout root;

  /**
   * root container
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextView tvDetails;

  @NonNull
  public final TextView tvLevel;

  /**
   * not opened
   */
  @NonNull
  public final TextView tvNotOpened;

  /**
   * open
   */
  @NonNull
  public final TextView tvOpen;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTitle;

  public MemberLevelBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull TextView tvDetails, @NonNull TextView tvLevel,
      @NonNull TextView tvNotOpened, @NonNull TextView tvOpen, @NonNull TextView tvTime,
      @NonNull TextView tvTitle) {
    this.root = rootView;
    this.container = container;
    this.tvDetails = tvDetails;
    this.tvLevel = tvLevel;
    this.tvNotOpened = tvNotOpened;
    this.tvOpen = tvOpen;
    this.tvTime = tvTime;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static MemberLevelBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // container is not looked up by id: it is the root itself, cast. container and root
      // therefore hold the same object, and a root that is not a ConstraintLayout throws
      // ClassCastException before any lookup.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.tv_details;
      TextView tvDetails = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDetails == null) {
        break missingId;
      }

      id = R.id.tv_level;
      TextView tvLevel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvLevel == null) {
        break missingId;
      }

      id = R.id.tv_not_opened;
      TextView tvNotOpened = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvNotOpened == null) {
        break missingId;
      }

      id = R.id.tv_open;
      TextView tvOpen = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvOpen == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new MemberLevelBinding((ConstraintLayout) rootView, container, tvDetails, tvLevel,
          tvNotOpened, tvOpen, tvTime, tvTitle);
    }
    // After a break, id holds the first missing view. For example, with tv_open absent,
    // tv_details, tv_level and tv_not_opened are found first and the message names tv_open.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
