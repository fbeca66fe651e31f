/*
 * Gives typed access to the unit info layout under a ConstraintLayout root. Its views are the
 * toolbar, leftIcon and rightIcon, mapContainer and childContainer, a ComposeView, a TabLayout
 * with a ViewPager, and a SlidingUpLayoutWithHeader. Every creation path goes through bind, which
 * requires all nine children and reports the first absent ID in a NullPointerException. A
 * successful bind yields a holder whose fields never change.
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

/** View binding of unit_info.xml. */
public final class UnitInfoBinding implements ViewBinding {
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout rootView;

  @NonNull
  public final android.widget.FrameLayout childContainer;

  @NonNull
  public final androidx.compose.ui.platform.ComposeView composeView;

  @NonNull
  public final android.widget.ImageView leftIcon;

  @NonNull
  public final android.widget.FrameLayout mapContainer;

  @NonNull
  public final android.widget.ImageView rightIcon;

  @NonNull
  public final com.jalberix.bravaro.presentation.support.views.SlidingUpLayoutWithHeader slidingLayout;

  @NonNull
  public final com.google.android.material.tabs.TabLayout tabLayout;

  @NonNull
  public final androidx.appcompat.widget.Toolbar toolbar;

  @NonNull
  public final androidx.viewpager.widget.ViewPager viewPager;

  private UnitInfoBinding(@NonNull androidx.constraintlayout.widget.ConstraintLayout rootView, @NonNull android.widget.FrameLayout childContainer, @NonNull androidx.compose.ui.platform.ComposeView composeView, @NonNull android.widget.ImageView leftIcon, @NonNull android.widget.FrameLayout mapContainer, @NonNull android.widget.ImageView rightIcon, @NonNull com.jalberix.bravaro.presentation.support.views.SlidingUpLayoutWithHeader slidingLayout, @NonNull com.google.android.material.tabs.TabLayout tabLayout, @NonNull androidx.appcompat.widget.Toolbar toolbar, @NonNull androidx.viewpager.widget.ViewPager viewPager) {
    this.rootView = rootView;
    this.childContainer = childContainer;
    this.composeView = composeView;
    this.leftIcon = leftIcon;
    this.mapContainer = mapContainer;
    this.rightIcon = rightIcon;
    this.slidingLayout = slidingLayout;
    this.tabLayout = tabLayout;
    this.toolbar = toolbar;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with no parent and no attaching, so the root has no container LayoutParams until the
   * caller adds it.
   */
  @NonNull
  public static UnitInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UnitInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflates detached and attaches explicitly. With attachToParent true and a null parent,
    // addView throws a NullPointerException before bind runs.
    View root = inflater.inflate(R.layout.unit_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UnitInfoBinding bind(@NonNull View rootView) {
    // The order of the lookups decides which ID is reported. id is set before each search and left
    // unchanged by the break, so the message always names the first view in this sequence that is
    // absent.
    int id;
    missingId: {
      id = R.id.childContainer;
      android.widget.FrameLayout childContainer = ViewBindings.findChildViewById(rootView, id);
      if (childContainer == null) {
        break missingId;
      }

      id = R.id.composeView;
      androidx.compose.ui.platform.ComposeView composeView = ViewBindings.findChildViewById(rootView, id);
      if (composeView == null) {
        break missingId;
      }

      id = R.id.leftIcon;
      android.widget.ImageView leftIcon = ViewBindings.findChildViewById(rootView, id);
      if (leftIcon == null) {
        break missingId;
      }

      id = R.id.mapContainer;
      android.widget.FrameLayout mapContainer = ViewBindings.findChildViewById(rootView, id);
      if (mapContainer == null) {
        break missingId;
      }

      id = R.id.rightIcon;
      android.widget.ImageView rightIcon = ViewBindings.findChildViewById(rootView, id);
      if (rightIcon == null) {
        break missingId;
      }

      id = R.id.slidingLayout;
      // The generic lookup result is cast to SlidingUpLayoutWithHeader on assignment. A view of
      // another class under this ID throws ClassCastException instead of reaching the missing-view
      // path.
      com.jalberix.bravaro.presentation.support.views.SlidingUpLayoutWithHeader slidingLayout = ViewBindings.findChildViewById(rootView, id);
      if (slidingLayout == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      com.google.android.material.tabs.TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      androidx.appcompat.widget.Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.viewPager;
      androidx.viewpager.widget.ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Construction happens only after all nine lookups succeed. The root cast throws
      // ClassCastException if the root is not a ConstraintLayout.
      return new UnitInfoBinding((androidx.constraintlayout.widget.ConstraintLayout) rootView, childContainer, composeView, leftIcon, mapContainer, rightIcon, slidingLayout, tabLayout, toolbar, viewPager);
    }
    // Reached only through a break. getResourceName throws Resources.NotFoundException if the ID
    // is unknown to the root's Resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
