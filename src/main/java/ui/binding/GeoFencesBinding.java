/*
 * Binds the thirteen required views of the geo_fences layout to public final fields, so a screen
 * can work with its map, list and search controls without repeated lookups. Both inflate overloads
 * produce the view tree and hand its root to bind, which is also the entry point for a tree
 * inflated elsewhere. bind walks the IDs in alphabetical order and builds the binding only when
 * all of them resolve. Otherwise it raises a NullPointerException naming the first absent ID, so
 * an incomplete layout fails at bind time rather than at the first use of a field.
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

/** View binding of geo_fences.xml. */
public final class GeoFencesBinding implements ViewBinding {
  /**
   * Only reachable through getRoot, which narrows the result to ConstraintLayout so callers need
   * no cast.
   */
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout rootView;

  /**
   * areaContainer, contentContainer and mapContainer are all FrameLayouts; each is a separate
   * lookup and a separate field.
   */
  @NonNull
  public final android.widget.FrameLayout areaContainer;

  @NonNull
  public final android.widget.TextView areaTextView;

  @NonNull
  public final android.widget.FrameLayout contentContainer;

  @NonNull
  public final android.widget.Button createGeofenceButton;

  /**
   * Typed only as View, so any API beyond plain View needs a cast by the caller.
   */
  @NonNull
  public final android.view.View dragHandle;

  @NonNull
  public final android.widget.FrameLayout mapContainer;

  @NonNull
  public final android.widget.TextView noGeofencesFoundTextView;

  @NonNull
  public final android.widget.TextView perimeterTextView;

  @NonNull
  public final android.widget.ProgressBar progressBar;

  /**
   * searchView and slidingUpLayout use the app's own view classes, so bind also depends on the
   * layout declaring those exact types under these IDs.
   */
  @NonNull
  public final com.jalberix.bravaro.presentation.support.views.SearchView searchView;

  @NonNull
  public final com.jalberix.bravaro.presentation.support.views.SlidingUpLayout slidingUpLayout;

  @NonNull
  public final com.google.android.material.tabs.TabLayout tabLayout;

  @NonNull
  public final androidx.viewpager.widget.ViewPager viewPager;

  /**
   * Only bind calls this, after confirming that none of the thirteen arguments is null.
   */
  private GeoFencesBinding(@NonNull androidx.constraintlayout.widget.ConstraintLayout rootView, @NonNull android.widget.FrameLayout areaContainer, @NonNull android.widget.TextView areaTextView, @NonNull android.widget.FrameLayout contentContainer, @NonNull android.widget.Button createGeofenceButton, @NonNull android.view.View dragHandle, @NonNull android.widget.FrameLayout mapContainer, @NonNull android.widget.TextView noGeofencesFoundTextView, @NonNull android.widget.TextView perimeterTextView, @NonNull android.widget.ProgressBar progressBar, @NonNull com.jalberix.bravaro.presentation.support.views.SearchView searchView, @NonNull com.jalberix.bravaro.presentation.support.views.SlidingUpLayout slidingUpLayout, @NonNull com.google.android.material.tabs.TabLayout tabLayout, @NonNull androidx.viewpager.widget.ViewPager viewPager) {
    this.rootView = rootView;
    this.areaContainer = areaContainer;
    this.areaTextView = areaTextView;
    this.contentContainer = contentContainer;
    this.createGeofenceButton = createGeofenceButton;
    this.dragHandle = dragHandle;
    this.mapContainer = mapContainer;
    this.noGeofencesFoundTextView = noGeofencesFoundTextView;
    this.perimeterTextView = perimeterTextView;
    this.progressBar = progressBar;
    this.searchView = searchView;
    this.slidingUpLayout = slidingUpLayout;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GeoFencesBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form: inflates without a container and leaves the result unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GeoFencesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Attaching is always refused at this point so that the returned view is the layout root
    // itself; the optional addView below does the attaching afterwards.
    View root = inflater.inflate(R.layout.geo_fences, parent, false);
    // attachToParent true with a null parent fails inside addView, so callers that attach must
    // pass a container.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GeoFencesBinding bind(@NonNull View rootView) {
    int id;
    // The sequence is areaContainer first and viewPager last. If both progressBar and viewPager
    // are absent, only progressBar is reported, because the block exits at the first miss.
    missingId: {
      id = R.id.areaContainer;
      android.widget.FrameLayout areaContainer = ViewBindings.findChildViewById(rootView, id);
      if (areaContainer == null) {
        break missingId;
      }

      id = R.id.areaTextView;
      android.widget.TextView areaTextView = ViewBindings.findChildViewById(rootView, id);
      if (areaTextView == null) {
        break missingId;
      }

      id = R.id.contentContainer;
      android.widget.FrameLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.createGeofenceButton;
      android.widget.Button createGeofenceButton = ViewBindings.findChildViewById(rootView, id);
      if (createGeofenceButton == null) {
        break missingId;
      }

      id = R.id.dragHandle;
      // dragHandle is checked like the other IDs even though it carries no specific widget type.
      android.view.View dragHandle = ViewBindings.findChildViewById(rootView, id);
      if (dragHandle == null) {
        break missingId;
      }

      id = R.id.mapContainer;
      android.widget.FrameLayout mapContainer = ViewBindings.findChildViewById(rootView, id);
      if (mapContainer == null) {
        break missingId;
      }

      id = R.id.noGeofencesFoundTextView;
      android.widget.TextView noGeofencesFoundTextView = ViewBindings.findChildViewById(rootView, id);
      if (noGeofencesFoundTextView == null) {
        break missingId;
      }

      id = R.id.perimeterTextView;
      android.widget.TextView perimeterTextView = ViewBindings.findChildViewById(rootView, id);
      if (perimeterTextView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      android.widget.ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.searchView;
      com.jalberix.bravaro.presentation.support.views.SearchView searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      id = R.id.slidingUpLayout;
      com.jalberix.bravaro.presentation.support.views.SlidingUpLayout slidingUpLayout = ViewBindings.findChildViewById(rootView, id);
      if (slidingUpLayout == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      com.google.android.material.tabs.TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.viewPager;
      androidx.viewpager.widget.ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The root must itself be a ConstraintLayout, or this cast throws ClassCastException after
      // every lookup has already succeeded.
      return new GeoFencesBinding((androidx.constraintlayout.widget.ConstraintLayout) rootView, areaContainer, areaTextView, contentContainer, createGeofenceButton, dragHandle, mapContainer, noGeofencesFoundTextView, perimeterTextView, progressBar, searchView, slidingUpLayout, tabLayout, viewPager);
    }
    // id still holds the value of the lookup that failed, so the message names exactly that view,
    // for example "<package>:id/tabLayout".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
