/*
 * Builds and shows popup menus for geofences, geofence groups, intervals, units and unit groups.
 * Each menu function inflates a menu resource into a PopupMenu anchored at the end edge of the
 * given view, then adjusts items through the two MenuItem extensions. applyItemTintWithState keeps
 * an item visible but enables or greys it out, while applyItemTintVisible hides the item when its
 * flag is true. Item titles are fixed before tinting, because both extensions rebuild the colored
 * title from the current one. Every menu except the interval menu then forces icons through
 * reflection, attaches the caller's click listener and shows itself.
 */
package app.ui.messages

import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.MenuItem
import android.view.View
import android.widget.PopupMenu
import androidx.core.content.res.ResourcesCompat
import config.FeatureFlags as GeoFenceView
import online.iotplatform.iotsolution.R

// PopupMenu does not show item icons by default; enable them through its internal popup helper.
fun forceShowPopupIcons(popup: PopupMenu) {
    // Reflection reads the private field mPopup and calls setForceShowIcon(true) on the object it
    // holds. getDeclaredMethod only finds methods declared on that object's own runtime class, not
    // inherited ones.
    try {
        val mPopupField = PopupMenu::class.java.getDeclaredField("mPopup")
        mPopupField.isAccessible = true
        val mPopup = mPopupField.get(popup)
        val mPopupClass = mPopup.javaClass
        val setForceIconsShow = mPopupClass.getDeclaredMethod("setForceShowIcon", Boolean::class.javaPrimitiveType)
        setForceIconsShow.invoke(mPopup, true)
    } catch (e: Exception) {
        // Any failure, such as a missing field or method or denied access, is only logged, so the
        // caller goes on to show the menu without forced icons.
        e.printStackTrace()
    }
}

/**
 * Keeps the item visible and sets its enabled state. A disabled item gets both icon and title in
 * disabledColor, while an enabled one gets iconColor on the icon and textColor on the title. A
 * null item or null drawable leaves everything unchanged, including the enabled state.
 */
fun MenuItem?.applyItemTintWithState(
    drawable: Drawable?,
    isDisabled: Boolean,
    iconColor: Int,
    disabledColor: Int,
    textColor: Int,
) {
    val item = this
    if (item != null && drawable != null) {
        item.isEnabled = isDisabled.not()
        // The title is rebuilt as a SpannableString from the item's current title, so a title set
        // just before this call is kept and colored across its full length.
        val title = SpannableString(item.title)
        if (isDisabled) {
            // SRC_IN recolors every drawn pixel of the icon to the given color while keeping its
            // alpha shape.
            drawable.mutate().setColorFilter(disabledColor, PorterDuff.Mode.SRC_IN)
            title.setSpan(ForegroundColorSpan(disabledColor), 0, title.length, 0)
        } else {
            drawable.mutate().setColorFilter(iconColor, PorterDuff.Mode.SRC_IN)
            title.setSpan(ForegroundColorSpan(textColor), 0, title.length, 0)
        }
        item.icon = drawable
        item.title = title
    }
}

/**
 * Tints the icon with iconColor and the title with textColor, and sets visibility from the flag. A
 * null item or null drawable leaves the item untouched.
 */
fun MenuItem?.applyItemTintVisible(drawable: Drawable?, visible: Boolean, iconColor: Int, textColor: Int) {
    val item = this
    if (item != null && drawable != null) {
        // Passing true for visible hides the item, and passing false shows it.
        item.isVisible = visible.not()
        val title = SpannableString(item.title)
        drawable.mutate().setColorFilter(iconColor, PorterDuff.Mode.SRC_IN)
        title.setSpan(ForegroundColorSpan(textColor), 0, title.length, 0)
        item.icon = drawable
        item.title = title
    }
}

