/*
 * A view binding for the group_item row. It inflates the layout and keeps typed references to the
 * group icon, title, unit count, arrow and more button, so adapters need no lookups per bind. Both
 * entry points end in bind, which resolves each view by id once.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalberix.bravaro.presentation.support.views.IconImageView;

import online.iotplatform.iotsolution.R;

/**
 * Holds the views of the group_item layout (a unit group row of the monitoring groups tab).
 */
public final class GroupItemBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final IconImageView groupIcon;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView unitsCountText;

  @NonNull
  public final ImageView arrowIcon;

  @NonNull
  public final ImageButton moreButton;

  private GroupItemBinding(@NonNull LinearLayout rootView, @NonNull IconImageView groupIcon,
      @NonNull TextView titleText, @NonNull TextView unitsCountText, @NonNull ImageView arrowIcon,
      @NonNull ImageButton moreButton) {
    this.rootView = rootView;
    this.groupIcon = groupIcon;
    this.titleText = titleText;
    this.unitsCountText = unitsCountText;
    this.arrowIcon = arrowIcon;
    this.moreButton = moreButton;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GroupItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching gives the root the parent's layout params;
    // the root is attached separately only when asked.
    View root = inflater.inflate(R.layout.group_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GroupItemBinding bind(@NonNull View rootView) {
    // The layout's root must be a LinearLayout, or the cast throws ClassCastException.
    return new GroupItemBinding((LinearLayout) rootView,
        rootView.findViewById(R.id.groupIcon),
        rootView.findViewById(R.id.titleText),
        rootView.findViewById(R.id.unitsCountText),
        rootView.findViewById(R.id.arrowIcon),
        rootView.findViewById(R.id.moreButton));
  }
}
