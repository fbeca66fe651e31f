/*
 * Turns an ApiResult into its value or throws a BackendException, for subclasses only, since both
 * unwrap methods are protected. On success the value is asserted non-null. On failure, known error
 * codes map to fixed messages, and any other code keeps the server's own message.
 */
package app.remote.http

import app.error.BackendException

@Suppress("UNCHECKED_CAST")
open class ResultUnwrapper {

    /** Same as result.unwrapOrThrow(). */
    @JvmName("unwrapResultOrThrow")
    protected fun <T> unwrapOrThrow(result: ApiResult<T>): T = result.unwrapOrThrow()

    protected fun <T> ApiResult<T>.unwrapOrThrow(): T {
        // error is a val, so this null check smart-casts it and error.code below needs no null
        // handling.
        if (error == null) return value!!

        // Example: code 8 throws BackendException(8, "Invalid user name or password") whatever
        // reason the server sent, while code 12 has no case and throws BackendException(12,
        // error.message).
        throw when (error.code) {
            1 -> BackendException(1, "Invalid session")
            2 -> BackendException(2, "Invalid service name")
            3 -> BackendException(3, "Invalid result")
            4 -> BackendException(4, "Invalid input")
            5 -> BackendException(5, "Error performing request")
            6 -> BackendException(6, "Unknown error")
            7 -> BackendException(7, "Access denied")
            8 -> BackendException(8, "Invalid user name or password")
            9 -> BackendException(9, "Authorization server is unavailable")
            10 -> BackendException(10, "Reached limit of concurrent requests")
            11 -> BackendException(11, "Password reset error")
            14 -> BackendException(14, "Billing error")
            1001 -> BackendException(1001, "No messages for selected interval")
            1002 -> BackendException(1002, "Item with such unique property already exists or item cannot be created according to billing restrictions")
            1003 -> BackendException(1003, "Only one request is allowed at the moment")
            1004 -> BackendException(1004, "Limit of messages has been exceeded")
            1005 -> BackendException(1005, "Execution time has exceeded the limit")
            1006 -> BackendException(1006, "Exceeding the limit of attempts to enter a two-factor authorization code")
            1011 -> BackendException(1011, "Your IP has changed or session has expired")
            2014 -> BackendException(2014, "Selected user is a creator for some system objects, thus this user cannot be bound to a new account")
            2015 -> BackendException(2015, "Sensor deleting is forbidden because of using in another sensor or advanced properties of the unit")

            else -> BackendException(error.code, error.message)
        }
    }
}