internal fun showGeofenceMenu(
    v: View,
    descriptionAvailable: Boolean,
    isViewable: Boolean,
    isEditable: Boolean,
    isLinkAllowed: Boolean,
    isGeofenceCopyAllowed: Boolean,
    listener: PopupMenu.OnMenuItemClickListener,
) {
    val popup = PopupMenu(v.context, v, Gravity.END)
    popup.menuInflater.inflate(R.menu.geofences_crud_menu, popup.menu)

    // Colors are read with a null theme, so no theme is applied when resolving them.
    val primaryTextColor = ResourcesCompat.getColor(v.context.resources, R.color.text_default, null)
    val accentColor = ResourcesCompat.getColor(v.context.resources, R.color.colorPrimary, null)
    val warningColor = ResourcesCompat.getColor(v.context.resources, R.color.text_critical, null)
    val disabledColor = ResourcesCompat.getColor(v.context.resources, R.color.text_disabled, null)

    // The menu resource must contain itemMakeVisibility, because !! throws otherwise. The icon set
    // here is never tinted.
    val itemMakeVisibility = popup.menu?.findItem(R.id.itemMakeVisibility)
    // A viewable geofence offers the make-invisible action, otherwise the make-visible one.
    if (isViewable) {
        itemMakeVisibility!!.setTitle(v.context.getString(R.string.popup_make_geofence_invisible))
        itemMakeVisibility.setIcon(v.context.getDrawable(R.drawable.ic_geofence_invisible))
    } else {
        itemMakeVisibility!!.setTitle(v.context.getString(R.string.popup_make_geofence_visible))
        itemMakeVisibility.setIcon(v.context.getDrawable(R.drawable.ic_geofence_visible))
    }

    // The title is chosen before the tint call below, which rebuilds the colored title from
    // whatever title the item holds at that point.
    val itemShowDescription = popup.menu?.findItem(R.id.itemShowDescription)
    if (descriptionAvailable) {
        itemShowDescription!!.setTitle(v.context.getString(R.string.popup_geofence_show_description))
    } else {
        itemShowDescription!!.setTitle(v.context.getString(R.string.popup_geofence_empty_description))
    }

    // Hidden only when the geofence is neither editable nor described. For example, isEditable
    // false with descriptionAvailable false hides it, while isEditable true with no description
    // shows it under the empty-description title.
    itemShowDescription.applyItemTintVisible(
        v.context.getDrawable(R.drawable.ic_description),
        isEditable.not() && descriptionAvailable.not(),
        accentColor,
        primaryTextColor,
    )
    popup.menu?.findItem(R.id.itemEditGeofence).applyItemTintVisible(
        v.context.getDrawable(R.drawable.ic_edit),
        isEditable.not(),
        accentColor,
        primaryTextColor,
    )
    // Copy stays visible but is greyed out when the geofence is not editable or copying is not
    // allowed. For example, isEditable true with isGeofenceCopyAllowed false gives true, so the
    // item is disabled.
    popup.menu?.findItem(R.id.itemCopyGeofence).applyItemTintWithState(
        v.context.getDrawable(R.drawable.ic_copy),
        isEditable.not() || isGeofenceCopyAllowed.not(),
        accentColor,
        disabledColor,
        primaryTextColor,
    )
    // Hidden when linking is not allowed or when GeoFenceView.isNotificationRestricted() returns
    // true.
    popup.menu?.findItem(R.id.itemCreateNotification).applyItemTintVisible(
        v.context.getDrawable(R.drawable.ic_geofence_notifications),
        isLinkAllowed.not() || GeoFenceView.isNotificationRestricted(),
        accentColor,
        primaryTextColor,
    )
    // Delete takes the warning color on its icon and is hidden for non-editable geofences.
    popup.menu?.findItem(R.id.itemDelete).applyItemTintVisible(
        v.context.getDrawable(R.drawable.ic_geofence_delete),
        isEditable.not(),
        warningColor,
        primaryTextColor,
    )

    forceShowPopupIcons(popup)
    popup.setOnMenuItemClickListener(listener)
    popup.show()
}

/**
 * Follows the same steps as showGeofenceMenu, but isEditable only controls the visibility toggle.
 * The description, edit and delete items follow isGeofenceGroupEditable instead, and there is no
 * copy item handling.
 */
