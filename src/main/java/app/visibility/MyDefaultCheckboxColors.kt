/*
 * Supplies the colors a Material checkbox uses for its box, border and checkmark. Each color is
 * picked from the constructor colors by whether the checkbox is enabled and by its toggle state.
 * When enabled, box and border colors fade to their target with a tween: 100 ms when moving to Off
 * and 50 ms otherwise. When disabled, they switch at once. The checkmark color is always animated
 * the same way, whether or not the checkbox is enabled.
 */
package app.visibility

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.tween
import androidx.compose.material.CheckboxColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.state.ToggleableState
import androidx.compose.ui.unit.dp

internal class MyDefaultCheckboxColors(
    private val checkmarkOnColor: Color,
    private val checkmarkOffColor: Color,
    private val checkedBoxColor: Color,
    private val checkedBoxOffColor: Color,
    private val uncheckedBoxOnColor: Color,
    private val uncheckedBoxOffColor: Color,
    private val uncheckedBoxIndeterminateColor: Color,
    private val checkedBorderOnColor: Color,
    private val checkedBorderOffColor: Color,
    private val uncheckedBorderColor: Color,
    private val uncheckedBorderIndeterminateColor: Color,
) : CheckboxColors {

    /**
     * These two values are used below as tween durations in milliseconds: alphaDisabled (50) for
     * On and Indeterminate, alphaEnabled (100) for Off.
     */
    private val alphaDisabled = 50
    private val alphaEnabled = 100
    private val defaultAlpha = alphaEnabled
    private val checkboxSize = 24.0.dp
    private val borderWidth = 2.0.dp
    private val checkmarkSize = 20.0.dp
    private val checkmarkStrokeWidth = 2.0.dp
    private val boxCornerRadius = 2.0.dp

    @Composable
    override fun boxColor(enabled: Boolean, state: ToggleableState): State<Color> {
        // When enabled, On and Indeterminate share one box color; when disabled, each of the three
        // states has its own color.
        val color = if (enabled) {
            when (state) {
                ToggleableState.On, ToggleableState.Indeterminate -> checkedBoxColor
                ToggleableState.Off -> checkedBoxOffColor
            }
        } else {
            when (state) {
                ToggleableState.On -> uncheckedBoxOnColor
                ToggleableState.Indeterminate -> uncheckedBoxIndeterminateColor
                ToggleableState.Off -> uncheckedBoxOffColor
            }
        }
        // Example: an enabled box moving to Off animates to checkedBoxOffColor over 100 ms, while
        // moving to On takes 50 ms. Disabled colors skip animation through rememberUpdatedState,
        // so they change immediately.
        return if (enabled) {
            animateColorAsState(
                targetValue = color,
                animationSpec = tween(
                    durationMillis = if (state == ToggleableState.Off) alphaEnabled else alphaDisabled
                )
            )
        } else {
            rememberUpdatedState(color)
        }
    }

    @Composable
    override fun borderColor(enabled: Boolean, state: ToggleableState): State<Color> {
        val color = if (enabled) {
            when (state) {
                ToggleableState.On, ToggleableState.Indeterminate -> checkedBorderOnColor
                ToggleableState.Off -> checkedBorderOffColor
            }
        } else {
            // When disabled, On and Off share one border color and only Indeterminate differs.
            when (state) {
                ToggleableState.On, ToggleableState.Off -> uncheckedBorderColor
                ToggleableState.Indeterminate -> uncheckedBorderIndeterminateColor
            }
        }
        return if (enabled) {
            animateColorAsState(
                targetValue = color,
                animationSpec = tween(
                    durationMillis = if (state == ToggleableState.Off) alphaEnabled else alphaDisabled
                )
            )
        } else {
            rememberUpdatedState(color)
        }
    }

    @Composable
    override fun checkmarkColor(state: ToggleableState): State<Color> {
        // There is no enabled flag, so the checkmark animates even on a disabled checkbox: Off
        // uses checkmarkOffColor, and On and Indeterminate use checkmarkOnColor.
        return animateColorAsState(
            targetValue = if (state == ToggleableState.Off) checkmarkOffColor else checkmarkOnColor,
            animationSpec = tween(
                durationMillis = if (state == ToggleableState.Off) alphaEnabled else alphaDisabled
            )
        )
    }
}
