/*
 * Lists the alert sounds a user can pick, each paired with the string resource used as its label.
 */
package app.settings.choices

import androidx.annotation.StringRes
import online.iotplatform.iotsolution.R

enum class AlertSound(
    @StringRes val labelRes: Int,
) {
    /**
     * NOT_CHOSEN is the first constant, so its ordinal is 0. It carries the no-sound label instead
     * of naming a sound.
     */
    NOT_CHOSEN(labelRes = R.string.no_sound),
    ARPEGGIO(labelRes = R.string.arpeggio),
    CHIME(labelRes = R.string.chime),
    ECHOED_DING(labelRes = R.string.echoed_ding),
    GESTURE(labelRes = R.string.gesture),
    GETS_IN_THE_WAY(labelRes = R.string.gets_in_the_way),
    GRACEFUL(labelRes = R.string.graceful),
    HEY_PAY_SOME_ATTENTION(labelRes = R.string.hey_pay_some_attention),
    JUST_LIKE_THAT(labelRes = R.string.just_like_that),
    SOLEMN(labelRes = R.string.solemn),
    WET(labelRes = R.string.wet),
    FIRE(labelRes = R.string.fire),
}
