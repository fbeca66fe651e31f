/*
 * Renders a full-width snackbar from a SnackbarUiState, picking the background by status and
 * showing the state's string resource as text. It never reads the visible flag, so callers decide
 * whether to compose it.
 */
package ui.snackbar

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Snackbar
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import theme.AppColors
import theme.AppDefaults
import theme.AppTheme

@Composable
fun AppSnackbar(uiState: SnackbarUiState) {
    // The when covers both SnackbarStatus values, so adding a status needs a new colour branch
    // here.
    Snackbar(
        modifier = Modifier.fillMaxWidth(),
        backgroundColor = when (uiState.status) {
            SnackbarStatus.INFO -> AppColors.snackbarInfoBackground
            SnackbarStatus.ERROR -> AppTheme.colors.statusColors.error
        },
        content = {
            Text(
                text = stringResource(uiState.stringResourceId),
                color = AppTheme.colors.onSnackbar,
                fontSize = AppDefaults.snackbarTextSize
            )
        }
    )
}
