/*
 * Three outcomes of a load: finished with data, finished with nothing found, or failed.
 */
package app.trackevents

enum class LoadStatus {
    DONE, NO_DATA, ERROR
}
