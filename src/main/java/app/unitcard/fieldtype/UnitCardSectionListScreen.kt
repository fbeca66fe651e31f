/*
 * Renders the settings screen for a unit card's layout. It shows a top bar and four selection rows
 * for title, subtitle, indicators and sensors, and bottom row, each labelled from uiState. Loading
 * is requested once through handleUiEvent, and a progress indicator is drawn over the content
 * while uiState.isLoading is true. The title, subtitle and bottom row clicks first send
 * FieldTypeClicked with their FieldType, then open the same selection route, so whoever handles
 * the event must record which field is being edited before that screen reads it. The indicators
 * row navigates without sending any event.
 */
package app.unitcard.fieldtype

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavController
import app.appbar.AppBar
import app.ui.button.appSelectionButton
import app.ui.progressindicator.AppCircularProgressIndicator
import online.iotplatform.iotsolution.R
import theme.AppTheme
import ui.component.AppDivider

@Composable
fun UnitCardSectionListScreen(
    navController: NavController,
    uiState: UiState,
    handleUiEvent: (UiEvent) -> Unit,
    onNavigateBack: () -> Unit
) {
    val context = LocalContext.current

    // Keyed on Unit, this effect runs only when the composable enters composition, not on each
    // recomposition, so a change to uiState does not send Load again.
    LaunchedEffect(Unit) {
        handleUiEvent(UiEvent.Load)
    }
    val scaffoldState = rememberScaffoldState()
    Scaffold(
        scaffoldState = scaffoldState,
        backgroundColor = AppTheme.colors.background,
        topBar = {
            AppBar(
                title = stringResource(R.string.unit_view),
                onNavigateBack = onNavigateBack
            )
        },
        content = { paddingValues ->
            Column(modifier = Modifier.padding(paddingValues)) {
                AppDivider(color = AppTheme.colors.divider)

                appSelectionButton(
                    title = stringResource(id = R.string.title),
                    selectedValue = when (uiState.titleType) {
                        FieldValueType.UNIT_NAME -> stringResource(R.string.unit_name)
                        FieldValueType.DRIVER_NAMES -> stringResource(R.string.driver_name)
                        else -> ""
                    },
                    onClick = {
                        handleUiEvent(UiEvent.FieldTypeClicked(FieldType.TITLE))
                        navController.navigate("screen_field_type_selection")
                    }
                )

                appSelectionButton(
                    title = stringResource(R.string.subtitle),
                    selectedValue = when (uiState.subtitleType) {
                        FieldValueType.NONE -> stringResource(R.string.none)
                        FieldValueType.UNIT_NAME -> stringResource(R.string.unit_name)
                        FieldValueType.ADDRESS -> stringResource(R.string.address)
                        FieldValueType.GEO_FENCES -> stringResource(R.string.geofences)
                        FieldValueType.DRIVER_NAMES -> stringResource(R.string.driver_name)
                    },
                    showDivider = false,
                    onClick = {
                        handleUiEvent(UiEvent.FieldTypeClicked(FieldType.SUBTITLE))
                        navController.navigate("screen_field_type_selection")
                    }
                )

                AppDivider(color = AppTheme.colors.divider)

                // Field names come first, then enabled sensor names, all joined with ", ". For
                // example, fields "Speed" and "Fuel" with sensor "Temp" give "Speed, Fuel, Temp",
                // and two empty lists give empty text.
                val fieldTiles = uiState.fields.map {
                    context.getString(it.nameRes)
                }
                val sensorsTiles = uiState.enabledSensorIds.map {
                    it.name
                }
                val mergeList = fieldTiles + sensorsTiles

                appSelectionButton(
                    title = stringResource(R.string.indicators_and_sensors),
                    selectedValue = mergeList.joinToString(", "),
                    onClick = {
                        navController.navigate("screen_indicator_and_sensor_type_selection")
                    }
                )

                AppDivider(color = AppTheme.colors.divider)
                appSelectionButton(
                    title = stringResource(R.string.bottom_row),
                    selectedValue = when (uiState.bottomRowType) {
                        FieldValueType.NONE -> stringResource(R.string.none)
                        FieldValueType.ADDRESS -> stringResource(R.string.address)
                        FieldValueType.GEO_FENCES -> stringResource(R.string.geofences)
                        else -> ""
                    },
                    onClick = {
                        handleUiEvent(UiEvent.FieldTypeClicked(FieldType.BOTTOM_ROW))
                        navController.navigate("screen_field_type_selection")
                    }
                )
            }

            if (uiState.isLoading) AppCircularProgressIndicator()
        }
    )
}
