/*
 * Runs the legend callback, then the collapse callback, per click.
 */
package app.trackplayer2

class LegendAction(
    private val onLegend: () -> Unit,
    private val onCollapse: () -> Unit
) {

    fun runCallbacks() {
        onLegend()
        onCollapse()
    }

}
