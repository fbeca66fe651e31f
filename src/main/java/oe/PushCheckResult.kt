package oe

/** What the server says about this device's push registration. */
sealed class PushCheckResult {
    /** Pushes are turned off for this user. */
    object Disabled : PushCheckResult()

    /** The device's token is registered. */
    object Registered : PushCheckResult()

    /** Pushes are on but this device is not registered yet. */
    object NotRegistered : PushCheckResult()
}
