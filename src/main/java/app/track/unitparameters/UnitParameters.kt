package app.track.unitparameters

import android.graphics.Color
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color as ComposeColor
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ui.component.AppDivider
import ui.component.AppExpansionPanel
import app.ui.glideimage.GlideImageView
import online.iotplatform.iotsolution.R
import ui.component.AppSpacer
import theme.AppTheme
import theme.defaultPadding
import theme.defaultSpacing
import theme.defaultTextSize
import app.trackplayer.TrackPlayerUiEvent
import app.trackplayer.TrackPlaybackAction
import app.trackplayer.TrackPlayerUiState

/**
 * Builds the unit card for the track player. The unit row is always shown; below it comes either a
 * loading spinner until the moving status has loaded, or the speed, mileage, address, sensor and
 * parameter sections for the current playback point. Panel toggles go out through handleUiEvent
 * and are not held locally.
 */
@Composable
fun UnitParameters(
    uiState: TrackPlayerUiState,
    handleUiEvent: (TrackPlayerUiEvent) -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier,
    ) {
        AppDivider()
        Unit(uiState = uiState)
        AppDivider()
        val trackPlaybackPoint = uiState.trackPlaybackPoint
        // Once loaded, a null playback point leaves only the unit row between its two dividers,
        // with no spinner.
        if (uiState.movingStatusLoaded) {
            if (trackPlaybackPoint != null) {
                // Weights split the row equally between speed and mileage. The 1dp end padding on
                // Speed leaves a gap between the two cells, filled by the row's surface
                // background.
                Row(
                    modifier = Modifier.background(AppTheme.colors.surface),
                ) {
                    Speed(
                        uiState = uiState,
                        modifier = Modifier
                            .weight(1f)
                            .padding(end = 1.dp),
                    )
                    Mileage(
                        uiState = uiState,
                        modifier = Modifier.weight(1f),
                    )
                }
                AppDivider()
                Address(uiState = uiState)
                AppDivider()
                SensorExpansionPanel(
                    uiState = uiState,
                    handleUiEvent = handleUiEvent,
                )
                AppDivider()
                ParameterExpansionPanel(
                    uiState = uiState,
                    handleUiEvent = handleUiEvent,
                )
            }
        } else {
            // While the moving status is still loading, a spinner is centred across the full width
            // in place of every section below the unit row.
            Box(
                modifier = modifier.fillMaxWidth(),
                contentAlignment = Alignment.Center,
            ) {
                CircularProgressIndicator(
                    modifier = Modifier.padding(defaultPadding),
                )
            }
        }
    }
}

/**
 * Shows the unit name, or the not-available string when the unit or its name is null. Beside it go
 * an optional private-mode icon and the unit's icon, loaded from its URL.
 */
@Composable
private fun Unit(
    uiState: TrackPlayerUiState,
    modifier: Modifier = Modifier,
) {
    val position = uiState.trackPlaybackPoint?.position
    // Private mode is inferred when both coordinates truncate to zero. Because toInt drops the
    // fraction, latitude 0.7 with longitude -0.3 gives 0 and 0 and counts as private, while a
    // missing position never does.
    val isPrivate = position != null && position.latitude.toInt() == 0 && position.longitude.toInt() == 0
    val iconUrl = uiState.unit?.iconUrl
    UnitParameter(
        title = stringResource(R.string.reports_object),
        text = uiState.unit?.name ?: stringResource(R.string.not_available),
        modifier = modifier,
        content = {
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start,
            ) {
                if (isPrivate) {
                    Icon(
                        painter = painterResource(R.drawable.ic_private_mode),
                        contentDescription = "",
                        tint = AppTheme.colors.primary,
                    )
                    AppSpacer(size = defaultSpacing)
                }
                // With no icon URL and no private flag, the row is left empty.
                if (iconUrl != null) {
                    GlideImageView(
                        iconUrl = iconUrl,
                        modifier = Modifier.size(36.dp),
                    )
                }
            }
        },
    )
}

/**
 * Formats the playback point's speed in the unit's measure system and draws a coloured dot beside
 * it. When formatSpeed yields null, the not-available string is shown instead.
 */
