/*
 * Binds the settings screen layout to typed view references. The inflate methods build the view
 * tree from the layout resource and pass its root to bind. bind finds each required child by ID
 * and hands them all to the private constructor, so callers read widgets through final fields
 * instead of searching the tree. Lookups happen only once, in bind; if any required child is
 * absent, no object is built and a NullPointerException names the first absent ID. IDs come from
 * more than one R class, so the layout and those classes must agree.
 */
package com.jalberix.bravaro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Group;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalberix.bravaro.R;
import com.jalberix.bravaro.presentation.support.views.TitleSubtitleView;

/**
 * Instances never change once built: every field is final and set once in the constructor. The
 * constructor is private, so bind is the only way to get one.
 */
public final class ControllerSettingsBinding implements ViewBinding {
  /**
   * Root of the inflated tree, returned by getRoot. bind casts the root to CoordinatorLayout, so a
   * root of any other type fails with ClassCastException.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final TitleSubtitleView activeScreenSection;

  @NonNull
  public final View bottomNotificationsInfoBlockDivider;

  @NonNull
  public final TitleSubtitleView changePassword;

  @NonNull
  public final SwitchCompat displayNotificationsSwitch;

  @NonNull
  public final TitleSubtitleView documentation;

  @NonNull
  public final ImageView expirationAlertBadge;

  /**
   * A ConstraintLayout Group: setting its visibility changes the visibility of the views it
   * references rather than drawing anything itself.
   */
  @NonNull
  public final Group expirationAlertGroup;

  @NonNull
  public final TextView expirationMessage;

  @NonNull
  public final TitleSubtitleView feedBack;

  @NonNull
  public final FrameLayout feedbackBottomSpace;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final FrameLayout geofencesAsAddresses;

  @NonNull
  public final SwitchCompat geofencesAsAddressesSwitch;

  @NonNull
  public final TextView helpSettingsBlockTextView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ImageView infoMessageChevron;

  @NonNull
  public final TextView infoMessageTextView;

  @NonNull
  public final FrameLayout infoMessages;

  /**
   * Another Group; its visibility carries over to its referenced views in the same way as
   * expirationAlertGroup.
   */
  @NonNull
  public final Group infoMessagesGroup;

  @NonNull
  public final TitleSubtitleView bralaVia;

  @NonNull
  public final TextView interfacesSettingsTextView;

  /**
   * Typed as CardView, so callers get card-specific API; if the view with this ID is of another
   * type, the lookup in bind fails with ClassCastException.
   */
  @NonNull
  public final CardView logoutButton;

  @NonNull
  public final TitleSubtitleView mapSettings;

  @NonNull
  public final TitleSubtitleView navigationBar;

  @NonNull
  public final FrameLayout notificationsBlock;

  @NonNull
  public final TextView notificationsInfoTextView;

  @NonNull
  public final TextView notificationsSettingsTextView;

  @NonNull
  public final SwitchCompat notificationsSwitch;

  @NonNull
  public final TextView otherSettingsBlockTextView;

  @NonNull
  public final TitleSubtitleView ringtonesSection;

  @NonNull
  public final ScrollView scrollView;

  /**
   * The same object as rootView, exposed publicly. bind fills it by casting the root rather than
   * by looking it up.
   */
  @NonNull
  public final CoordinatorLayout settingsCoordinator;

  @NonNull
  public final TextView tapToChangeAccountTextView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final View topNotificationsSettingDivider;

  @NonNull
  public final View topOtherBlockDivider;

  @NonNull
  public final FrameLayout unitHistory;

  @NonNull
  public final TextView unreadMessagesCountTextView;

  @NonNull
  public final TextView userName;

  @NonNull
  public final ImageView userNameIcon;

  @NonNull
  public final TextView version;

