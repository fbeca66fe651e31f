/*
 * Binds the live stream layout, a LinearLayout root with a FrameLayout map container and a
 * RecyclerView of streams. inflate builds R.layout.controller_live_stream and passes its root to
 * bind, which finds both children by id and throws a NullPointerException naming the first one
 * missing. liveStreamCoordinator is not a separate view but the root LinearLayout itself.
 */
package com.jalberix.bravaro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalberix.bravaro.R;

public final class ControllerLiveStreamBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Shares its object with rootView; changes to one are changes to the other.
   */
  @NonNull
  public final LinearLayout liveStreamCoordinator;

  @NonNull
  public final FrameLayout mapContainer;

  @NonNull
  public final RecyclerView streamsRecycler;

  private ControllerLiveStreamBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout liveStreamCoordinator, @NonNull FrameLayout mapContainer,
      @NonNull RecyclerView streamsRecycler) {
    this.rootView = rootView;
    this.liveStreamCoordinator = liveStreamCoordinator;
    this.mapContainer = mapContainer;
    this.streamsRecycler = streamsRecycler;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ControllerLiveStreamBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ControllerLiveStreamBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached; with attachToParent true the next step adds it by hand, which requires
    // a non-null parent.
    View root = inflater.inflate(R.layout.controller_live_stream, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ControllerLiveStreamBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is reported below.
    int id;
    missingId: {
      // The cast precedes the lookups, so a root that is not a LinearLayout throws
      // ClassCastException before any id is checked.
      LinearLayout liveStreamCoordinator = (LinearLayout) rootView;

      id = online.iotplatform.iotsolution.R.id.mapContainer;
      FrameLayout mapContainer = ViewBindings.findChildViewById(rootView, id);
      if (mapContainer == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.streamsRecycler;
      RecyclerView streamsRecycler = ViewBindings.findChildViewById(rootView, id);
      if (streamsRecycler == null) {
        break missingId;
      }

      return new ControllerLiveStreamBinding((LinearLayout) rootView, liveStreamCoordinator,
          mapContainer, streamsRecycler);
    }
    // Reached only via a break from the block above, with id set to the missing child's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
