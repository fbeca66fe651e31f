/*
 * Holds either an Error or a value, never both; isSuccess is true exactly when error is null.
 */
package app.remote.http

import com.jalberix.bravaro.remote.model.Error

class ApiResult<T> {
    val error: Error?
    val value: T?

    constructor(error: Error) {
        this.error = error
        this.value = null
    }

    constructor(value: T) {
        this.error = null
        this.value = value
    }

    val isSuccess: Boolean
        get() = error == null
}
