/*
 * Tabs of the notification settings screen; the presenter stores their ordinals, so declaration
 * order matters.
 */
package app.notifications

enum class NotificationTab {
    HISTORY,
    TEMPLATES,
}
