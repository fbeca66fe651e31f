/*
 * Binds the history layout, rooted in a ConstraintLayout, to seven required child views, among
 * them two lists and two progress bars. inflate builds the view tree and hands it to bind. bind
 * looks each child up by ID in field order and returns an instance only when no lookup is null.
 * The first missing view stops the lookups and is reported by resource name in a
 * NullPointerException. All fields are final and set once, so an instance always refers to the
 * same views.
 */
package com.jalberix.bravaro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalberix.bravaro.R;
import com.jalberix.bravaro.presentation.support.views.PushToUpdateRecyclerView;

public final class ControllerUnitHistoryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The generic lookup result is assigned to this type, so a view of another class under the same
   * ID fails with a ClassCastException in bind.
   */
  @NonNull
  public final RecyclerView calendar;

  @NonNull
  public final FrameLayout calendarFrame;

  @NonNull
  public final PushToUpdateRecyclerView eventsRecyclerView;

  @NonNull
  public final FrameLayout progressBar;

  /**
   * A real ProgressBar widget, unlike progressBar, which is a FrameLayout container.
   */
  @NonNull
  public final ProgressBar progressbarBottom;

  @NonNull
  public final ProgressBar progressbarTop;

  @NonNull
  public final View topDivider;

  /**
   * Private; only bind calls it, after all seven lookups succeeded.
   */
  private ControllerUnitHistoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView calendar, @NonNull FrameLayout calendarFrame,
      @NonNull PushToUpdateRecyclerView eventsRecyclerView, @NonNull FrameLayout progressBar,
      @NonNull ProgressBar progressbarBottom, @NonNull ProgressBar progressbarTop,
      @NonNull View topDivider) {
    this.rootView = rootView;
    this.calendar = calendar;
    this.calendarFrame = calendarFrame;
    this.eventsRecyclerView = eventsRecyclerView;
    this.progressBar = progressBar;
    this.progressbarBottom = progressbarBottom;
    this.progressbarTop = progressbarTop;
    this.topDivider = topDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ControllerUnitHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the caller must add getRoot() to a
    // container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ControllerUnitHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the layout root. Calling addView afterwards gives
    // the same attached result while bind still gets the root.
    View root = inflater.inflate(R.layout.controller_unit_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ControllerUnitHistoryBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Any null lookup jumps past the return to the error lines that follow the block.
    missingId: {
      id = online.iotplatform.iotsolution.R.id.calendar;
      RecyclerView calendar = ViewBindings.findChildViewById(rootView, id);
      if (calendar == null) {
        break missingId;
      }

      // This ID comes from the app's own R class, unlike the other lookups here. Every ID must
      // still match an ID present in the inflated layout for the lookup to succeed.
      id = R.id.calendarFrame;
      FrameLayout calendarFrame = ViewBindings.findChildViewById(rootView, id);
      if (calendarFrame == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.eventsRecyclerView;
      PushToUpdateRecyclerView eventsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (eventsRecyclerView == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.progressBar;
      FrameLayout progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.progressbarBottom;
      ProgressBar progressbarBottom = ViewBindings.findChildViewById(rootView, id);
      if (progressbarBottom == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.progressbarTop;
      ProgressBar progressbarTop = ViewBindings.findChildViewById(rootView, id);
      if (progressbarTop == null) {
        break missingId;
      }

      // Typed as plain View, so any view class carrying this ID is accepted.
      id = online.iotplatform.iotsolution.R.id.topDivider;
      View topDivider = ViewBindings.findChildViewById(rootView, id);
      if (topDivider == null) {
        break missingId;
      }

      // The root is cast without a check. If it is not a ConstraintLayout, this throws a
      // ClassCastException even though all child lookups passed.
      return new ControllerUnitHistoryBinding((ConstraintLayout) rootView, calendar, calendarFrame,
          eventsRecyclerView, progressBar, progressbarBottom, progressbarTop, topDivider);
    }
    // id still holds the ID of the failed lookup. For example, after five successful lookups and a
    // null for progressbarTop, it names progressbarTop.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
