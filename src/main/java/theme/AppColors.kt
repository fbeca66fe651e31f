/*
 * Declares fixed colours as an object, a palette object and top-level values. Many members are
 * aliases, so one colour has several names, and changing a source value moves its aliases with it.
 */
package theme

import androidx.compose.ui.graphics.Color

/** Fixed colours that do not change with the light/dark mode. */
object AppColors {
    val primary = Color(0xFF0096E6)
    val error = Color(0xFFE53935)
    /**
     * Aliases share the source's value. Literal copies differ: snackbarBackground() repeats
     * error's colour and must be changed separately.
     */
    val errorColor = error
    val focusedColor = primary
    val containerColor = Color.Transparent
    val iconTint = Color(0xFF9E9E9E)
    fun iconTint() = iconTint
    val iconColor = iconTint
    val checkmark = primary
    val border = Color(0xFFBDBDBD)
    val overlay = Color(0x99000000)
    val radioSelected = primary
    val radioUnselected = Color(0xFF9E9E9E)
    val uncheckedThumb = Color(0xFFF1F1F1)
    val snackbarInfoBackground = Color(0xFF323232)
    fun snackbarBackground() = Color(0xFFE53935)

    fun checkboxOn() = primary
    fun checkboxOff() = Color(0xFF9E9E9E)
    fun inactiveIcon() = Color(0xFFBDBDBD)
    fun widgetBorder() = Color(0xFFE0E0E0)
    fun ignitionOnBackground() = Color(0xFFE8F5E9)
    fun ignitionOffBackground() = Color(0xFFF5F5F5)
    fun successText() = Color(0xFF2E7D32)
    fun successIcon() = Color(0xFF43A047)
    fun errorText() = Color(0xFFC62828)
    fun errorIcon() = error

    /** Event buttons on the track timeline: normal, alarm and registered events, plain and pressed. */
    fun normalNormal() = Color(0xFF0096E6)
    fun normalPressed() = Color(0xFF006EA9)
    fun alarmNormal() = Color(0xFFE53935)
    fun alarmPressed() = Color(0xFFB71C1C)
    fun registeredNormal() = Color(0xFF7E57C2)
    fun registeredPressed() = Color(0xFF512DA8)

    fun red() = Color(0xFFE53935)
    fun green() = Color(0xFF43A047)
    fun blue() = Color(0xFF1E88E5)
    fun yellow() = Color(0xFFFDD835)
    fun purple() = Color(0xFF8E24AA)
    fun gray() = Color(0xFF9E9E9E)
}

object AppPalette {
    /**
     * Same value as AppColors.uncheckedThumb but declared separately, so the two do not follow
     * each other.
     */
    val switchUncheckedThumb = Color(0xFFF1F1F1)
}

val iconActiveColor = Color(0xFF0096E6)
val iconInactiveColor = Color(0xFF9E9E9E)
val SelectedIconBackground = Color(0xFFE3F2FD)

/** Track event marker colours as ARGB values for the map engines. */
fun alarmPrimaryColor(): Long = 0xFFE53935
fun alarmSecondaryColor(): Long = 0xFFFFCDD2
fun fuelPrimaryColor(): Long = 0xFFFB8C00
fun fuelSecondaryColor(): Long = 0xFFFFE0B2
fun normalPrimaryColor(): Long = 0xFF0096E6
fun normalSecondaryColor(): Long = 0xFFB3E5FC
