/*
 * Gives typed access to the fragment_video_playback layout: a VideoView, a TimelineView, play,
 * pause, cut, save and close icons, a progress bar, a toolbar and a group of map views. inflate
 * produces the view tree and delegates to bind. bind checks the sixteen required ids one after
 * another and builds the holder only when all are present. A missing view is reported by throwing
 * an exception that names its resource, and a wrong class surfaces as a ClassCastException.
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

/** View binding of fragment_video_playback.xml. */
public final class FragmentVideoPlaybackBinding implements ViewBinding {
  /**
   * Private, reachable only via getRoot. The same view object bind received, narrowed to
   * ConstraintLayout.
   */
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout rootView;

  @NonNull
  public final android.view.View appBar;

  @NonNull
  public final android.widget.ImageView closeIcon;

  @NonNull
  public final android.widget.ImageView cutIcon;

  @NonNull
  public final android.view.View footer;

  @NonNull
  public final android.view.View mapBorder;

  @NonNull
  public final android.widget.ImageView mapCloseIcon;

  @NonNull
  public final android.widget.FrameLayout mapContainer;

  @NonNull
  public final android.view.View mapContainerClicker;

  @NonNull
  public final android.widget.ImageView mapIcon;

  @NonNull
  public final android.widget.ImageView pauseIcon;

  @NonNull
  public final android.widget.ImageView playIcon;

  @NonNull
  public final android.widget.ProgressBar progress;

  @NonNull
  public final android.widget.ImageView saveIcon;

  @NonNull
  public final com.jalberix.bravaro.presentation.video.pelveto.playback.TimelineView timelineView;

  @NonNull
  public final androidx.appcompat.widget.Toolbar toolbar;

  @NonNull
  public final android.widget.VideoView videoView;

  /**
   * Receives the root and sixteen views already verified by bind. The argument order has to match
   * the call at the end of bind, since all the views are passed by position.
   */
  private FragmentVideoPlaybackBinding(@NonNull androidx.constraintlayout.widget.ConstraintLayout rootView, @NonNull android.view.View appBar, @NonNull android.widget.ImageView closeIcon, @NonNull android.widget.ImageView cutIcon, @NonNull android.view.View footer, @NonNull android.view.View mapBorder, @NonNull android.widget.ImageView mapCloseIcon, @NonNull android.widget.FrameLayout mapContainer, @NonNull android.view.View mapContainerClicker, @NonNull android.widget.ImageView mapIcon, @NonNull android.widget.ImageView pauseIcon, @NonNull android.widget.ImageView playIcon, @NonNull android.widget.ProgressBar progress, @NonNull android.widget.ImageView saveIcon, @NonNull com.jalberix.bravaro.presentation.video.pelveto.playback.TimelineView timelineView, @NonNull androidx.appcompat.widget.Toolbar toolbar, @NonNull android.widget.VideoView videoView) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.closeIcon = closeIcon;
    this.cutIcon = cutIcon;
    this.footer = footer;
    this.mapBorder = mapBorder;
    this.mapCloseIcon = mapCloseIcon;
    this.mapContainer = mapContainer;
    this.mapContainerClicker = mapContainerClicker;
    this.mapIcon = mapIcon;
    this.pauseIcon = pauseIcon;
    this.playIcon = playIcon;
    this.progress = progress;
    this.saveIcon = saveIcon;
    this.timelineView = timelineView;
    this.toolbar = toolbar;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no parent-specific layout parameters until someone
   * attaches it.
   */
  @NonNull
  public static FragmentVideoPlaybackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is passed to inflate only for layout parameters, because attach is always false
   * there. A true attachToParent then adds the root with addView and needs a non-null parent.
   */
  @NonNull
  public static FragmentVideoPlaybackBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_video_playback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVideoPlaybackBinding bind(@NonNull View rootView) {
    // Records which id is being resolved, so the code after the labeled block can name the one
    // that came back null.
    int id;
    missingId: {
      // Sixteen lookups follow in a fixed order. Each assigns id first, then breaks out on null,
      // so only the first absent view is ever reported.
      id = R.id.appBar;
      android.view.View appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.closeIcon;
      android.widget.ImageView closeIcon = ViewBindings.findChildViewById(rootView, id);
      if (closeIcon == null) {
        break missingId;
      }

      id = R.id.cutIcon;
      android.widget.ImageView cutIcon = ViewBindings.findChildViewById(rootView, id);
      if (cutIcon == null) {
        break missingId;
      }

      id = R.id.footer;
      android.view.View footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }

      id = R.id.mapBorder;
      android.view.View mapBorder = ViewBindings.findChildViewById(rootView, id);
      if (mapBorder == null) {
        break missingId;
      }

      id = R.id.mapCloseIcon;
      android.widget.ImageView mapCloseIcon = ViewBindings.findChildViewById(rootView, id);
      if (mapCloseIcon == null) {
        break missingId;
      }

      // Must really be a FrameLayout. The assignment casts the found view, so any other class
      // under this id throws a ClassCastException.
      id = R.id.mapContainer;
      android.widget.FrameLayout mapContainer = ViewBindings.findChildViewById(rootView, id);
      if (mapContainer == null) {
        break missingId;
      }

      id = R.id.mapContainerClicker;
      android.view.View mapContainerClicker = ViewBindings.findChildViewById(rootView, id);
      if (mapContainerClicker == null) {
        break missingId;
      }

      id = R.id.mapIcon;
      android.widget.ImageView mapIcon = ViewBindings.findChildViewById(rootView, id);
      if (mapIcon == null) {
        break missingId;
      }

      id = R.id.pauseIcon;
      android.widget.ImageView pauseIcon = ViewBindings.findChildViewById(rootView, id);
      if (pauseIcon == null) {
        break missingId;
      }

      id = R.id.playIcon;
      android.widget.ImageView playIcon = ViewBindings.findChildViewById(rootView, id);
      if (playIcon == null) {
        break missingId;
      }

      id = R.id.progress;
      android.widget.ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.saveIcon;
      android.widget.ImageView saveIcon = ViewBindings.findChildViewById(rootView, id);
      if (saveIcon == null) {
        break missingId;
      }

      // The view under this id must be the project's TimelineView class. Another class fails the
      // cast at assignment.
      id = R.id.timelineView;
      com.jalberix.bravaro.presentation.video.pelveto.playback.TimelineView timelineView = ViewBindings.findChildViewById(rootView, id);
      if (timelineView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      androidx.appcompat.widget.Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The last required lookup. If it succeeds, every field can be set to a non-null value.
      id = R.id.videoView;
      android.widget.VideoView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      // Builds the holder from all sixteen views. Casting rootView fails when the layout's root is
      // not a ConstraintLayout, even if every child exists.
      return new FragmentVideoPlaybackBinding((androidx.constraintlayout.widget.ConstraintLayout) rootView, appBar, closeIcon, cutIcon, footer, mapBorder, mapCloseIcon, mapContainer, mapContainerClicker, mapIcon, pauseIcon, playIcon, progress, saveIcon, timelineView, toolbar, videoView);
    }
    // Reached only through a break. Example: with no mapIcon in the layout, id holds R.id.mapIcon,
    // the later steps are skipped, and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