internal fun showGeofenceGroupMenu(
    v: View,
    descriptionAvailable: Boolean,
    isEditable: Boolean,
    isViewable: Boolean,
    isGeofenceGroupEditable: Boolean,
    isLinkAllowed: Boolean,
    listener: PopupMenu.OnMenuItemClickListener,
) {
    val popup = PopupMenu(v.context, v, Gravity.END)
    popup.menuInflater.inflate(R.menu.geofences_group_crud_menu, popup.menu)

    val accentColor = ResourcesCompat.getColor(v.context.resources, R.color.colorPrimary, null)
    val warningColor = ResourcesCompat.getColor(v.context.resources, R.color.text_critical, null)
    val primaryTextColor = ResourcesCompat.getColor(v.context.resources, R.color.text_default, null)

    val itemMakeVisibility = popup.menu?.findItem(R.id.itemMakeVisibility)
    // When not editable, the visibility toggle is hidden entirely. That branch uses ?., so it
    // skips a missing item, whereas the editable branch requires the item through !!.
    if (isEditable) {
        if (isViewable) {
            itemMakeVisibility!!.setTitle(v.context.getString(R.string.popup_make_geofence_invisible))
            itemMakeVisibility.setIcon(v.context.getDrawable(R.drawable.ic_geofence_invisible))
        } else {
            itemMakeVisibility!!.setTitle(v.context.getString(R.string.popup_make_geofence_visible))
            itemMakeVisibility.setIcon(v.context.getDrawable(R.drawable.ic_geofence_visible))
        }
    } else {
        itemMakeVisibility?.isVisible = false
    }

    // itemShowDescription must exist in the group menu resource because of the !! below.
    val itemShowDescription = popup.menu?.findItem(R.id.itemShowDescription)
    if (descriptionAvailable) {
        itemShowDescription!!.setTitle(v.context.getString(R.string.popup_geofence_show_description))
    } else {
        itemShowDescription!!.setTitle(v.context.getString(R.string.popup_geofence_empty_description))
    }

    // Hidden only when the group is not editable and has no description.
    itemShowDescription.applyItemTintVisible(
        v.context.getDrawable(R.drawable.ic_description),
        isGeofenceGroupEditable.not() && descriptionAvailable.not(),
        accentColor,
        primaryTextColor,
    )
    popup.menu?.findItem(R.id.itemEditGeofence).applyItemTintVisible(
        v.context.getDrawable(R.drawable.ic_edit),
        isGeofenceGroupEditable.not(),
        accentColor,
        primaryTextColor,
    )
    popup.menu?.findItem(R.id.itemCreateNotification).applyItemTintVisible(
        v.context.getDrawable(R.drawable.ic_geofence_notifications),
        isLinkAllowed.not() || GeoFenceView.isNotificationRestricted(),
        accentColor,
        primaryTextColor,
    )
    popup.menu?.findItem(R.id.itemDelete).applyItemTintVisible(
        v.context.getDrawable(R.drawable.ic_geofence_delete),
        isGeofenceGroupEditable.not(),
        warningColor,
        primaryTextColor,
    )

    forceShowPopupIcons(popup)
    popup.setOnMenuItemClickListener(listener)
    popup.show()
}

/**
 * No item is tinted here and forceShowPopupIcons is not called; the menu is inflated, given the
 * listener and shown.
 */
internal fun showIntervalMenu(
    v: View,
    listener: PopupMenu.OnMenuItemClickListener,
) {
    val popup = PopupMenu(v.context, v, Gravity.END)
    popup.menuInflater.inflate(R.menu.interval, popup.menu)
    popup.setOnMenuItemClickListener(listener)
    popup.show()
}

/**
 * Every item handled here stays visible and is greyed out when its action is not allowed, except
 * the report item, which the availability check below can hide.
 */
internal fun showUnitGroupMenu(
    v: View,
    isUnitGroupCommandAllowed: Boolean,
    isShareLocationAllowed: Boolean,
    isMakeReportAllowed: Boolean,
    listener: PopupMenu.OnMenuItemClickListener,
) {
    val popup = PopupMenu(v.context, v, Gravity.END)
    popup.menuInflater.inflate(R.menu.unit_group_actions, popup.menu)

    val primaryColor = ResourcesCompat.getColor(v.context.resources, R.color.colorPrimary, null)
    val disabledColor = ResourcesCompat.getColor(v.context.resources, R.color.text_disabled, null)
    val primaryTextColor = ResourcesCompat.getColor(v.context.resources, R.color.text_default, null)

    // Share location is disabled when GeoFenceView.isShareLocationAvailable() is false or
    // isShareLocationAllowed is false.
    popup.menu?.findItem(R.id.itemShareLocation).applyItemTintWithState(
        v.context.getDrawable(R.drawable.ic_popup_share_location),
        GeoFenceView.isShareLocationAvailable().not() || isShareLocationAllowed.not(),
        primaryColor,
        disabledColor,
        primaryTextColor,
    )
    popup.menu?.findItem(R.id.itemSendCommand).applyItemTintWithState(
        v.context.getDrawable(R.drawable.ic_popup_send_command),
        isUnitGroupCommandAllowed.not(),
        primaryColor,
        disabledColor,
        primaryTextColor,
    )
    popup.menu?.findItem(R.id.itemMakeReport).applyItemTintWithState(
        v.context.getDrawable(R.drawable.ic_make_report),
        isMakeReportAllowed.not(),
        primaryColor,
        disabledColor,
        primaryTextColor,
    )
    // The report item first gets its enabled state above and is then hidden here. Inside this
    // branch the negated availability passed as the flag is always true, so the item is always
    // hidden.
    if (GeoFenceView.isMakeReportAvailable().not()) {
        popup.menu?.findItem(R.id.itemMakeReport).applyItemTintVisible(
            v.context.getDrawable(R.drawable.ic_make_report),
            GeoFenceView.isMakeReportAvailable().not(),
            primaryColor,
            primaryTextColor,
        )
    }

    forceShowPopupIcons(popup)
    popup.setOnMenuItemClickListener(listener)
    popup.show()
}

