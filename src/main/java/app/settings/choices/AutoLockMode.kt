/*
 * Enumerates the auto-lock options, each with the string resource shown as its label.
 * DISABLED_WITH_CHARGING comes first, so its ordinal is 0.
 */
package app.settings.choices

import androidx.annotation.StringRes
import online.iotplatform.iotsolution.R

enum class AutoLockMode(
    @StringRes val labelRes: Int,
) {
    DISABLED_WITH_CHARGING(labelRes = R.string.settings_autolock_charging),
    DISABLED(labelRes = R.string.settings_autolock_disabled),
    ENABLED(labelRes = R.string.settings_autolock_enabled),
}
