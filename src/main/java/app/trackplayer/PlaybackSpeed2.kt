/*
 * Lists the track player's playback multipliers, from 1x to 16x, each one doubling the last.
 */
package app.trackplayer

enum class PlaybackSpeed2(val speed: Int) {
    /**
     * first() and last() depend on this ascending order, giving X1 and X16.
     */
    X1(1), X2(2), X4(4), X8(8), X16(16);

    companion object {
        fun first() = values().first()
        fun last() = values().last()
    }
}
