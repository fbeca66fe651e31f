/*
 * Offers the auto-lock modes as a single-choice dialog that opens on the current mode and hands
 * back the picked mode only when confirmed.
 */
package app.settings.dialog

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.settings.choices.AutoLockMode
import compose.dialog.AppSelectionDialog
import online.iotplatform.iotsolution.R

@Composable
fun AutoLockChangeDialog(
    autoLock: AutoLockMode,
    onDismissRequest: () -> Unit,
    onPositiveButtonClick: (AutoLockMode) -> Unit,
) {
    // List positions follow AutoLockMode.entries order, so the current mode's ordinal marks its
    // row and a confirmed index maps straight back to its mode; selecting a row does nothing here.
    AppSelectionDialog(
        title = stringResource(R.string.settings_autolock),
        items = AutoLockMode.entries.map { mod -> stringResource(mod.labelRes) },
        defaultSelectedIndex = autoLock.ordinal,
        okText = stringResource(R.string.ok),
        cancelText = stringResource(R.string.cancel),
        onDismissRequest = onDismissRequest,
        onSelectionChanged = {},
        onPositiveButtonClick = { idx -> onPositiveButtonClick(AutoLockMode.entries[idx]) }
    )
}
