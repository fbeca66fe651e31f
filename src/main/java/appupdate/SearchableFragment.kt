/*
 * A tab host drives this contract: it sets the result callback, reads the hint for a given result
 * count and forwards each typed query to filterGroups.
 */
package appupdate

/**
 * A list screen inside a tab host that searches it (the monitoring tabs): the host hands it the
 * typed query, asks for the hint of its search field and gets later hints (with the result count)
 * through the result listener.
 */
interface SearchableFragment {
    fun setResultListener(m: Callback?)

    /** The search field's hint for the given number of results; null when the screen is detached. */
    fun getSearchHint(maxLength: Int): String?

    fun filterGroups(query: String)
}
