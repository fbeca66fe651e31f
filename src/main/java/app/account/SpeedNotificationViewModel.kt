package app.account

/** One name/value entry ("n", "v") of an account's list as AccountParser reads it. */
data class SpeedNotificationViewModel(val name: String, val value: String)
