/*
 * Time scale mark: an optional minute label and its offset in dp.
 */
package app.trackplayer

data class TimeScaleMarkUiModel(
    val minuteLabel: String?,
    val offsetInDp: Float
)
