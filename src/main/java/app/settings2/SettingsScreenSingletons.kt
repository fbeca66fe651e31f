/*
 * Holds the settings screen's composable lambdas as values on a Kotlin object, so each lambda is
 * created once. The top bar lambda reuses the title lambda. The last lambda draws the whole
 * settings screen with a new nav controller, a default SettingsState and callbacks that do
 * nothing.
 */
package app.settings2

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.AppBarDefaults
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.navigation.compose.rememberNavController
import online.iotplatform.iotsolution.R
import theme.AppDefaults
import theme.AppTextStyles
import theme.AppTheme

// Shared composable lambdas used by the settings screen
object SettingsScreenSingletons {
    val lambda1: @Composable () -> Unit = {
        Text(stringResource(R.string.navigation_settings))
    }

    /**
     * Passes lambda1 as the title slot, so the bar's title is the settings navigation label. The
     * bar's colors are read from the app theme each time it is composed.
     */
    val lambda2: @Composable () -> Unit = {
        TopAppBar(
            title = lambda1,
            backgroundColor = AppTheme.colors().appBarBackground(),
            contentColor = AppTheme.colors().appBarContent(),
            elevation = AppBarDefaults.TopAppBarElevation
        )
    }

    /**
     * The LazyItemScope argument is ignored. The lambda only shows the notifications-disabled
     * caption, padded on both sides by the theme's horizontal padding.
     */
    val lambda3: @Composable (LazyItemScope) -> Unit = {
        Text(
            text = stringResource(R.string.settings_notifications_disabled),
            modifier = Modifier.padding(start = AppDefaults.horizontalPadding(), end = AppDefaults.horizontalPadding()),
            color = AppTheme.colors().secondaryText(),
            style = AppTextStyles.caption()
        )
    }

    val lambda4: @Composable () -> Unit = {
        SettingsScreen(
            navController = rememberNavController(),
            settings = SettingsState(),
            onToggleLanguage = {},
            onToggleGlobalNotifications = {}
        )
    }
}
