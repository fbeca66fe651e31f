/*
 * Turns counts into the text of analytics events.
 */
package app.format

/** Counts as the analytics events carry them. */
object CountFormatter {
    /**
     * Plain decimal, e.g. 42 becomes "42".
     */
    fun format(count: Int): String = count.toString()
}
