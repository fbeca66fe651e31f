/*
 * Keeps a single boolean flag for the swipe hint; the check gives true until the hider has written
 * it once.
 */
package app.promo.swipe

import android.content.SharedPreferences
import app.error.Error
import util.result.Either
import util.result.UseCase
import util.result.right

/** The hint that a unit row can be swiped off the list: played until the list has shown it once. */
private const val KEY_SWIPE_PROMO_DONE = "promo_monitoring_list_swipe_done"

class SwipePromoRequiredCheck(private val prefs: SharedPreferences) : UseCase<Boolean>() {
    override suspend fun execute(): Either<Error, Boolean> = right(!prefs.getBoolean(KEY_SWIPE_PROMO_DONE, false))
}

class SwipePromoHider(private val prefs: SharedPreferences) : UseCase<Unit>() {
    /**
     * Once written the flag is never cleared here, so the hint stops for good after this call.
     */
    override suspend fun execute(): Either<Error, Unit> = right(prefs.edit().putBoolean(KEY_SWIPE_PROMO_DONE, true).apply())
}
