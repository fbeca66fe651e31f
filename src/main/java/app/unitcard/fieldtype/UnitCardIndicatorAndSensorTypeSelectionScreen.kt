/*
 * Renders a searchable list of on/off switches for indicators and sensors, and sends every change
 * to the caller's handler as a UiEvent instead of changing uiState itself. When it first appears,
 * the screen resets the search text once. It then shows indicators, an optional extra divider and
 * sensors in one LazyColumn, drawing each row with the private switch row below. Turning on a
 * sensor while exactly ten are enabled sends no event; instead a local flag shows a snackbar for
 * two seconds. When both lists are empty, a centered message appears under the list.
 */
package app.unitcard.fieldtype

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.AppBarDefaults
import androidx.compose.material.Divider
import androidx.compose.material.Scaffold
import androidx.compose.material.Snackbar
import androidx.compose.material.Surface
import androidx.compose.material.Switch
import androidx.compose.material.SwitchDefaults
import androidx.compose.material.Text
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import online.iotplatform.iotsolution.R
import theme.AppColors
import theme.AppDefaults
import theme.AppTheme
import theme.AppTextStyles
import app.appbar.AppBar
import app.appbar.AppSearchOnPrimaryBar
import ui.component.AppDivider

@Composable
fun UnitCardIndicatorAndSensorTypeSelectionScreen(
    navController: NavController,
    uiState: UiState,
    handleUiEvent: (UiEvent) -> Unit
) {
    val scaffoldState = rememberScaffoldState()
    // This flag lives only in this composable, apart from uiState, so showing the warning never
    // needs a round trip through the handler.
    val showLimitWarning = remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()

    // With Unit as the key, this runs once when the screen enters composition, not on every
    // recomposition, so the search field starts empty each time the screen is shown.
    LaunchedEffect(key1 = Unit) {
        handleUiEvent(UiEvent.SearchTextChanged(searchText = ""))
    }

    // The back action first tells the handler and then pops the back stack itself, so the caller
    // sees NavigateBack before the screen leaves.
    Scaffold(
        scaffoldState = scaffoldState,
        topBar = {
            AppBar(
                title = stringResource(R.string.indicators_and_sensors),
                elevation = 0.dp,
                onNavigateBack = {
                    handleUiEvent(UiEvent.NavigateBack)
                    navController.popBackStack()
                },
            )
        },
        backgroundColor = AppTheme.colors.background,
        content = { paddingValues ->
            Column(
                modifier = Modifier
                    .padding(paddingValues)
            ) {
                // The app bar has zero elevation and this Surface carries the top bar elevation,
                // so the title bar and the search field cast a single shadow as one header.
                Surface(
                    color = AppTheme.colors.primary,
                    elevation = AppBarDefaults.TopAppBarElevation
                ) {
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(start = AppDefaults.padding, end = AppDefaults.padding, bottom = AppDefaults.smallPadding)
                    ) {
                        // The field shows only uiState.searchText, so typed text appears only
                        // after the handler writes it back into the state.
                        AppSearchOnPrimaryBar(
                            value = uiState.searchText,
                            onValueChange = { text ->
                                handleUiEvent(UiEvent.SearchTextChanged(searchText = text))
                            },
                        )
                    }
                }

                LazyColumn {
                    // Each non-empty group starts with its own Divider. When showSeparator is true
                    // and both lists have items, two dividers stack between indicators and
                    // sensors.
                    if (uiState.indicators.isNotEmpty()){
                        item { Divider() }
                        items(
                            items = uiState.indicators,
                        ){ indicator ->
                            IndicatorAndSensorSwitch(
                                label = indicator.title,
                                checked = indicator.id in uiState.enabledIndicatorIds,
                                onCheckedChange = { checked ->
                                    if (checked){
                                        // The switch state comes from whether indicator.id is in
                                        // enabledIndicatorIds, so it flips only once the handler
                                        // updates that set. Indicators have no count limit.
                                        handleUiEvent(UiEvent.IndicatorEnabled(indicatorId = indicator.id))
                                    } else {
                                        handleUiEvent(UiEvent.IndicatorDisabled(indicatorId = indicator.id))
                                    }

                                }
                            )

                        }
                    }
                    if (uiState.showSeparator) {
                        item {
                            Divider()
                        }
                    }

                    if (uiState.sensors.isNotEmpty()){
                        item { Divider() }
                        // Unlike indicators, a sensor's checked state is found by testing the
                        // sensor object itself against enabledSensorIds, and the events carry the
                        // whole sensor.
                        items(
                            items = uiState.sensors,
                        ){ sensor ->
                            IndicatorAndSensorSwitch(
                                label = sensor.name,
                                checked = sensor in uiState.enabledSensorIds,
                                onCheckedChange = { checked ->
                                    // No more than 10 sensors can be enabled; show a temporary warning instead
                                    if (checked && uiState.enabledSensorIds.size == 10) {
                                        // Example: with ten sensors enabled, turning on an
                                        // eleventh sends nothing and starts the warning. Taps
                                        // during the two-second window start no further timers, so
                                        // a later warning is never cut short by an older timer.
                                        if (!showLimitWarning.value) {
                                            showLimitWarning.value = true
                                            // This scope comes from rememberCoroutineScope, so it
                                            // is cancelled when the screen leaves composition, and
                                            // the pending delay goes with it.
                                            scope.launch {
                                                delay(2000L)
                                                showLimitWarning.value = false
                                            }
                                        }
                                    } else {
                                        // This branch runs below the limit and for every
                                        // switch-off, so going from ten sensors back to nine is
                                        // always possible.
                                        if (checked){
                                            handleUiEvent(UiEvent.SensorEnabled(sensor = sensor))
                                        } else {
                                            handleUiEvent(UiEvent.SensorDisabled(sensor = sensor))
                                        }
                                    }
                                }
                            )
                        }
                    }
                }


                // This sits after the LazyColumn inside the Column and appears only when both
                // lists are empty, whatever the current search text is.
                if (uiState.indicators.isEmpty()
                    && uiState.sensors.isEmpty()
                    ){
                    Text(
                        text = stringResource(R.string.no_indicators_or_sensors_found),
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(PaddingValues(start = AppDefaults.padding, top = 64.dp, end = AppDefaults.padding)),
                        color = AppTheme.colors.secondaryText,
                        fontSize = AppDefaults.bodyTextSize,
                        fontWeight = FontWeight.Medium,
                        textAlign = TextAlign.Center
                    )
                }
            }
        }
    )

    // The snackbar is drawn right after the Scaffold, not through scaffoldState's snackbar host,
    // so its position depends on the layout that hosts this screen.
    if (showLimitWarning.value) {
        Snackbar(
            modifier = Modifier.fillMaxWidth(),
            backgroundColor = AppColors.overlay
        ) {
            Text(text = stringResource(R.string.sensors_limit_reached))
        }
    }
}

