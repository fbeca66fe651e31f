/*
 * Shows a screen for choosing which value one field of a unit card displays. uiState.fieldType
 * picks both the app bar title and the set of options listed. Each option is marked selected when
 * it equals the value uiState currently holds for that field. Tapping an option sends the matching
 * UiEvent through handleUiEvent and then pops the back stack. The selection itself lives in the
 * caller's uiState; this screen keeps only the remembered scaffold state.
 */
package app.unitcard.fieldtype

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavController
import online.iotplatform.iotsolution.R
import app.appbar.AppBar
import theme.AppTheme
import ui.component.AppDivider
import ui.component.AppSelector as appSelector

/**
 * Apart from the scaffold state, this composable holds no state of its own, so the marked option
 * always mirrors the uiState it is given.
 */
@Composable
fun UnitCardFieldTypeSelectionScreen(
    navController: NavController,
    uiState: UiState,
    handleUiEvent: (UiEvent) -> Unit
) {
    // Remembered so the same scaffold state survives recomposition when uiState changes.
    val scaffoldState = rememberScaffoldState()
    // Read here because AppTheme.colors is only available in a composable context; the value is
    // passed to the Scaffold as its last argument.
    val backgroundColor = AppTheme.colors.background
    Scaffold(
        scaffoldState = scaffoldState,
        topBar = {
            val screenTitle = when (uiState.fieldType) {
                // This when is used as a value, so the compiler requires a branch for every
                // FieldType; a new field type will not build until it has a title here.
                FieldType.TITLE -> stringResource(id = R.string.title)
                FieldType.SUBTITLE -> stringResource(id = R.string.subtitle)
                FieldType.BOTTOM_ROW -> stringResource(id = R.string.bottom_row)
            }
            AppBar(
                screenTitle,
                onNavigateBack = { navController.popBackStack() }
            )
        },
        content = { paddingValues ->

            val modifier = Modifier.padding(paddingValues)
            val verticalArrangement = Arrangement.Top
            val horizontalAlignment = Alignment.Start
            Column(
                modifier = modifier,
                verticalArrangement = verticalArrangement,
                horizontalAlignment = horizontalAlignment,
            ) {

                // Separates the app bar from the first option row.
                AppDivider(color = AppTheme.colors.divider)

                // Each selection reports the chosen value and closes the screen
                when (uiState.fieldType) {
                    FieldType.TITLE -> {
                        // The arguments are the label, the selected flag and a trailing click
                        // lambda; the flag compares uiState.title with this option's
                        // FieldValueType.
                        appSelector(
                            stringResource(id = R.string.unit_name),
                            uiState.title == FieldValueType.UNIT_NAME
                        ) {
                            // The choice is dispatched before popBackStack, so the caller receives
                            // the new value before this screen leaves the back stack.
                            handleUiEvent(
                                UiEvent.TitleChanged(FieldValueType.UNIT_NAME)
                            )
                            navController.popBackStack()
                        }
                        appSelector(
                            stringResource(id = R.string.driver_name),
                            uiState.title == FieldValueType.DRIVER_NAMES
                        ) {
                            handleUiEvent(
                                UiEvent.TitleChanged(FieldValueType.DRIVER_NAMES)
                            )
                            navController.popBackStack()
                        }
                    }

                    // The subtitle offers five choices, including NONE, which the title list
                    // lacks; the title therefore cannot be cleared from this screen.
                    FieldType.SUBTITLE -> {
                        // For example, if uiState.subtitle is ADDRESS, only the Address row is
                        // marked; tapping Geofences sends SubtitleChanged(GEO_FENCES) and closes
                        // the screen.
                        appSelector(
                            stringResource(id = R.string.none),
                            uiState.subtitle == FieldValueType.NONE
                        ) {
                            handleUiEvent(
                                UiEvent.SubtitleChanged(FieldValueType.NONE)
                            )
                            navController.popBackStack()
                        }
                        appSelector(
                            stringResource(id = R.string.driver_name),
                            uiState.subtitle == FieldValueType.DRIVER_NAMES
                        ) {
                            handleUiEvent(
                                UiEvent.SubtitleChanged(FieldValueType.DRIVER_NAMES)
                            )
                            navController.popBackStack()
                        }
                        // UNIT_NAME is listed after DRIVER_NAMES here, the reverse of the title
                        // list, so the displayed order follows the order of these calls.
                        appSelector(
                            stringResource(id = R.string.unit_name),
                            uiState.subtitle == FieldValueType.UNIT_NAME
                        ) {
                            handleUiEvent(
                                UiEvent.SubtitleChanged(FieldValueType.UNIT_NAME)
                            )
                            navController.popBackStack()
                        }
                        appSelector(
                            stringResource(id = R.string.address),
                            uiState.subtitle == FieldValueType.ADDRESS
                        ) {
                            handleUiEvent(
                                UiEvent.SubtitleChanged(FieldValueType.ADDRESS)
                            )
                            navController.popBackStack()
                        }
                        appSelector(
                            stringResource(id = R.string.geofences),
                            uiState.subtitle == FieldValueType.GEO_FENCES
                        ) {
                            handleUiEvent(
                                UiEvent.SubtitleChanged(FieldValueType.GEO_FENCES)
                            )
                            navController.popBackStack()
                        }
                    }

                    // The bottom row offers only NONE, ADDRESS and GEO_FENCES; unit and driver
                    // names cannot be chosen for it.
                    FieldType.BOTTOM_ROW -> {
                        appSelector(
                            stringResource(id = R.string.none),
                            uiState.bottomRow == FieldValueType.NONE
                        ) {
                            // The bottom row reports its choice as a BottomChanged event rather
                            // than one of the title or subtitle events.
                            handleUiEvent(
                                UiEvent.BottomChanged(FieldValueType.NONE)
                            )
                            navController.popBackStack()
                        }
                        appSelector(
                            stringResource(id = R.string.address),
                            uiState.bottomRow == FieldValueType.ADDRESS
                        ) {
                            handleUiEvent(
                                UiEvent.BottomChanged(FieldValueType.ADDRESS)
                            )
                            navController.popBackStack()
                        }
                        appSelector(
                            stringResource(id = R.string.geofences),
                            uiState.bottomRow == FieldValueType.GEO_FENCES
                        ) {
                            handleUiEvent(
                                UiEvent.BottomChanged(FieldValueType.GEO_FENCES)
                            )
                            // As in every branch, the screen closes right after the choice is
                            // sent, even when the tapped option was already selected.
                            navController.popBackStack()
                        }
                    }

                    else -> {}
                }
            }
        },
        backgroundColor = backgroundColor,
    )
}
