/*
 * Offers the theme modes as a single-choice dialog that opens on the current nightMode and reports
 * the chosen ThemeMode only on confirm.
 */
package app.settings.dialog

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.settings.choices.ThemeMode
import compose.dialog.AppSelectionDialog
import online.iotplatform.iotsolution.R

@Composable
fun ThemeChangeDialog(
    nightMode: ThemeMode,
    onDismissRequest: () -> Unit,
    onPositiveButtonClick: (ThemeMode) -> Unit,
) {
    // Index and ordinal line up because the items follow ThemeMode.entries order; the empty
    // onSelectionChanged means a selection passes nothing on until confirm.
    AppSelectionDialog(
        title = stringResource(R.string.settings_theme),
        items = ThemeMode.entries.map { it -> stringResource(it.labelRes) },
        defaultSelectedIndex = nightMode.ordinal,
        okText = stringResource(R.string.ok),
        cancelText = stringResource(R.string.cancel),
        onDismissRequest = onDismissRequest,
        onSelectionChanged = {},
        onPositiveButtonClick = { idx -> onPositiveButtonClick(ThemeMode.entries[idx]) }
    )
}
