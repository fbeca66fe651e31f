/*
 * Playback speed choices, each carrying an integer multiplier from 1 to 1000.
 */
package app.trackplayer

enum class PlaybackSpeed(val multiplier: Int) {
    X1(1),
    X25(25),
    X100(100),
    X500(500),
    X1000(1000)
}
