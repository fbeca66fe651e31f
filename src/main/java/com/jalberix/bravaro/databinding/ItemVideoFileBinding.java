/*
 * Binds the item_video_file row: a selection checkbox and three text views under a LinearLayout
 * root. inflate creates the layout and delegates to bind, which looks up the four children in
 * order. bind returns the holder only when all four exist and otherwise throws, naming the first
 * absent id.
 */
package com.jalberix.bravaro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalberix.bravaro.R;

public final class ItemVideoFileBinding implements ViewBinding {
  /**
   * The row's top element, which must be a LinearLayout for the cast in bind to succeed.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox selectVideoFile;

  @NonNull
  public final TextView videoFileDataAndTime;

  @NonNull
  public final TextView videoFileName;

  @NonNull
  public final TextView videoFileTag;

  /**
   * Private, so instances come only from bind with all four children already checked against null.
   */
  private ItemVideoFileBinding(@NonNull LinearLayout rootView, @NonNull CheckBox selectVideoFile,
      @NonNull TextView videoFileDataAndTime, @NonNull TextView videoFileName,
      @NonNull TextView videoFileTag) {
    this.rootView = rootView;
    this.selectVideoFile = selectVideoFile;
    this.videoFileDataAndTime = videoFileDataAndTime;
    this.videoFileName = videoFileName;
    this.videoFileTag = videoFileTag;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVideoFileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVideoFileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the inflater set matching layout params while attachToRoot false
    // leaves adding it to the explicit addView.
    View root = inflater.inflate(R.layout.item_video_file, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVideoFileBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported by name.
    int id;
    missingId: {
      id = online.iotplatform.iotsolution.R.id.selectVideoFile;
      // The result is cast to CheckBox on assignment, so a view of another class with this id
      // throws ClassCastException.
      CheckBox selectVideoFile = ViewBindings.findChildViewById(rootView, id);
      if (selectVideoFile == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.videoFileDataAndTime;
      TextView videoFileDataAndTime = ViewBindings.findChildViewById(rootView, id);
      if (videoFileDataAndTime == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.videoFileName;
      TextView videoFileName = ViewBindings.findChildViewById(rootView, id);
      if (videoFileName == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.videoFileTag;
      TextView videoFileTag = ViewBindings.findChildViewById(rootView, id);
      if (videoFileTag == null) {
        break missingId;
      }

      // Reached only when none of the four lookups returned null.
      return new ItemVideoFileBinding((LinearLayout) rootView, selectVideoFile,
          videoFileDataAndTime, videoFileName, videoFileTag);
    }
    // id holds the lookup that failed, e.g. videoFileTag's id when only that view is absent, and
    // becomes its resource name in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
