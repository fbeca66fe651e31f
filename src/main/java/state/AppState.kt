/*
 * Keeps one flag shared by the whole process.
 */
package state

/**
 * Whether the app has a session to show data for: set when a login or a restored session
 * opens the root screen, cleared when the session ends.
 */
object AppState {
    /**
     * Volatile, so a value set on one thread is seen by reads on any other.
     */
    @Volatile
    private var ready = false

    fun isReady(): Boolean = ready

    fun setReady(ready: Boolean) {
        this.ready = ready
    }
}
