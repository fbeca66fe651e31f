// A plain stand-in for the app's FAQ library (not served): see the README, "Stand-ins in stubs/".
package startup

/** The FAQ's first start: the list then shows, once, how it is used. */
object FaqStartup {

    var showHint = false
        private set

    fun onFirstStart() {
        showHint = true
    }

    /** The list has shown the hint. */
    fun hintShown() {
        showHint = false
    }
}
