/*
 * Draws a full-width, themed, rounded Material button with an upper-cased label that tells a short
 * click from a long press. The Button's own onClick is left empty. A remembered
 * MutableInteractionSource instead feeds press and release events to one long-running effect, and
 * that effect decides which callback runs. The callbacks are read through updated state, so new
 * lambdas take effect without restarting that effect.
 */
package app.ui.button

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalViewConfiguration
import theme.AppDefaults
import theme.AppTheme
import androidx.compose.ui.text.font.FontWeight
import java.util.Locale
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest

@Composable
fun AppButton(
    text: String,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    onLongClick: () -> Unit = {},
    onClick: () -> Unit,
) {
    // Remembered so the same source survives recomposition; the effect below is keyed to it and
    // would restart if it changed.
    val interactionSource = remember { MutableInteractionSource() }
    val viewConfiguration = LocalViewConfiguration.current
    // rememberUpdatedState keeps the newest lambdas reachable from the running effect, which does
    // not restart when they change.
    val currentOnClick = rememberUpdatedState(onClick)
    val currentOnLongClick = rememberUpdatedState(onLongClick)
    // Tells long presses from clicks: a press held past the long-press timeout fires onLongClick,
    // a release before that fires onClick.
    LaunchedEffect(interactionSource) {
        var isLongClick = false
        // collectLatest cancels the previous interaction's block when a new one arrives. A Release
        // during the delay therefore stops onLongClick from firing. Any other interaction, such as
        // a cancelled press, also cancels the delay and fires nothing.
        interactionSource.interactions.collectLatest { interaction ->
            when (interaction) {
                is PressInteraction.Press -> {
                    // Reset on each new press, so an earlier long press does not suppress this
                    // press's click.
                    isLongClick = false
                    delay(viewConfiguration.longPressTimeoutMillis)
                    isLongClick = true
                    currentOnLongClick.value()
                }

                is PressInteraction.Release -> {
                    // After onLongClick has fired, isLongClick is still true, so this release does
                    // not also fire onClick.
                    if (!isLongClick) currentOnClick.value()
                }
            }
        }
    }

    // Left empty because the effect above handles clicks through the interaction source.
    Button(
        onClick = {},
        modifier = modifier.fillMaxWidth(),
        enabled = enabled,
        interactionSource = interactionSource,
        shape = RoundedCornerShape(AppDefaults.buttonCornerRadius),
        colors =
            androidx.compose.material.ButtonDefaults.buttonColors(
                backgroundColor = AppTheme.colors().buttonBackground,
                contentColor = AppTheme.colors().buttonContent,
                disabledBackgroundColor = AppTheme.colors().disabledButtonBackground,
                disabledContentColor = AppTheme.colors().disabledButtonContent,
            ),
        contentPadding = PaddingValues(AppDefaults.buttonPadding),
    ) {
        // Locale.ROOT keeps the upper-casing the same whatever the device language.
        Text(
            text = text.uppercase(Locale.ROOT),
            fontSize = AppDefaults.buttonTextSize,
            fontWeight = FontWeight.SemiBold,
        )
    }
}
