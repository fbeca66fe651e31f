/*
 * Runs the tutorial callback, then the collapse callback, per click.
 */
package app.trackplayer2

class CollapseAndTutorialAction(
    private val onTutorial: () -> Unit,
    private val onCollapse: () -> Unit
) {

    fun runCallbacks() {
        onTutorial()
        onCollapse()
    }

}