@Composable
private fun Speed(
    uiState: TrackPlayerUiState,
    modifier: Modifier = Modifier,
) {
    // The dot colour is a hex string from the state, written without a leading hash, with a fixed
    // hex used when it is absent. Color.parseColor throws IllegalArgumentException if the prefixed
    // string is not a valid colour.
    UnitParameter(
        title = stringResource(R.string.speed),
        text = formatSpeed(
            context = LocalContext.current,
            speed = uiState.trackPlaybackPoint?.position?.speed,
            unitSystem = uiState.unit?.measureSystem,
        ) ?: stringResource(R.string.not_available),
        content = {
            val colorHex = uiState.speedColorInHex ?: "80E0ED"
            Box(
                modifier = Modifier
                    .size(18.dp)
                    .background(
                        ComposeColor(Color.parseColor("#$colorHex")),
                        CircleShape,
                    ),
            )
        },
        modifier = modifier,
    )
}

@Composable
private fun Mileage(
    uiState: TrackPlayerUiState,
    modifier: Modifier = Modifier,
) {
    // Mileage is read from trackInfo rather than from the playback point and is formatted in the
    // unit's measure system. A null result falls back to the not-available string.
    UnitParameter(
        title = stringResource(R.string.mileage),
        text = formatDistance(
            context = LocalContext.current,
            distance = uiState.trackInfo?.mileageInKm,
            unitSystem = uiState.unit?.measureSystem,
        ) ?: stringResource(R.string.not_available),
        modifier = modifier,
    )
}

/**
 * Shows the playback point's address on at most two lines, and hides it when the position reads as
 * private.
 */
@Composable
private fun Address(
    uiState: TrackPlayerUiState,
    modifier: Modifier = Modifier,
) {
    // Uses the same truncation rule as the unit row. With a null point or a null position, the
    // comparison null == 0 is false, so isPrivate ends up false rather than null.
    var isPrivate = uiState.trackPlaybackPoint?.let {
        it.position?.latitude?.toInt() == 0 && it.position?.longitude?.toInt() == 0
    } ?: false

    val address = uiState.trackPlaybackPoint?.address

    // Private positions and null or empty addresses both resolve to the not-available string, so
    // the two cases look the same on screen.
    val text = when {
        isPrivate -> stringResource(R.string.not_available)

        address.isNullOrEmpty() -> stringResource(R.string.not_available)

        else -> address
    }

    UnitParameter(
        title = stringResource(R.string.address),
        text = text,
        modifier = modifier,
        maxLines = 2,
    )
}

