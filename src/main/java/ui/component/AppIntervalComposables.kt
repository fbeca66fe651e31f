/*
 * Holds four ready-made labels for today, yesterday, week and month. Each shows a localized string
 * in the theme's primary text color and default font size. They are RowScope lambdas, so they can
 * only run inside a Row or a slot that provides that receiver.
 */
package ui.component

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import online.iotplatform.iotsolution.R
import theme.AppDefaults
import theme.AppTheme

object AppIntervalComposables {

    /**
     * The labels are stored lambda values rather than functions, so each can be passed straight
     * into a slot parameter without wrapping.
     */
    val todayItem: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(id = R.string.today),
            color = AppTheme.colors.textPrimary,
            fontSize = AppDefaults.fontSize()
        )
    }

    val yesterdayItem: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(id = R.string.yesterday),
            color = AppTheme.colors.textPrimary,
            fontSize = AppDefaults.fontSize()
        )
    }

    val weekItem: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(id = R.string.week),
            color = AppTheme.colors.textPrimary,
            fontSize = AppDefaults.fontSize()
        )
    }

    val monthItem: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(id = R.string.month),
            color = AppTheme.colors.textPrimary,
            fontSize = AppDefaults.fontSize()
        )
    }

}
