/*
 * Lets the user pick an alert sound from a single-choice list, previewing each sound through the
 * RingtonePlayer as it is selected, and returns the chosen AlertSound only on confirm.
 */
package app.settings.dialog

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.ringtone.RingtonePlayer
import app.settings.choices.AlertSound
import compose.dialog.AppSelectionDialog
import online.iotplatform.iotsolution.R

@Composable
fun RingtoneChangeDialog(
    ringtone: AlertSound,
    ringtoneManager: RingtonePlayer,
    onDismissRequest: () -> Unit,
    onPositiveButtonClick: (AlertSound) -> Unit,
) {
    // Items follow AlertSound.entries order, so ringtone.ordinal marks the current sound and any
    // index maps back through entries; for example, idx 1 both previews and returns the second
    // declared sound.
    AppSelectionDialog(
        title = stringResource(R.string.sound),
        items = AlertSound.entries.map { stringResource(it.labelRes) },
        defaultSelectedIndex = ringtone.ordinal,
        okText = stringResource(R.string.ok),
        cancelText = stringResource(R.string.cancel),
        onDismissRequest = onDismissRequest,
        onSelectionChanged = { idx ->
            val sound = AlertSound.entries[idx]
            ringtoneManager.playRingtone(sound)
        },
        onPositiveButtonClick = { idx ->
            onPositiveButtonClick(AlertSound.entries[idx])
        }
    )
}