/**
 * Lists the playback point's sensors two per row in a collapsible panel whose open state lives in
 * uiState.trackCardConfiguration. A toggle only sends ChangeSensorsPanelState, so the panel
 * changes once the state holder updates that flag.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun SensorExpansionPanel(
    uiState: TrackPlayerUiState,
    modifier: Modifier = Modifier,
    handleUiEvent: (TrackPlayerUiEvent) -> Unit,
) {
    AppExpansionPanel(
        title = stringResource(R.string.sensors),
        modifier = modifier,
        expanded = uiState.trackCardConfiguration.sensorsExpanded,
        onStateChange = { handleUiEvent(TrackPlaybackAction.ChangeSensorsPanelState) },
    ) {
        // A null sensor map and an empty one both show the not-available placeholder.
        when (val sensors = uiState.trackPlaybackPoint?.sensors) {
            null -> SensorsOrParametersNotAvailable()

            else -> if (sensors.isEmpty()) {
                SensorsOrParametersNotAvailable()
            } else {
                // The last row is found from a one-based number: an even count puts the final two
                // items on the last row, an odd count only the final one.
                val isEvenCount = sensors.size % 2 == 0
                Column {
                    AppDivider()
                    FlowRow {
                        // Each entry's value is a pair supplying the title and the text. The map
                        // key is ignored, and the map's iteration order sets the grid order.
                        sensors.entries.forEachIndexed { index, (_, sensor) ->
                            val number = index + 1
                            // Cells in the right column and in the last row get no separator border.
                            val isSecondInRow = number % 2 == 0
                            // With 4 sensors, numbers 3 and 4 form the last row; with 5, only
                            // number 5 does, since it sits alone on the left.
                            val isLastRow = if (isEvenCount) {
                                number == sensors.size || number == sensors.size - 1
                            } else {
                                number == sensors.size
                            }
                            // Half width makes FlowRow wrap after every two cells. Background
                            // comes before padding, so the 1dp right and bottom insets lie inside
                            // the surface-coloured area.
                            Box(
                                modifier = Modifier
                                    .fillMaxWidth(0.5f)
                                    .background(AppTheme.colors.surface)
                                    .padding(
                                        end = if (isSecondInRow) 0.dp else 1.dp,
                                        bottom = if (isLastRow) 0.dp else 1.dp,
                                    ),
                            ) {
                                // An empty value string is replaced by the not-available text,
                                // while the title is shown as given.
                                UnitParameter(
                                    title = sensor.first,
                                    text = sensor.second.ifEmpty {
                                        stringResource(R.string.not_available)
                                    },
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * Uses the same two-column layout and toggle flow as the sensor panel, driven by the
 * parametersExpanded flag and ChangeParametersPanelState.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun ParameterExpansionPanel(
    uiState: TrackPlayerUiState,
    modifier: Modifier = Modifier,
    handleUiEvent: (TrackPlayerUiEvent) -> Unit,
) {
    AppExpansionPanel(
        title = stringResource(R.string.message_params),
        modifier = modifier,
        expanded = uiState.trackCardConfiguration.parametersExpanded,
        onStateChange = { handleUiEvent(TrackPlaybackAction.ChangeParametersPanelState) },
    ) {
        // Parameters are turned into a list of key-value pairs, so here the map key becomes the
        // title, unlike sensors where the key is dropped.
        when (val parameters =
            uiState.trackPlaybackPoint?.parameters?.map { Pair(it.key, it.value) }) {
            null -> SensorsOrParametersNotAvailable()

            else -> if (parameters.isEmpty()) {
                SensorsOrParametersNotAvailable()
            } else {
                val isEvenCount = parameters.size % 2 == 0
                Column {
                    AppDivider()
                    FlowRow {
                        parameters.forEachIndexed { index, parameter ->
                            val number = index + 1
                            // Cells in the right column and in the last row get no separator border.
                            val isSecondInRow = number % 2 == 0
                            // Follows the same last-row rule as the sensor grid: with 6
                            // parameters, numbers 5 and 6 form the last row; with 7, only number 7
                            // does.
                            val isLastRow = if (isEvenCount) {
                                number == parameters.size || number == parameters.size - 1
                            } else {
                                number == parameters.size
                            }
                            Box(
                                modifier = Modifier
                                    .fillMaxWidth(0.5f)
                                    .background(AppTheme.colors.surface)
                                    .padding(
                                        end = if (isSecondInRow) 0.dp else 1.dp,
                                        bottom = if (isLastRow) 0.dp else 1.dp,
                                    ),
                            ) {
                                UnitParameter(
                                    title = parameter.first,
                                    text = parameter.second.ifEmpty {
                                        stringResource(R.string.not_available)
                                    },
                                )
                            }
                        }
                    }
                    // Unlike the sensor grid, this grid closes with a divider below its last row.
                    AppDivider()
                }
            }
        }
    }
}

/**
 * Placeholder for a missing or empty sensor or parameter list. It draws a divider over a
 * full-width row holding the not-available text on the background colour, capped at two lines.
 */
@Composable
private fun SensorsOrParametersNotAvailable(modifier: Modifier = Modifier) {
    Column(
        modifier = modifier,
    ) {
        AppDivider()
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(AppTheme.colors.background),
            contentAlignment = Alignment.CenterStart,
        ) {
            Text(
                text = stringResource(R.string.not_available),
                modifier = Modifier.padding(defaultPadding),
                color = AppTheme.colors.secondary,
                fontSize = defaultTextSize,
                fontWeight = FontWeight.Medium,
                lineHeight = 16.sp,
                maxLines = 2,
            )
        }
    }
}
