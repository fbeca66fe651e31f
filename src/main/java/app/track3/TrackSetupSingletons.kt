/*
 * Provides reusable Compose pieces for the track setup screen: a tracks title, a top app bar that
 * uses that title, a stop-button label, and a preview of TrackSetupScreen. The header passes
 * tracksTitle as its title slot, so changing the title changes the header too. The preview gives
 * the screen fixed sample state with no-op callbacks. Its from and to times are equal, so the
 * range is empty, and both match the server time converted to milliseconds (1_712_834_620 s × 1000
 * = 1_712_834_620_000 ms).
 */
package app.track3

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.AppBarDefaults
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.navigation.compose.rememberNavController
import app.appbar.AppBarTitle
import theme.AppTheme
import theme.buttonFontSize
import app.trackevents.UnitUiModel
import com.jalberix.bravaro.domain.entities.ServerTime
import online.iotplatform.iotsolution.R
import java.util.SimpleTimeZone

/**
 * Each lambda is a property of an object, so it is created once and reused rather than rebuilt on
 * every call.
 */
internal object TrackSetupSingletons {
    /**
     * The suppression silences a naming lint rule for composable lambdas stored as values. The
     * title text is read from resources each time it composes.
     */
    @Suppress("ComposableLambdaParameterNaming")
    val tracksTitle: @Composable () -> Unit = {
        AppBarTitle(
            title = stringResource(R.string.tracks),
        )
    }

    /**
     * The colors are read from AppTheme during composition, so the header follows the active
     * theme. The elevation uses Material's default top app bar value.
     */
    @Suppress("ComposableLambdaParameterNaming")
    val trackSetupHeader: @Composable () -> Unit = {
        TopAppBar(
            title = tracksTitle,
            backgroundColor = AppTheme.colors.surface,
            contentColor = AppTheme.colors.onSurface,
            elevation = AppBarDefaults.TopAppBarElevation,
        )
    }

    /** Label of the stop button. */
    @Suppress("ComposableLambdaParameterNaming")
    val stopButton: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.stop).uppercase(),
            color = AppTheme.colors.buttons.primary,
            fontSize = buttonFontSize,
            fontWeight = FontWeight.Medium,
        )
    }

    /** Screen preview with sample state. */
    val previewLambda: @Composable () -> Unit = {
        TrackSetupScreen(
            navController = rememberNavController(),
            uiState = TrackSetupUiState(
                unit = UnitUiModel(
                    id = 0L,
                    name = "IPS Emulator",
                    trackSpeed = null,
                ),
                serverTime = ServerTime(
                    time = 1_712_834_620L,
                    timeZone = SimpleTimeZone(2, "UTC"),
                ),
                fromInMs = 1_712_834_620_000L,
                toInMs = 1_712_834_620_000L,
            ),
            handleUiEvent = {},
            openDateTimePicker = {},
            openTrackPlayer = { _, _ -> },
        )
    }
}
