/*
 * Holds the settings screen's destinations as compile-time string constants, so they can be used
 * wherever a constant is required; a destination opens by passing its string, which must match the
 * string its route is registered under.
 */
package app.settings2

/**
 * The destinations the settings screen opens; each names a route of SettingsNavigationGraph.
 */
object SettingsRoute {
    /** The account list, where the user logs out of an account or changes to another. */
    const val Account = "screen_logout"
    /** Sends feedback by e-mail. */
    const val Feedback = "graph_faq"
    const val MapSettings = "graph_map_settings"
    const val NavigationMenu = "screen_navigation_bar_settings"
    /** The unit card configuration. */
    const val UnitView = "graph_unit_card_configuration"
    /** The unit info tab sections. */
    const val InfoSection = "screen_unit_info_tab_settings"
    const val Password = "screen_password_change"
    const val UserMessages = "graph_user_message"
}
