/*
 * Five plain menu entry kinds that carry no data of their own.
 */
package app.datemenu

enum class MenuItemType {
    EXPIRATION, CMS_MESSAGES, NOTIFICATIONS, REPORTS, TRACKS
}
