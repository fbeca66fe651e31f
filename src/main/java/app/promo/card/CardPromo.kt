/*
 * Keeps a single boolean flag that decides whether the customizable unit card promo is shown. The
 * check reports true until either the hider or the skipper has written the flag.
 */
package app.promo.card

import android.content.SharedPreferences
import app.error.Error
import util.result.Either
import util.result.UseCase
import util.result.right

/**
 * The promo card of the customizable unit card, at the top of the unit list: shown until the user
 * opens the card settings from it or closes it.
 */
private const val KEY_CARD_PROMO_DONE = "promo_customizable_unit_card_done"

class CardPromoRequiredCheck(private val prefs: SharedPreferences) : UseCase<Boolean>() {
    /**
     * Negates the flag, so a fresh install with nothing stored gives true (show the promo).
     */
    override suspend fun execute(): Either<Error, Boolean> = right(!prefs.getBoolean(KEY_CARD_PROMO_DONE, false))
}

/** The user opened the card settings (or the card's history) from the promo. */
class CardPromoHider(private val prefs: SharedPreferences) : UseCase<Unit>() {
    /**
     * apply() updates the in-memory preferences at once and writes to disk later, so a check run
     * straight after already sees true.
     */
    override suspend fun execute(): Either<Error, Unit> = right(prefs.edit().putBoolean(KEY_CARD_PROMO_DONE, true).apply())
}

/** The user closed the promo without opening the settings: it is not shown again either. */
class CardPromoSkipper(private val prefs: SharedPreferences) : UseCase<Unit>() {
    /**
     * Writes the same key as CardPromoHider, so closing the promo and following it both end it for
     * good.
     */
    override suspend fun execute(): Either<Error, Unit> = right(prefs.edit().putBoolean(KEY_CARD_PROMO_DONE, true).apply())
}