/**
 * Each item is either greyed out by its permission flag or, for build track and report, hidden
 * when GeoFenceView reports the feature unavailable.
 */
internal fun showUnitInfoMenu(
    v: View,
    isUnitCommandAllowed: Boolean,
    isMakeReportAllowed: Boolean,
    isShareLocationAllowed: Boolean,
    canBuildTrack: Boolean,
    listener: PopupMenu.OnMenuItemClickListener,
) {
    val popup = PopupMenu(v.context, v, Gravity.END)
    popup.menuInflater.inflate(R.menu.unit_info_menu, popup.menu)

    val primaryColor = ResourcesCompat.getColor(v.context.resources, R.color.colorPrimary, null)
    val disabledColor = ResourcesCompat.getColor(v.context.resources, R.color.text_disabled, null)
    val primaryTextColor = ResourcesCompat.getColor(v.context.resources, R.color.text_default, null)

    // When GeoFenceView.isBuildTrackAvailable() is true, canBuildTrack enables or disables build
    // track; otherwise the literal true hides it.
    if (GeoFenceView.isBuildTrackAvailable()) {
        popup.menu?.findItem(R.id.itemBuildTrack).applyItemTintWithState(
            v.context.getDrawable(R.drawable.ic_popup_build_track),
            canBuildTrack.not(),
            primaryColor,
            disabledColor,
            primaryTextColor,
        )
    } else {
        popup.menu?.findItem(R.id.itemBuildTrack).applyItemTintVisible(
            v.context.getDrawable(R.drawable.ic_popup_build_track),
            true,
            primaryColor,
            primaryTextColor,
        )
    }
    popup.menu?.findItem(R.id.itemSendCommand).applyItemTintWithState(
        v.context.getDrawable(R.drawable.ic_popup_send_command),
        isUnitCommandAllowed.not(),
        primaryColor,
        disabledColor,
        primaryTextColor,
    )

    // Same pattern as build track: isMakeReportAllowed sets the enabled state when the feature is
    // available, otherwise the item is hidden.
    if (GeoFenceView.isMakeReportAvailable()) {
        popup.menu?.findItem(R.id.itemMakeReport).applyItemTintWithState(
            v.context.getDrawable(R.drawable.ic_make_report),
            isMakeReportAllowed.not(),
            primaryColor,
            disabledColor,
            primaryTextColor,
        )
    } else {
        popup.menu?.findItem(R.id.itemMakeReport).applyItemTintVisible(
            v.context.getDrawable(R.drawable.ic_make_report),
            true,
            primaryColor,
            primaryTextColor,
        )
    }

    // Navigation apps and copy coordinates depend only on isShareLocationAllowed, while share
    // location also needs GeoFenceView.isShareLocationAvailable(). For example, allowed true but
    // unavailable greys out only the share item.
    popup.menu?.findItem(R.id.itemNavigationApps).applyItemTintWithState(
        v.context.getDrawable(R.drawable.ic_popup_navigation_apps),
        isShareLocationAllowed.not(),
        primaryColor,
        disabledColor,
        primaryTextColor,
    )
    popup.menu?.findItem(R.id.itemShareLocation).applyItemTintWithState(
        v.context.getDrawable(R.drawable.ic_popup_share_location),
        GeoFenceView.isShareLocationAvailable().not() || isShareLocationAllowed.not(),
        primaryColor,
        disabledColor,
        primaryTextColor,
    )
    popup.menu?.findItem(R.id.copyCoordinates).applyItemTintWithState(
        v.context.getDrawable(R.drawable.ic_popup_copy_coordinates),
        isShareLocationAllowed.not(),
        primaryColor,
        disabledColor,
        primaryTextColor,
    )

    forceShowPopupIcons(popup)
    popup.setOnMenuItemClickListener(listener)
    popup.show()
}
