/*
 * An item is just a tab number plus flags, and its title and icon are looked up from that number
 * when drawn. The companion holds the build's custom tab settings, read once from BuildConfig.
 */
package navigation

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.jalberix.bravaro.BuildConfig as AppBuildConfig
import online.iotplatform.iotsolution.R

/**
 * One tab of the root screen's navigation bar. The id is the tab number the root screen opens
 * (0 map, 1 monitoring, 2 reports, 3 notifications, 4 geofences, 5 dashboard, 6 settings,
 * 7 remote apps, 8 video, 9 tracks); type is the same number, as the menu settings name it.
 */
class NavigationItem(
    val id: Int,
    val isAvailable: Boolean = true,
    val isEnabled: Boolean = true,
    val isTrackMe: Boolean = false,
) {
    /**
     * The same value as id; nothing stores it separately.
     */
    val type: Int
        get() = id

    /**
     * An id without an entry, such as 12, falls back to the app name.
     */
    fun title(context: Context): String = context.getString(titles[id] ?: R.string.app_name)

    /**
     * Unknown ids fall back to the map icon.
     */
    fun icon(context: Context): Drawable? = ContextCompat.getDrawable(context, icons[id] ?: R.drawable.ic_nav_map)

    /**
     * Companion properties initialize in source order when the class is first used, so customMenu
     * must stay above the properties that read it. When CUSTOM_MENU_ITEM is set, it must be JSON
     * object text, because it is parsed at that moment.
     */
    companion object {
        /**
         * The build's tab 7 (BuildConfig.CUSTOM_MENU_ITEM, {"name": ..., "url": ..., "external": ...}):
         * null in a build without it, and tab 7 is then not offered.
         */
        private val customMenu: JsonObject? = AppBuildConfig.CUSTOM_MENU_ITEM?.let { JsonParser.parseString(it).asJsonObject }

        /** The name and address of the web page tab 7 shows (CustomController). */
        val customMenuName: String = customMenu?.get("name")?.asString.orEmpty()
        // A key missing from the object, or no custom menu at all, gives "". packageName starts as
        // this same URL.
        val customMenuUrl: String = customMenu?.get("url")?.asString.orEmpty()

        /** True when the remote-apps tab leaves the app for packageName instead of opening a screen. */
        @JvmStatic
        var isNeedLaunchRemoteApps: Boolean = customMenu?.get("external")?.asBoolean == true

        /** Address (package or URL) the remote-apps tab opens when isNeedLaunchRemoteApps is true. */
        @JvmStatic
        var packageName: String = customMenuUrl

        /** Same flag as isNeedLaunchRemoteApps, as the tab bar reads it. */
        fun isAvailable(): Boolean = isNeedLaunchRemoteApps

        // Keys follow the tab numbering used by id; titles and icons both cover the same numbers,
        // 0 to 9.
        private val titles = mapOf(
            0 to R.string.map,
            1 to R.string.monitoring,
            2 to R.string.reports,
            3 to R.string.notifications,
            4 to R.string.geofences,
            5 to R.string.dashboard,
            6 to R.string.settings,
            7 to R.string.remote_apps,
            8 to R.string.video,
            9 to R.string.tracks,
        )

        private val icons = mapOf(
            0 to R.drawable.ic_nav_map,
            1 to R.drawable.ic_nav_monitoring,
            2 to R.drawable.ic_nav_reports,
            3 to R.drawable.ic_nav_notifications,
            4 to R.drawable.ic_nav_geofences,
            5 to R.drawable.ic_nav_dashboard,
            6 to R.drawable.ic_nav_settings,
            7 to R.drawable.ic_nav_remote_apps,
            8 to R.drawable.ic_nav_video,
            9 to R.drawable.ic_nav_tracks,
        )
    }
}
