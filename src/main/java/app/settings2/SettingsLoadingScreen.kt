/*
 * A stateless composable: a Scaffold with the settings title bar, filled by a progress indicator
 * centred inside the Scaffold's padding.
 */
package app.settings2

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavController
import app.ui.progressindicator.AppCircularProgressIndicator
import online.iotplatform.iotsolution.R
import theme.AppTheme

/**
 * What the settings screen shows while the user's settings load: its app bar over a progress
 * indicator.
 */
@Composable
fun SettingsLoadingScreen(
    navController: NavController,
    handleUiEvent: (SettingsEvent) -> Unit
) {
    // The app bar has only a title and no navigation icon, so this screen offers no back action of
    // its own while loading.
    Scaffold(
        topBar = { TopAppBar(title = { Text(stringResource(R.string.settings)) }) },
        backgroundColor = AppTheme.colors.background
    ) { paddingValues ->
        Box(
            modifier = Modifier.fillMaxSize().padding(paddingValues),
            contentAlignment = Alignment.Center
        ) {
            AppCircularProgressIndicator()
        }
    }
}