  /**
   * Called only from bind after every lookup has succeeded, so each argument is non-null. Long
   * runs of parameters share a type, such as TitleSubtitleView and TextView, so a swapped pair
   * would still compile; the argument order in bind must match this list exactly.
   */
  private ControllerSettingsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull TitleSubtitleView activeScreenSection,
      @NonNull View bottomNotificationsInfoBlockDivider,
      @NonNull TitleSubtitleView changePassword, @NonNull SwitchCompat displayNotificationsSwitch,
      @NonNull TitleSubtitleView documentation, @NonNull ImageView expirationAlertBadge,
      @NonNull Group expirationAlertGroup, @NonNull TextView expirationMessage,
      @NonNull TitleSubtitleView feedBack, @NonNull FrameLayout feedbackBottomSpace,
      @NonNull FrameLayout frameLayout, @NonNull FrameLayout geofencesAsAddresses,
      @NonNull SwitchCompat geofencesAsAddressesSwitch,
      @NonNull TextView helpSettingsBlockTextView, @NonNull ImageView imageView,
      @NonNull ImageView infoMessageChevron, @NonNull TextView infoMessageTextView,
      @NonNull FrameLayout infoMessages, @NonNull Group infoMessagesGroup,
      @NonNull TitleSubtitleView bralaVia, @NonNull TextView interfacesSettingsTextView,
      @NonNull CardView logoutButton, @NonNull TitleSubtitleView mapSettings,
      @NonNull TitleSubtitleView navigationBar, @NonNull FrameLayout notificationsBlock,
      @NonNull TextView notificationsInfoTextView, @NonNull TextView notificationsSettingsTextView,
      @NonNull SwitchCompat notificationsSwitch, @NonNull TextView otherSettingsBlockTextView,
      @NonNull TitleSubtitleView ringtonesSection, @NonNull ScrollView scrollView,
      @NonNull CoordinatorLayout settingsCoordinator,
      @NonNull TextView tapToChangeAccountTextView, @NonNull Toolbar toolbar,
      @NonNull View topNotificationsSettingDivider, @NonNull View topOtherBlockDivider,
      @NonNull FrameLayout unitHistory, @NonNull TextView unreadMessagesCountTextView,
      @NonNull TextView userName, @NonNull ImageView userNameIcon, @NonNull TextView version) {
    // Plain field assignments. No view is configured here, so creating a binding has no visual
    // side effect.
    this.rootView = rootView;
    this.activeScreenSection = activeScreenSection;
    this.bottomNotificationsInfoBlockDivider = bottomNotificationsInfoBlockDivider;
    this.changePassword = changePassword;
    this.displayNotificationsSwitch = displayNotificationsSwitch;
    this.documentation = documentation;
    this.expirationAlertBadge = expirationAlertBadge;
    this.expirationAlertGroup = expirationAlertGroup;
    this.expirationMessage = expirationMessage;
    this.feedBack = feedBack;
    this.feedbackBottomSpace = feedbackBottomSpace;
    this.frameLayout = frameLayout;
    this.geofencesAsAddresses = geofencesAsAddresses;
    this.geofencesAsAddressesSwitch = geofencesAsAddressesSwitch;
    this.helpSettingsBlockTextView = helpSettingsBlockTextView;
    this.imageView = imageView;
    this.infoMessageChevron = infoMessageChevron;
    this.infoMessageTextView = infoMessageTextView;
    this.infoMessages = infoMessages;
    this.infoMessagesGroup = infoMessagesGroup;
    this.bralaVia = bralaVia;
    this.interfacesSettingsTextView = interfacesSettingsTextView;
    this.logoutButton = logoutButton;
    this.mapSettings = mapSettings;
    this.navigationBar = navigationBar;
    this.notificationsBlock = notificationsBlock;
    this.notificationsInfoTextView = notificationsInfoTextView;
    this.notificationsSettingsTextView = notificationsSettingsTextView;
    this.notificationsSwitch = notificationsSwitch;
    this.otherSettingsBlockTextView = otherSettingsBlockTextView;
    this.ringtonesSection = ringtonesSection;
    this.scrollView = scrollView;
    this.settingsCoordinator = settingsCoordinator;
    this.tapToChangeAccountTextView = tapToChangeAccountTextView;
    this.toolbar = toolbar;
    this.topNotificationsSettingDivider = topNotificationsSettingDivider;
    this.topOtherBlockDivider = topOtherBlockDivider;
    this.unitHistory = unitHistory;
    this.unreadMessagesCountTextView = unreadMessagesCountTextView;
    this.userName = userName;
    this.userNameIcon = userNameIcon;
    this.version = version;
  }

  /**
   * Meets the ViewBinding contract with the narrower CoordinatorLayout return type, so callers get
   * the concrete root without a cast.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Builds a detached tree. With no parent, LayoutInflater creates no layout params for the root,
   * so the caller must attach it and supply them.
   */
  @NonNull
  public static ControllerSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ControllerSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToParent false but still passes parent, so LayoutInflater builds
    // the root's layout params from its layout_ attributes. Attaching is done separately below, so
    // the returned root is the inflated view and not the parent.
    View root = inflater.inflate(R.layout.controller_settings, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // If bind throws here, a root already added to parent by the step above stays attached.
    return bind(root);
  }

  /**
   * Accepts any already-inflated instance of this layout, from inflate or from elsewhere; it only
   * reads views and never changes the tree.
   */
  @NonNull
  public static ControllerSettingsBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out
    // of the block so its ID can be reported.
    int id;
    // A successful pass returns from inside this block, so the code after it runs only after a
    // break. The label shares its name with the String declared below, but labels and local
    // variables live in separate namespaces, so the two do not clash.
    missingId: {
      // IDs come from several R classes: this module's R, online.iotplatform.iotsolution.R and
      // com.jalberix.faq.R. Each reference must resolve to the ID that the layout actually assigns.
      id = online.iotplatform.iotsolution.R.id.activeScreenSection;
      // findChildViewById is generic, so its result is cast to TitleSubtitleView at this
      // assignment. A view with this ID but a different type throws ClassCastException instead of
      // producing the missing-view error.
      TitleSubtitleView activeScreenSection = ViewBindings.findChildViewById(rootView, id);
      if (activeScreenSection == null) {
        break missingId;
      }

      id = R.id.bottomNotificationsInfoBlockDivider;
      View bottomNotificationsInfoBlockDivider = ViewBindings.findChildViewById(rootView, id);
      if (bottomNotificationsInfoBlockDivider == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.changePassword;
      TitleSubtitleView changePassword = ViewBindings.findChildViewById(rootView, id);
      if (changePassword == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.displayNotificationsSwitch;
      SwitchCompat displayNotificationsSwitch = ViewBindings.findChildViewById(rootView, id);
      if (displayNotificationsSwitch == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.documentation;
      TitleSubtitleView documentation = ViewBindings.findChildViewById(rootView, id);
      if (documentation == null) {
        break missingId;
      }

      id = R.id.expirationAlertBadge;
      ImageView expirationAlertBadge = ViewBindings.findChildViewById(rootView, id);
      if (expirationAlertBadge == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.expirationAlertGroup;
      Group expirationAlertGroup = ViewBindings.findChildViewById(rootView, id);
      if (expirationAlertGroup == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.expirationMessage;
      TextView expirationMessage = ViewBindings.findChildViewById(rootView, id);
      if (expirationMessage == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.feedBack;
      TitleSubtitleView feedBack = ViewBindings.findChildViewById(rootView, id);
      if (feedBack == null) {
        break missingId;
      }

      id = R.id.feedbackBottomSpace;
      FrameLayout feedbackBottomSpace = ViewBindings.findChildViewById(rootView, id);
      if (feedbackBottomSpace == null) {
        break missingId;
      }

      id = R.id.frameLayout;
      FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.geofencesAsAddresses;
      FrameLayout geofencesAsAddresses = ViewBindings.findChildViewById(rootView, id);
      if (geofencesAsAddresses == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.geofencesAsAddressesSwitch;
      SwitchCompat geofencesAsAddressesSwitch = ViewBindings.findChildViewById(rootView, id);
      if (geofencesAsAddressesSwitch == null) {
        break missingId;
      }

      id = R.id.helpSettingsBlockTextView;
      TextView helpSettingsBlockTextView = ViewBindings.findChildViewById(rootView, id);
      if (helpSettingsBlockTextView == null) {
        break missingId;
      }

      // This ID comes from com.jalberix.faq.R, not this module's R.
      id = com.jalberix.faq.R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.infoMessageChevron;
      ImageView infoMessageChevron = ViewBindings.findChildViewById(rootView, id);
      if (infoMessageChevron == null) {
        break missingId;
      }

      id = R.id.infoMessageTextView;
      TextView infoMessageTextView = ViewBindings.findChildViewById(rootView, id);
      if (infoMessageTextView == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.infoMessages;
      FrameLayout infoMessages = ViewBindings.findChildViewById(rootView, id);
      if (infoMessages == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.infoMessagesGroup;
      Group infoMessagesGroup = ViewBindings.findChildViewById(rootView, id);
      if (infoMessagesGroup == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.bralaVia;
      TitleSubtitleView bralaVia = ViewBindings.findChildViewById(rootView, id);
      if (bralaVia == null) {
        break missingId;
      }

      id = R.id.interfacesSettingsTextView;
      TextView interfacesSettingsTextView = ViewBindings.findChildViewById(rootView, id);
      if (interfacesSettingsTextView == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.logoutButton;
      CardView logoutButton = ViewBindings.findChildViewById(rootView, id);
      if (logoutButton == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.mapSettings;
      TitleSubtitleView mapSettings = ViewBindings.findChildViewById(rootView, id);
      if (mapSettings == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.navigationBar;
      TitleSubtitleView navigationBar = ViewBindings.findChildViewById(rootView, id);
      if (navigationBar == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.notificationsBlock;
      FrameLayout notificationsBlock = ViewBindings.findChildViewById(rootView, id);
      if (notificationsBlock == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.notificationsInfoTextView;
      TextView notificationsInfoTextView = ViewBindings.findChildViewById(rootView, id);
      if (notificationsInfoTextView == null) {
        break missingId;
      }

      id = R.id.notificationsSettingsTextView;
      TextView notificationsSettingsTextView = ViewBindings.findChildViewById(rootView, id);
      if (notificationsSettingsTextView == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.notificationsSwitch;
      SwitchCompat notificationsSwitch = ViewBindings.findChildViewById(rootView, id);
      if (notificationsSwitch == null) {
        break missingId;
      }

      id = R.id.otherSettingsBlockTextView;
      TextView otherSettingsBlockTextView = ViewBindings.findChildViewById(rootView, id);
      if (otherSettingsBlockTextView == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.ringtonesSection;
      TitleSubtitleView ringtonesSection = ViewBindings.findChildViewById(rootView, id);
      if (ringtonesSection == null) {
        break missingId;
      }

      // This ID also comes from com.jalberix.faq.R.
      id = com.jalberix.faq.R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      // The root is taken by cast because findChildViewById searches only the root's descendants,
      // never the root itself. A root that is not a CoordinatorLayout throws ClassCastException
      // here, but only after every lookup above has succeeded.
      CoordinatorLayout settingsCoordinator = (CoordinatorLayout) rootView;

      id = online.iotplatform.iotsolution.R.id.tapToChangeAccountTextView;
      TextView tapToChangeAccountTextView = ViewBindings.findChildViewById(rootView, id);
      if (tapToChangeAccountTextView == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.topNotificationsSettingDivider;
      View topNotificationsSettingDivider = ViewBindings.findChildViewById(rootView, id);
      if (topNotificationsSettingDivider == null) {
        break missingId;
      }

      id = R.id.topOtherBlockDivider;
      View topOtherBlockDivider = ViewBindings.findChildViewById(rootView, id);
      if (topOtherBlockDivider == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.unitHistory;
      FrameLayout unitHistory = ViewBindings.findChildViewById(rootView, id);
      if (unitHistory == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.unreadMessagesCountTextView;
      TextView unreadMessagesCountTextView = ViewBindings.findChildViewById(rootView, id);
      if (unreadMessagesCountTextView == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.userName;
      TextView userName = ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      id = R.id.userNameIcon;
      ImageView userNameIcon = ViewBindings.findChildViewById(rootView, id);
      if (userNameIcon == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.version;
      TextView version = ViewBindings.findChildViewById(rootView, id);
      if (version == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. rootView is cast again for the private field, so
      // rootView and settingsCoordinator are the same object.
      return new ControllerSettingsBinding((CoordinatorLayout) rootView, activeScreenSection,
          bottomNotificationsInfoBlockDivider, changePassword, displayNotificationsSwitch,
          documentation, expirationAlertBadge, expirationAlertGroup, expirationMessage, feedBack,
          feedbackBottomSpace, frameLayout, geofencesAsAddresses, geofencesAsAddressesSwitch,
          helpSettingsBlockTextView, imageView, infoMessageChevron, infoMessageTextView,
          infoMessages, infoMessagesGroup, bralaVia, interfacesSettingsTextView, logoutButton,
          mapSettings, navigationBar, notificationsBlock, notificationsInfoTextView,
          notificationsSettingsTextView, notificationsSwitch, otherSettingsBlockTextView,
          ringtonesSection, scrollView, settingsCoordinator, tapToChangeAccountTextView, toolbar,
          topNotificationsSettingDivider, topOtherBlockDivider, unitHistory,
          unreadMessagesCountTextView, userName, userNameIcon, version);
    }
    // getResourceName returns the full package:type/entry form of the last ID tried. For example,
    // if documentation and version were both absent, the break at documentation fires first, only
    // its name is reported, and version is never searched.
    String missingId = rootView.getResources().getResourceName(id);
    // A layout without a required child fails here at bind time rather than later on first field
    // access. NullPointerException is unchecked, so callers are not forced to catch it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
