/*
 * Runs the report callback, then the collapse callback, per click.
 */
package app.trackplayer2

class ExecuteReportAction(
    private val onExecuteReport: () -> Unit,
    private val onCollapse: () -> Unit
) {

    fun runCallbacks() {
        onExecuteReport()
        onCollapse()
    }

}
