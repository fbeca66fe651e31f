/*
 * Receives a unit card's delete, settings and history button clicks.
 */
package monitoring

interface UnitActionListener {

    fun onDeleteClick()

    fun onSettingsClick()

    fun onHistoryClick()
}
