package ge

/** Who sends a feedback text and from where: the user, the server, the app version and the device. */
data class FeedbackInfo(
    val userId: Long,
    val userName: String,
    val server: String,
    val appVersion: String,
    val device: String
)
