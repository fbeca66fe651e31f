/*
 * Wraps a snackbar's data and draws its message as text, so drawContent must be called from
 * composition.
 */
package app.settings2

import androidx.compose.material.SnackbarData
import androidx.compose.material.Text
import androidx.compose.runtime.Composable

/**
 * Settings composable text
 */

class SettingsTextContent(private val snackbarData: SnackbarData) {

    @Composable
    fun drawContent() {
        Text(snackbarData.message)
    }
}
