/*
 * A single-method callback that hands one String result to its implementer.
 */
package appupdate

interface Callback {
    /**
     * The only method, so the result carries no separate error signal.
     */
    fun onResult(array: String)
}