/**
 * One row: the label takes all leftover width through weight(1f), which pushes the switch to the
 * end. The modifier parameter applies to the Row only, not to the divider drawn after it.
 */
@Composable
private fun IndicatorAndSensorSwitch(
    label: String,
    checked: Boolean,
    modifier: Modifier = Modifier,
    onCheckedChange: (Boolean) -> Unit,
){
    Row(
        modifier = modifier
            .background(AppTheme.colors.surface)
            .fillMaxWidth()
            .height(AppDefaults.rowHeight),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = label,
            modifier = Modifier
                .padding(start = AppDefaults.padding)
                .weight(1f),
            color = AppTheme.colors.primaryText,
            textAlign = TextAlign.Start,
            style = AppTextStyles.body
        )
        // The checked value comes entirely from the caller and the callback is passed through
        // unchanged, so tapping shows no change until the caller's state changes.
        Switch(
            checked = checked,
            onCheckedChange = onCheckedChange,
            modifier = Modifier.padding(end = AppDefaults.padding),
            colors = SwitchDefaults.colors(
                checkedThumbColor = AppTheme.colors.accent.primary,
                checkedTrackColor = AppTheme.colors.accent.primary,
                uncheckedThumbColor = AppColors.uncheckedThumb,
                uncheckedTrackColor = AppTheme.colors.primaryText
            ),
        )
    }
    // Each row brings its own trailing divider, so the lines between rows come from here, not from
    // the list.
    AppDivider()
}
