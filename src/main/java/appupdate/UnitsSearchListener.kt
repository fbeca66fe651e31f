/*
 * This is a bare contract with no default bodies, so every implementer must handle all six calls.
 * The title callback may be set to null.
 */
package appupdate

/**
 * A units list inside a tab host that searches it: the host passes on its visibility, resume, the
 * units filter and the typed query, asks for the search hint (with the number of units) and gets
 * later hints through the title listener.
 */
interface UnitsSearchListener {
    fun onVisibilityChanged(show: Boolean)

    fun setTitleListener(callback: Callback?)

    fun onResume()

    fun onUnitsFilterChanged(isActive: Boolean)

    fun onSearchQueryChanged(query: String)

    /** The search field's hint for this many units; null when the screen is detached. */
    fun getSearchHint(unitsCount: Int): String?
}
