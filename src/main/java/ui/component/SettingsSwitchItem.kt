package ui.component

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Switch
import androidx.compose.material.SwitchDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import theme.AppDefaults
import theme.AppPalette
import theme.AppTextStyles
import theme.AppTheme

/**
 * Default variation for rows of settings that need to manage a binary state (on/off, enable, disable).
 * Based on [AppTheme.colors].background.
 * On the left, [name] is displayed.
 * On the right, a switch widget is displayed to reflect whether this option is enabled or not.
 *
 * @param [name] The primary name of this row.
 * @param [checked] The internal switch state.
 * @param [onClick] The lambda that gets executed when this is clicked.
 * @param [enabled] Whether this is clickable. Defaults to true.
 * @param [showDivider] Whether the view should be separated with a divider or not. Defaults to true.
 * @param [stateful] Whether this should keep its own internal state. Defaults to true.
 *                   If set to false, the switch state is supposed to be handled elsewhere
 *                   (eg by some ViewModel) and this state must be passed to [checked].
 */
@Composable
fun SettingsSwitchItem(
        name: String,
        checked: Boolean,
        onClick: (Boolean) -> Unit,
        enabled: Boolean = true,
        showDivider: Boolean = true,
        stateful: Boolean = true)
{
    // When stateful, the row owns its value: checked only seeds it on first composition, and later
    // changes to checked are ignored because remember has no key.
    val state: MutableState<Boolean>? = if (stateful) remember { mutableStateOf(checked) } else null

    Row(modifier = Modifier
            .background(AppTheme.colors.background)
            .fillMaxWidth()
            .height(AppDefaults.itemPadding)
            .clickable(enabled = enabled) {
                // Stateful rows flip their own state and report the new value; otherwise the row
                // reports the negation of checked and waits for the caller to pass the updated
                // value back.
                if (state != null) {
                    state.value = !state.value
                    onClick(state.value)
                } else {
                    onClick(!checked)
                }
            },
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
                modifier = Modifier.padding(start = AppDefaults.itemPaddingEnd),
                text = name,
                color = if (enabled) AppTheme.colors.textPrimary else AppTheme.colors.textDisabled,
                textAlign = TextAlign.Start,
                style = AppTextStyles.body
        )

        // onCheckedChange is null so the switch takes no clicks of its own; every toggle goes
        // through the row's clickable, keeping one path and one callback per tap.
        Switch(
                modifier = Modifier.padding(end = AppDefaults.itemPaddingEnd),
                checked = state?.value ?: checked,
                onCheckedChange = null,
                enabled = enabled,
            colors = SwitchDefaults.colors(
                    checkedThumbColor = AppTheme.colors.material.primary,
                    checkedTrackColor = AppTheme.colors.material.primary,
                    uncheckedThumbColor = AppPalette.switchUncheckedThumb,
                    uncheckedTrackColor = AppTheme.colors.textPrimary
            )
        )
    }

    // The divider sits below the Row as a sibling, so the caller's layout stacks it under the row
    // rather than inside it.
    if (showDivider) {
        Spacer(
                modifier = Modifier
                        .fillMaxWidth()
                        .height(AppDefaults.dividerHeight)
                        .background(AppTheme.colors.divider)
        )
    }
}
