/*
 * Draws one toggle as an outlined button whose colours swap with isToggleOn. It holds no state of
 * its own, so the caller keeps the on value and flips it in onToggleButtonClick.
 */
package com.jalberix.bravaro.presentation.compose.component.button

import androidx.compose.material.ButtonDefaults
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import theme.AppTheme

/** One button of a pair of which one is on: filled with the primary colour when on, outlined when off. */
@Composable
fun AppToggleButton(
    modifier: Modifier = Modifier,
    text: String,
    isToggleOn: Boolean,
    onToggleButtonClick: () -> Unit,
) {
    OutlinedButton(
        modifier = modifier,
        onClick = onToggleButtonClick,
        colors = ButtonDefaults.outlinedButtonColors(
            backgroundColor = if (isToggleOn) AppTheme.colors.primary else AppTheme.colors.background,
            contentColor = if (isToggleOn) AppTheme.colors.onPrimary else AppTheme.colors.primary,
        ),
    ) {
        Text(text = text)
    }
}
