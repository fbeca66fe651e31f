/*
 * Binds the reports screen layout. inflate loads controller_reports, and bind resolves thirty-six
 * child views by id, in the same order as the fields, then hands them with the root to the private
 * constructor, which stores each one in a public final field. The root must be a CoordinatorLayout
 * and is stored twice, as rootView and reportsCoordinator. The first absent id stops the lookups
 * and raises a NullPointerException naming that resource, so every field of a binding that bind
 * returns is set.
 */
package com.jalberix.bravaro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalberix.bravaro.R;

/**
 * Holds no state beyond the views captured at bind time; callers reach them through the public
 * final fields, which cannot be reassigned after construction.
 */
public final class ControllerReportsBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FrameLayout calendar;

  /**
   * Typed as plain View, so without a cast only View methods such as setVisibility are available;
   * the same holds for the other five divider fields.
   */
  @NonNull
  public final View calendarBottomDivider;

  @NonNull
  public final AppCompatImageView calendarIconImageView;

  @NonNull
  public final TextView calendarTextView;

  /**
   * The only LinearLayout in this binding; bind throws ClassCastException if the view under this
   * id has another class.
   */
  @NonNull
  public final LinearLayout dates;

  @NonNull
  public final FrameLayout disableFrame;

  @NonNull
  public final Button executeButton;

  @NonNull
  public final TextView fromDateTextView;

  @NonNull
  public final TextView fromTimeTextView;

  @NonNull
  public final AppCompatImageButton moreButton;

  @NonNull
  public final FrameLayout noData;

  @NonNull
  public final FrameLayout objects;

  @NonNull
  public final AppCompatImageView objectsArrowImageView;

  @NonNull
  public final View objectsDivider;

  @NonNull
  public final TextView objectsHint;

  @NonNull
  public final AppCompatImageView objectsIconImageView;

  @NonNull
  public final TextView objectsTextView;

  @NonNull
  public final TextView orientationHint;

  @NonNull
  public final AppCompatImageView orientationIconImageView;

  @NonNull
  public final FrameLayout orientationLayout;

  @NonNull
  public final TextView orientationTextView;

  /**
   * Typed as FrameLayout rather than ProgressBar, so ProgressBar methods are not reachable through
   * this field without a cast.
   */
  @NonNull
  public final FrameLayout reportProgressBar;

  @NonNull
  public final FrameLayout reportTemplates;

  /**
   * Bound by id like the other children, unlike reportsCoordinator, which is the root itself.
   */
  @NonNull
  public final ConstraintLayout reportsConstraint;

  /**
   * Same object as rootView and getRoot(); bind never looks it up by id.
   */
  @NonNull
  public final CoordinatorLayout reportsCoordinator;

  /**
   * Its id is taken from com.jalberix.faq.R. The search compares only the numeric id value, so it
   * succeeds only if a view in this layout carries that value.
   */
  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final AppCompatImageView templatesArrowImageView;

  @NonNull
  public final View templatesDivider;

  @NonNull
  public final TextView templatesHint;

  @NonNull
  public final AppCompatImageView templatesIconImageView;

  @NonNull
  public final TextView templatesTextView;

  @NonNull
  public final TextView toDateTextView;

  @NonNull
  public final TextView toTimeTextView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final View topCalendarDivider;

  @NonNull
  public final View topDivider;

  @NonNull
  public final View topOrientationDivider;

  /**
   * Takes thirty-eight views by position. Eleven of them are TextView and six are plain View, so
   * swapping two arguments of the same type in bind would still compile and wire the wrong views
   * into fields.
   */
  private ControllerReportsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FrameLayout calendar, @NonNull View calendarBottomDivider,
      @NonNull AppCompatImageView calendarIconImageView, @NonNull TextView calendarTextView,
      @NonNull LinearLayout dates, @NonNull FrameLayout disableFrame, @NonNull Button executeButton,
      @NonNull TextView fromDateTextView, @NonNull TextView fromTimeTextView,
      @NonNull AppCompatImageButton moreButton, @NonNull FrameLayout noData,
      @NonNull FrameLayout objects, @NonNull AppCompatImageView objectsArrowImageView,
      @NonNull View objectsDivider, @NonNull TextView objectsHint,
      @NonNull AppCompatImageView objectsIconImageView, @NonNull TextView objectsTextView,
      @NonNull TextView orientationHint, @NonNull AppCompatImageView orientationIconImageView,
      @NonNull FrameLayout orientationLayout, @NonNull TextView orientationTextView,
      @NonNull FrameLayout reportProgressBar, @NonNull FrameLayout reportTemplates,
      @NonNull ConstraintLayout reportsConstraint,
      @NonNull CoordinatorLayout reportsCoordinator, @NonNull ScrollView scrollView,
      @NonNull AppCompatImageView templatesArrowImageView, @NonNull View templatesDivider,
      @NonNull TextView templatesHint, @NonNull AppCompatImageView templatesIconImageView,
      @NonNull TextView templatesTextView, @NonNull TextView toDateTextView,
      @NonNull TextView toTimeTextView, @NonNull Toolbar toolbar,
      @NonNull View topCalendarDivider, @NonNull View topDivider,
      @NonNull View topOrientationDivider) {
    this.rootView = rootView;
    this.calendar = calendar;
    this.calendarBottomDivider = calendarBottomDivider;
    this.calendarIconImageView = calendarIconImageView;
    this.calendarTextView = calendarTextView;
    this.dates = dates;
    this.disableFrame = disableFrame;
    this.executeButton = executeButton;
    this.fromDateTextView = fromDateTextView;
    this.fromTimeTextView = fromTimeTextView;
    this.moreButton = moreButton;
    this.noData = noData;
    this.objects = objects;
    this.objectsArrowImageView = objectsArrowImageView;
    this.objectsDivider = objectsDivider;
    this.objectsHint = objectsHint;
    this.objectsIconImageView = objectsIconImageView;
    this.objectsTextView = objectsTextView;
    this.orientationHint = orientationHint;
    this.orientationIconImageView = orientationIconImageView;
    this.orientationLayout = orientationLayout;
    this.orientationTextView = orientationTextView;
    this.reportProgressBar = reportProgressBar;
    this.reportTemplates = reportTemplates;
    this.reportsConstraint = reportsConstraint;
    this.reportsCoordinator = reportsCoordinator;
    this.scrollView = scrollView;
    this.templatesArrowImageView = templatesArrowImageView;
    this.templatesDivider = templatesDivider;
    this.templatesHint = templatesHint;
    this.templatesIconImageView = templatesIconImageView;
    this.templatesTextView = templatesTextView;
    this.toDateTextView = toDateTextView;
    this.toTimeTextView = toTimeTextView;
    this.toolbar = toolbar;
    this.topCalendarDivider = topCalendarDivider;
    this.topDivider = topDivider;
    this.topOrientationDivider = topOrientationDivider;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    // Returns the CoordinatorLayout root that callers pass to setContentView or return from a
    // view-creating callback.
    return rootView;
  }

  @NonNull
  public static ControllerReportsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ControllerReportsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate returning the layout root instead of the parent, which bind
    // needs; attaching happens below. attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.controller_reports, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ControllerReportsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each failed lookup breaks out of this block with id still holding the value that was
    // searched last, which the code after the block reports.
    missingId: {
      // Assigning the generic result to a typed local casts it, so a view of another class under
      // this id throws ClassCastException, not the NullPointerException below.
      id = online.iotplatform.iotsolution.R.id.calendar;
      FrameLayout calendar = ViewBindings.findChildViewById(rootView, id);
      if (calendar == null) {
        break missingId;
      }

      // Ids here come from several R classes; only the numeric value reaches the search, so every
      // one must match a view in controller_reports.
      id = R.id.calendarBottomDivider;
      View calendarBottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (calendarBottomDivider == null) {
        break missingId;
      }

      id = R.id.calendarIconImageView;
      AppCompatImageView calendarIconImageView = ViewBindings.findChildViewById(rootView, id);
      if (calendarIconImageView == null) {
        break missingId;
      }

      id = R.id.calendarTextView;
      TextView calendarTextView = ViewBindings.findChildViewById(rootView, id);
      if (calendarTextView == null) {
        break missingId;
      }

      // Example: if dates is the first absent view, the four lookups before it succeed, and the
      // message names the dates resource even if toolbar is also missing.
      id = R.id.dates;
      LinearLayout dates = ViewBindings.findChildViewById(rootView, id);
      if (dates == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.disableFrame;
      FrameLayout disableFrame = ViewBindings.findChildViewById(rootView, id);
      if (disableFrame == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.executeButton;
      Button executeButton = ViewBindings.findChildViewById(rootView, id);
      if (executeButton == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.fromDateTextView;
      TextView fromDateTextView = ViewBindings.findChildViewById(rootView, id);
      if (fromDateTextView == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.fromTimeTextView;
      TextView fromTimeTextView = ViewBindings.findChildViewById(rootView, id);
      if (fromTimeTextView == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.moreButton;
      AppCompatImageButton moreButton = ViewBindings.findChildViewById(rootView, id);
      if (moreButton == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.noData;
      FrameLayout noData = ViewBindings.findChildViewById(rootView, id);
      if (noData == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.objects;
      FrameLayout objects = ViewBindings.findChildViewById(rootView, id);
      if (objects == null) {
        break missingId;
      }

      id = R.id.objectsArrowImageView;
      AppCompatImageView objectsArrowImageView = ViewBindings.findChildViewById(rootView, id);
      if (objectsArrowImageView == null) {
        break missingId;
      }

      id = R.id.objectsDivider;
      View objectsDivider = ViewBindings.findChildViewById(rootView, id);
      if (objectsDivider == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.objectsHint;
      TextView objectsHint = ViewBindings.findChildViewById(rootView, id);
      if (objectsHint == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.objectsIconImageView;
      AppCompatImageView objectsIconImageView = ViewBindings.findChildViewById(rootView, id);
      if (objectsIconImageView == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.objectsTextView;
      TextView objectsTextView = ViewBindings.findChildViewById(rootView, id);
      if (objectsTextView == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.orientationHint;
      TextView orientationHint = ViewBindings.findChildViewById(rootView, id);
      if (orientationHint == null) {
        break missingId;
      }

      id = R.id.orientationIconImageView;
      AppCompatImageView orientationIconImageView = ViewBindings.findChildViewById(rootView, id);
      if (orientationIconImageView == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.orientationLayout;
      FrameLayout orientationLayout = ViewBindings.findChildViewById(rootView, id);
      if (orientationLayout == null) {
        break missingId;
      }

      id = R.id.orientationTextView;
      TextView orientationTextView = ViewBindings.findChildViewById(rootView, id);
      if (orientationTextView == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.reportProgressBar;
      FrameLayout reportProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (reportProgressBar == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.reportTemplates;
      FrameLayout reportTemplates = ViewBindings.findChildViewById(rootView, id);
      if (reportTemplates == null) {
        break missingId;
      }

      id = R.id.reportsConstraint;
      ConstraintLayout reportsConstraint = ViewBindings.findChildViewById(rootView, id);
      if (reportsConstraint == null) {
        break missingId;
      }

      // findChildViewById does not match the root itself, so the coordinator is obtained by
      // casting; a root of another class throws ClassCastException.
      CoordinatorLayout reportsCoordinator = (CoordinatorLayout) rootView;

      id = com.jalberix.faq.R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.templatesArrowImageView;
      AppCompatImageView templatesArrowImageView = ViewBindings.findChildViewById(rootView, id);
      if (templatesArrowImageView == null) {
        break missingId;
      }

      id = R.id.templatesDivider;
      View templatesDivider = ViewBindings.findChildViewById(rootView, id);
      if (templatesDivider == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.templatesHint;
      TextView templatesHint = ViewBindings.findChildViewById(rootView, id);
      if (templatesHint == null) {
        break missingId;
      }

      id = R.id.templatesIconImageView;
      AppCompatImageView templatesIconImageView = ViewBindings.findChildViewById(rootView, id);
      if (templatesIconImageView == null) {
        break missingId;
      }

      id = R.id.templatesTextView;
      TextView templatesTextView = ViewBindings.findChildViewById(rootView, id);
      if (templatesTextView == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.toDateTextView;
      TextView toDateTextView = ViewBindings.findChildViewById(rootView, id);
      if (toDateTextView == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.toTimeTextView;
      TextView toTimeTextView = ViewBindings.findChildViewById(rootView, id);
      if (toTimeTextView == null) {
        break missingId;
      }

      // Looked up after the templates and date rows, so a missing toolbar is reported only when
      // every earlier id resolved.
      id = online.iotplatform.iotsolution.R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.topCalendarDivider;
      View topCalendarDivider = ViewBindings.findChildViewById(rootView, id);
      if (topCalendarDivider == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.topDivider;
      View topDivider = ViewBindings.findChildViewById(rootView, id);
      if (topDivider == null) {
        break missingId;
      }

      id = R.id.topOrientationDivider;
      View topOrientationDivider = ViewBindings.findChildViewById(rootView, id);
      if (topOrientationDivider == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order exactly. The cast root appears
      // both first and as reportsCoordinator, so both fields refer to one view.
      return new ControllerReportsBinding((CoordinatorLayout) rootView, calendar,
          calendarBottomDivider, calendarIconImageView, calendarTextView, dates, disableFrame,
          executeButton, fromDateTextView, fromTimeTextView, moreButton, noData, objects,
          objectsArrowImageView, objectsDivider, objectsHint, objectsIconImageView, objectsTextView,
          orientationHint, orientationIconImageView, orientationLayout, orientationTextView,
          reportProgressBar, reportTemplates, reportsConstraint, reportsCoordinator, scrollView,
          templatesArrowImageView, templatesDivider, templatesHint, templatesIconImageView,
          templatesTextView, toDateTextView, toTimeTextView, toolbar, topCalendarDivider, topDivider,
          topOrientationDivider);
    }
    // Turns the id of the first missing view into its resource name, for example the name of dates
    // in the case traced above, and reports it as a NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
