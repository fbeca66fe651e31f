/*
 * Supplies shared composable slot lambdas for a search field: a hint label in the theme's hint
 * colour and search text size, plus clear and search icons tinted with the app icon colour. They
 * are stored once as values in an object, so every caller receives the same lambda instances
 * instead of building new ones.
 */
package app.appbar

import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material.icons.filled.Search
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import theme.AppColors
import theme.AppDefaults
import theme.AppTheme
import online.iotplatform.iotsolution.R

object AppSearchBarSingletons {
    internal val searchLabel: @Composable () -> Unit = {
        Text(
            stringResource(id = R.string.search),
            color = AppTheme.colors.hint,
            fontSize = AppDefaults.searchTextSize
        )
    }

    internal val clearIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Filled.Clear,
            contentDescription = "",
            tint = AppColors.iconTint,
        )
    }

    internal val searchIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Filled.Search,
            contentDescription = "",
            tint = AppColors.iconTint,
        )
    }
}
