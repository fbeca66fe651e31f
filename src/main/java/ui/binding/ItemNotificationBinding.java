/*
 * Keeps final references to the six required views of the item_notification layout: an icon, a
 * deletion CheckBox and four TextViews. Either inflate overload creates the tree and forwards its
 * root to bind, which can also wrap a tree inflated elsewhere. bind searches icon,
 * notificationName, selectForDeletion, text, time and unitName in that order. It throws a
 * NullPointerException naming the first ID it cannot find.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import online.iotplatform.iotsolution.R;

/** View binding of item_notification.xml. */
public final class ItemNotificationBinding implements ViewBinding {
  /**
   * The layout root, handed out by getRoot typed as ConstraintLayout.
   */
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout rootView;

  /**
   * Uses the app's IconImageView class, the same type GeoFenceListBinding binds under
   * iconImageView.
   */
  @NonNull
  public final com.jalberix.bravaro.presentation.support.views.IconImageView icon;

  @NonNull
  public final android.widget.TextView notificationName;

  /**
   * The only interactive widget bound here. Its checked state is not read or changed by the
   * binding itself.
   */
  @NonNull
  public final android.widget.CheckBox selectForDeletion;

  @NonNull
  public final android.widget.TextView text;

  @NonNull
  public final android.widget.TextView time;

  @NonNull
  public final android.widget.TextView unitName;

  /**
   * Private, so each instance reaches it only after bind has checked all six views.
   */
  private ItemNotificationBinding(@NonNull androidx.constraintlayout.widget.ConstraintLayout rootView, @NonNull com.jalberix.bravaro.presentation.support.views.IconImageView icon, @NonNull android.widget.TextView notificationName, @NonNull android.widget.CheckBox selectForDeletion, @NonNull android.widget.TextView text, @NonNull android.widget.TextView time, @NonNull android.widget.TextView unitName) {
    this.rootView = rootView;
    this.icon = icon;
    this.notificationName = notificationName;
    this.selectForDeletion = selectForDeletion;
    this.text = text;
    this.time = time;
    this.unitName = unitName;
  }

  @Override
  @NonNull
  public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNotificationBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no container and does not attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNotificationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The attach flag stays false so the call returns the row root. The optional attach below then
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.item_notification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNotificationBinding bind(@NonNull View rootView) {
    int id;
    // The IDs text and time are checked like any other, and a miss on either exits the block with
    // id still pointing at it.
    missingId: {
      id = R.id.icon;
      com.jalberix.bravaro.presentation.support.views.IconImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.notificationName;
      android.widget.TextView notificationName = ViewBindings.findChildViewById(rootView, id);
      if (notificationName == null) {
        break missingId;
      }

      id = R.id.selectForDeletion;
      android.widget.CheckBox selectForDeletion = ViewBindings.findChildViewById(rootView, id);
      if (selectForDeletion == null) {
        break missingId;
      }

      id = R.id.text;
      android.widget.TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = R.id.time;
      android.widget.TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = R.id.unitName;
      android.widget.TextView unitName = ViewBindings.findChildViewById(rootView, id);
      if (unitName == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new ItemNotificationBinding((androidx.constraintlayout.widget.ConstraintLayout) rootView, icon, notificationName, selectForDeletion, text, time, unitName);
    }
    // For a missing unitName the message reads "Missing required view with ID:
    // <package>:id/unitName".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
