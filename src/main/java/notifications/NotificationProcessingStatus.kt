/*
 * In a screen's state, null stands for no save result.
 */
package notifications

/** How saving a notification ended; a trigger screen reports it and is then left. */
enum class NotificationProcessingStatus {
    SUCCESS,
    ERROR
}
