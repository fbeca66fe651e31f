/*
 * Enumerates the theme choices (follow system, light, dark), each carrying the string resource
 * used as its label.
 */
package app.settings.choices

import androidx.annotation.StringRes
import online.iotplatform.iotsolution.R

enum class ThemeMode(
    @StringRes val labelRes: Int,
) {
    SYSTEM(labelRes = R.string.settings_theme_mode_system),
    LIGHT(labelRes = R.string.settings_theme_mode_light),
    DARK(labelRes = R.string.settings_theme_mode_dark),
}
