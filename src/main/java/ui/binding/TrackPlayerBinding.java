/*
 * Collects ten views of the track player layout behind one object whose fields never change. These
 * are the toolbar, a VideoView field named timeline, play and pause icons, filePreviewProgressBar,
 * mapContainer, the videoFilesRecycler list with videoFilesView, footerDisabler and watchButton.
 * Both inflate overloads end in bind, which resolves each ID in a fixed order and stops at the
 * first absent one. A layout that lacks several views therefore reports only the earliest in that
 * order, and a new view tree needs a new binding.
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

/** View binding of track_player.xml. */
public final class TrackPlayerBinding implements ViewBinding {
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout rootView;

  @NonNull
  public final android.widget.ProgressBar filePreviewProgressBar;

  /**
   * footerDisabler and videoFilesView are typed as plain View, so only base View methods are
   * available on them without a cast.
   */
  @NonNull
  public final android.view.View footerDisabler;

  @NonNull
  public final android.widget.FrameLayout mapContainer;

  @NonNull
  public final android.widget.ImageView pauseIcon;

  @NonNull
  public final android.widget.ImageView playIcon;

  /**
   * The field named timeline is a VideoView, so VideoView methods can be called on it directly.
   */
  @NonNull
  public final android.widget.VideoView timeline;

  @NonNull
  public final androidx.appcompat.widget.Toolbar toolbar;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView videoFilesRecycler;

  @NonNull
  public final android.view.View videoFilesView;

  @NonNull
  public final android.widget.Button watchButton;

  private TrackPlayerBinding(@NonNull androidx.constraintlayout.widget.ConstraintLayout rootView, @NonNull android.widget.ProgressBar filePreviewProgressBar, @NonNull android.view.View footerDisabler, @NonNull android.widget.FrameLayout mapContainer, @NonNull android.widget.ImageView pauseIcon, @NonNull android.widget.ImageView playIcon, @NonNull android.widget.VideoView timeline, @NonNull androidx.appcompat.widget.Toolbar toolbar, @NonNull androidx.recyclerview.widget.RecyclerView videoFilesRecycler, @NonNull android.view.View videoFilesView, @NonNull android.widget.Button watchButton) {
    this.rootView = rootView;
    this.filePreviewProgressBar = filePreviewProgressBar;
    this.footerDisabler = footerDisabler;
    this.mapContainer = mapContainer;
    this.pauseIcon = pauseIcon;
    this.playIcon = playIcon;
    this.timeline = timeline;
    this.toolbar = toolbar;
    this.videoFilesRecycler = videoFilesRecycler;
    this.videoFilesView = videoFilesView;
    this.watchButton = watchButton;
  }

  @Override
  @NonNull
  public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and no attaching, so the caller must place getRoot() into a
   * container itself.
   */
  @NonNull
  public static TrackPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TrackPlayerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent is passed but not attached to, so the inflater uses it only to create the root's
    // LayoutParams. addView then does the attaching, and it throws if attachToParent is true while
    // parent is null.
    View root = inflater.inflate(R.layout.track_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TrackPlayerBinding bind(@NonNull View rootView) {
    // Lookups run from filePreviewProgressBar to watchButton, and id is reassigned before each
    // one. For example, if toolbar and watchButton are both absent, the break happens at toolbar
    // with id equal to R.id.toolbar, so the message names toolbar and watchButton is never
    // searched.
    int id;
    missingId: {
      id = R.id.filePreviewProgressBar;
      android.widget.ProgressBar filePreviewProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (filePreviewProgressBar == null) {
        break missingId;
      }

      id = R.id.footerDisabler;
      android.view.View footerDisabler = ViewBindings.findChildViewById(rootView, id);
      if (footerDisabler == null) {
        break missingId;
      }

      id = R.id.mapContainer;
      android.widget.FrameLayout mapContainer = ViewBindings.findChildViewById(rootView, id);
      if (mapContainer == null) {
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

      id = R.id.timeline;
      android.widget.VideoView timeline = ViewBindings.findChildViewById(rootView, id);
      if (timeline == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // findChildViewById is generic, so its result is cast to the declared type on assignment. A
      // child of a different class under this ID throws ClassCastException rather than the
      // missing-view exception.
      androidx.appcompat.widget.Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.videoFilesRecycler;
      androidx.recyclerview.widget.RecyclerView videoFilesRecycler = ViewBindings.findChildViewById(rootView, id);
      if (videoFilesRecycler == null) {
        break missingId;
      }

      id = R.id.videoFilesView;
      android.view.View videoFilesView = ViewBindings.findChildViewById(rootView, id);
      if (videoFilesView == null) {
        break missingId;
      }

      id = R.id.watchButton;
      android.widget.Button watchButton = ViewBindings.findChildViewById(rootView, id);
      if (watchButton == null) {
        break missingId;
      }

      // The root cast happens only after all ten lookups succeed. A root of any type other than
      // ConstraintLayout throws ClassCastException here.
      return new TrackPlayerBinding((androidx.constraintlayout.widget.ConstraintLayout) rootView, filePreviewProgressBar, footerDisabler, mapContainer, pauseIcon, playIcon, timeline, toolbar, videoFilesRecycler, videoFilesView, watchButton);
    }
    // Reached only through a break. getResourceName turns the numeric ID into its readable
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
