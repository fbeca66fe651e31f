/*
 * Binds the controller_live_stream layout, whose root is a LinearLayout, to typed fields for a map
 * container and a stream list. inflate creates the tree and passes it to bind, which requires both
 * children and throws, naming the first missing ID.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import views.ViewFinder;

import online.iotplatform.iotsolution.R;

public final class ControllerLiveStreamBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout mapContainer;

  @NonNull
  public final RecyclerView streamsRecycler;

  @NonNull
  public final LinearLayout streamsLayout;

  /**
   * Parameter order puts streamsLayout before mapContainer, unlike the field order, so calls must
   * follow this signature.
   */
  private ControllerLiveStreamBinding(@NonNull final LinearLayout rootView,
      @NonNull final LinearLayout streamsLayout, @NonNull final FrameLayout mapContainer,
      @NonNull final RecyclerView streamsRecycler) {
    this.rootView = rootView;
    this.mapContainer = mapContainer;
    this.streamsRecycler = streamsRecycler;
    this.streamsLayout = streamsLayout;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ControllerLiveStreamBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and adding separately means bind always receives the inflated root;
    // with true the inflater would return the parent instead.
    View root = inflater.inflate(R.layout.controller_live_stream, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ControllerLiveStreamBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
      // streamsLayout is the root itself, not a looked-up child, so no null check is needed once
      // this cast succeeds.
      LinearLayout streamsLayout = (LinearLayout) rootView;

      id = R.id.mapContainer;
      FrameLayout mapContainer = (FrameLayout) ViewFinder.findChildViewById(rootView, id);
      if (mapContainer == null) {
        break missingId;
      }

      // Checked only after mapContainer is found, so if both are absent the message names
      // mapContainer.
      id = R.id.streamsRecycler;
      RecyclerView streamsRecycler = (RecyclerView) ViewFinder.findChildViewById(rootView, id);
      if (streamsRecycler == null) {
        break missingId;
      }

      return new ControllerLiveStreamBinding((LinearLayout) rootView, streamsLayout, mapContainer,
          streamsRecycler);
    }
    // id holds whichever lookup broke out of the block above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
