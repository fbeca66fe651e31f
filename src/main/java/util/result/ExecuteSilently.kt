/*
 * Calls execute(onResult) with an empty callback and drops the returned Job.
 */
package util.result

/**
 * Runs the use case for its effect only: the result, success or failure, is not looked at.
 */
fun <T> UseCase<T>.executeSilently() {
    execute { }
}
