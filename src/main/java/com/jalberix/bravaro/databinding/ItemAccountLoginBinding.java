/*
 * Binds a row layout for an account login entry. It exposes the user name and server URL texts, a
 * remove button, a progress bar and a divider, all under a root ConstraintLayout. bind can wrap a
 * row inflated elsewhere, or it can be reached through either inflate overload. It checks five
 * children in a fixed order and throws a NullPointerException that names the first one absent, so
 * a returned holder never holds a null view.
 */
package com.jalberix.bravaro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalberix.bravaro.R;

public final class ItemAccountLoginBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View bottomDivider;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final ImageButton removeButton;

  @NonNull
  public final TextView serverUrlTextView;

  @NonNull
  public final TextView usernameTextView;

  private ItemAccountLoginBinding(@NonNull ConstraintLayout rootView,
      @NonNull View bottomDivider, @NonNull ProgressBar progress,
      @NonNull ImageButton removeButton, @NonNull TextView serverUrlTextView,
      @NonNull TextView usernameTextView) {
    this.rootView = rootView;
    this.bottomDivider = bottomDivider;
    this.progress = progress;
    this.removeButton = removeButton;
    this.serverUrlTextView = serverUrlTextView;
    this.usernameTextView = usernameTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAccountLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAccountLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent without attaching lets the inflater build layout parameters that suit that
    // parent, while leaving the row detached unless attachToParent asks for addView.
    View root = inflater.inflate(R.layout.item_account_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAccountLoginBinding bind(@NonNull View rootView) {
    // This variable is shared by all five lookups; whichever id was assigned last before a break
    // is the one the exception reports.
    int id;
    missingId: {
      id = online.iotplatform.iotsolution.R.id.bottomDivider;
      View bottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (bottomDivider == null) {
        break missingId;
      }

      // The progress id comes from the jalberix local R class, unlike the other ids; it still has to
      // be in this layout.
      id = com.jalberix.bravaro.local.R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.removeButton;
      ImageButton removeButton = ViewBindings.findChildViewById(rootView, id);
      if (removeButton == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.serverUrlTextView;
      TextView serverUrlTextView = ViewBindings.findChildViewById(rootView, id);
      if (serverUrlTextView == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.usernameTextView;
      TextView usernameTextView = ViewBindings.findChildViewById(rootView, id);
      if (usernameTextView == null) {
        break missingId;
      }

      // The cast to ConstraintLayout happens only after every child is found, so a wrong root type
      // fails here with a ClassCastException rather than with the missing-view error.
      return new ItemAccountLoginBinding((ConstraintLayout) rootView, bottomDivider, progress,
          removeButton, serverUrlTextView, usernameTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
