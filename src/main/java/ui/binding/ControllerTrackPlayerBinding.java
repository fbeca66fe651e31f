/*
 * Exposes the views of the track player screen, whose root is a RelativeLayout, as typed non-null
 * fields. These include several ComposeView hosts, the bottom-sheet and sliding-up containers, a
 * map container, an overlay and a toolbar. inflate builds the tree and hands it to bind. bind
 * looks up seventeen child ids in order and only then calls the private constructor, so either
 * every field is set or an exception is thrown and no instance exists.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.jalberix.bravaro.presentation.support.views.SlidingUpLayout;

import views.ViewFinder;

import online.iotplatform.iotsolution.R;

public final class ControllerTrackPlayerBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * bind only locates the ComposeView hosts and sets no content on them; whoever holds the binding
   * supplies what they show.
   */
  @NonNull
  public final ComposeView allEvents;

  @NonNull
  public final ConstraintLayout allEventsScreen;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final ComposeView event;

  @NonNull
  public final ConstraintLayout eventsBottomSheet;

  @NonNull
  public final ComposeView legend;

  @NonNull
  public final ConstraintLayout legendBottomSheet;

  @NonNull
  public final FrameLayout mapContainer;

  @NonNull
  public final FrameLayout overlay;

  @NonNull
  public final ScrollView slidingUpBody;

  @NonNull
  public final ConstraintLayout slidingUpContainer;

  @NonNull
  public final RelativeLayout slidingUpHeader;

  /**
   * A project view class; bind casts to it, so a view of another class under this id throws
   * ClassCastException rather than the missing-view error.
   */
  @NonNull
  public final SlidingUpLayout slidingUpLayout;

  @NonNull
  public final ConstraintLayout slidingUpPanel;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ComposeView trackPlayer;

  @NonNull
  public final ComposeView unitParameters;

  /**
   * Private, so instances come only from bind, after all seventeen lookups have returned non-null
   * views.
   */
  private ControllerTrackPlayerBinding(@NonNull RelativeLayout rootView,
      @NonNull ComposeView allEvents, @NonNull ConstraintLayout allEventsScreen,
      @NonNull AppBarLayout appBarLayout, @NonNull ComposeView event,
      @NonNull ConstraintLayout eventsBottomSheet, @NonNull ComposeView legend,
      @NonNull ConstraintLayout legendBottomSheet, @NonNull FrameLayout mapContainer,
      @NonNull FrameLayout overlay, @NonNull ScrollView slidingUpBody,
      @NonNull ConstraintLayout slidingUpContainer, @NonNull RelativeLayout slidingUpHeader,
      @NonNull SlidingUpLayout slidingUpLayout, @NonNull ConstraintLayout slidingUpPanel,
      @NonNull Toolbar toolbar, @NonNull ComposeView trackPlayer,
      @NonNull ComposeView unitParameters) {
    this.rootView = rootView;
    this.allEvents = allEvents;
    this.allEventsScreen = allEventsScreen;
    this.appBarLayout = appBarLayout;
    this.event = event;
    this.eventsBottomSheet = eventsBottomSheet;
    this.legend = legend;
    this.legendBottomSheet = legendBottomSheet;
    this.mapContainer = mapContainer;
    this.overlay = overlay;
    this.slidingUpBody = slidingUpBody;
    this.slidingUpContainer = slidingUpContainer;
    this.slidingUpHeader = slidingUpHeader;
    this.slidingUpLayout = slidingUpLayout;
    this.slidingUpPanel = slidingUpPanel;
    this.toolbar = toolbar;
    this.trackPlayer = trackPlayer;
    this.unitParameters = unitParameters;
  }

  /**
   * Returns the same root bind received; once inflate has attached it, it already has a parent and
   * cannot be added elsewhere until removed.
   */
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * parent is passed with attachToRoot false, so it only shapes the root's layout parameters;
   * attaching happens by hand afterwards and needs a non-null parent whenever attachToParent is
   * true.
   */
  @NonNull
  public static ControllerTrackPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.controller_track_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Runs after the optional attach, so a missing child still throws with the root already inside
    // parent.
    return bind(root);
  }

  @NonNull
  public static ControllerTrackPlayerBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out to the error below.
    int id;
    // Success returns from inside the labeled block, and any break lands on the throw with id set
    // to the failed lookup. For example, if allEvents through legend resolve but legendBottomSheet
    // does not, the message names legendBottomSheet.
    missingId: {
      id = R.id.allEvents;
      ComposeView allEvents = (ComposeView) ViewFinder.findChildViewById(rootView, id);
      if (allEvents == null) {
        break missingId;
      }

      id = R.id.allEventsScreen;
      ConstraintLayout allEventsScreen = (ConstraintLayout) ViewFinder.findChildViewById(rootView, id);
      if (allEventsScreen == null) {
        break missingId;
      }

      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = (AppBarLayout) ViewFinder.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.event;
      ComposeView event = (ComposeView) ViewFinder.findChildViewById(rootView, id);
      if (event == null) {
        break missingId;
      }

      id = R.id.eventsBottomSheet;
      ConstraintLayout eventsBottomSheet = (ConstraintLayout) ViewFinder.findChildViewById(rootView, id);
      if (eventsBottomSheet == null) {
        break missingId;
      }

      id = R.id.legend;
      ComposeView legend = (ComposeView) ViewFinder.findChildViewById(rootView, id);
      if (legend == null) {
        break missingId;
      }

      id = R.id.legendBottomSheet;
      ConstraintLayout legendBottomSheet = (ConstraintLayout) ViewFinder.findChildViewById(rootView, id);
      if (legendBottomSheet == null) {
        break missingId;
      }

      id = R.id.mapContainer;
      FrameLayout mapContainer = (FrameLayout) ViewFinder.findChildViewById(rootView, id);
      if (mapContainer == null) {
        break missingId;
      }

      id = R.id.overlay;
      FrameLayout overlay = (FrameLayout) ViewFinder.findChildViewById(rootView, id);
      if (overlay == null) {
        break missingId;
      }

      id = R.id.slidingUpBody;
      ScrollView slidingUpBody = (ScrollView) ViewFinder.findChildViewById(rootView, id);
      if (slidingUpBody == null) {
        break missingId;
      }

      id = R.id.slidingUpContainer;
      ConstraintLayout slidingUpContainer = (ConstraintLayout) ViewFinder.findChildViewById(rootView, id);
      if (slidingUpContainer == null) {
        break missingId;
      }

      id = R.id.slidingUpHeader;
      RelativeLayout slidingUpHeader = (RelativeLayout) ViewFinder.findChildViewById(rootView, id);
      if (slidingUpHeader == null) {
        break missingId;
      }

      id = R.id.slidingUpLayout;
      SlidingUpLayout slidingUpLayout = (SlidingUpLayout) ViewFinder.findChildViewById(rootView, id);
      if (slidingUpLayout == null) {
        break missingId;
      }

      id = R.id.slidingUpPanel;
      ConstraintLayout slidingUpPanel = (ConstraintLayout) ViewFinder.findChildViewById(rootView, id);
      if (slidingUpPanel == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = (Toolbar) ViewFinder.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.trackPlayer;
      ComposeView trackPlayer = (ComposeView) ViewFinder.findChildViewById(rootView, id);
      if (trackPlayer == null) {
        break missingId;
      }

      id = R.id.unitParameters;
      ComposeView unitParameters = (ComposeView) ViewFinder.findChildViewById(rootView, id);
      if (unitParameters == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only after all children are found, so a root of another
      // class fails here with ClassCastException.
      return new ControllerTrackPlayerBinding((RelativeLayout) rootView, allEvents, allEventsScreen,
          appBarLayout, event, eventsBottomSheet, legend, legendBottomSheet, mapContainer, overlay,
          slidingUpBody, slidingUpContainer, slidingUpHeader, slidingUpLayout, slidingUpPanel,
          toolbar, trackPlayer, unitParameters);
    }
    // The full resource name of the last id tried identifies the missing child in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
