/*
 * Records where the card settings were opened from; value is sent to analytics.
 */
package app.unitcard.configuration

enum class CameFromSource(val value: String) {
    CAME_FROM_MONITORING_MENU("list"),
    CAME_FROM_SETTINGS_SCREEN("settings"),
    CAME_FROM_PROMO("promo")
}
