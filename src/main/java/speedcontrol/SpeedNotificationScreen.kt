/*
 * Renders the editing form for a speed notification from the view model's state flow and sends
 * every user edit back as an action through viewModel.onAction. The form has a name field, a
 * target picker, a control-type radio group, and a toggle. Between the radio group and the toggle
 * it shows either a single tolerance field or a speed range, depending on the current limit type.
 * Every field's value and error flag comes from the collected state. Changes to the processing
 * status are passed out to the caller through onNotificationProcessingStatus.
 */
package speedcontrol

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Scaffold
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import online.iotplatform.iotsolution.R
import app.compose.textfield.AppNumberTextField
import app.compose.textfield.AppRangeTextFields
import app.ui.button.AppRadioButtonGroup
import app.ui.progressindicator.AppCircularProgressIndicator
import notifications.NotificationAction
import notifications.NotificationProcessingStatus
import ui.component.AppSpacer
import component.ItemSelectionButtonComponent
import component.NotificationNameTextFieldComponent
import component.NotificationSwitchComponent
import component.NotificationTypeTopBarComponent
import theme.AppDefaults
import theme.AppTheme

@Composable
fun SpeedNotificationScreen(
    viewModel: SpeedNotificationViewModel,
    onSelectUnits: () -> Unit,
    onNavigateBack: () -> Unit,
    onNotificationProcessingStatus: (NotificationProcessingStatus) -> Unit,
) {
    // Remembered so the same scaffold state is kept across recompositions.
    val scaffoldState = rememberScaffoldState()
    // Each new state emission recomposes the form; reads go through state.value.
    val state = viewModel.state.collectAsState()

    // The effect restarts only when processingStatus changes, so a repeated equal status is
    // reported once and a null status is not reported.
    LaunchedEffect(state.value.processingStatus) {
        state.value.processingStatus?.let {
            onNotificationProcessingStatus(it)
        }
    }

    // The top bar's Done sends Save, and its back button is shown only while isSaveEnabled is
    // true.
    Scaffold(
        scaffoldState = scaffoldState,
        topBar = {
            NotificationTypeTopBarComponent(
                isNew = false,
                showBack = state.value.isSaveEnabled,
                title = stringResource(R.string.speed),
                onDone = {
                    viewModel.onAction(NotificationAction.Save)
                },
                onNavigateBack = onNavigateBack,
            )
        },
        backgroundColor = AppTheme.colors.background,
    ) {
        // The scroll state is remembered, so the scroll position survives recomposition of the
        // form.
        Column(
            modifier = Modifier
                .padding(it)
                .verticalScroll(rememberScrollState()),
        ) {
            AppSpacer(height = AppDefaults.spacingMedium)
            NotificationNameTextFieldComponent(
                name = state.value.notificationName,
                isError = state.value.isNameError,
                onNameChange = { name ->
                    viewModel.onAction(
                        NotificationAction.NameChanged(name)
                    )
                },
            )
            AppSpacer(height = AppDefaults.spacingSmall)
            // Targets are picked elsewhere through onSelectUnits; here only their names are
            // listed, and the error shows when isTargetsEnabled is false.
            ItemSelectionButtonComponent(
                title = stringResource(R.string.navigation_objects),
                itemNames = state.value.targets.map { it.name },
                isError = !state.value.isTargetsEnabled,
                onSelectItems = onSelectUnits,
            )
            AppSpacer(height = AppDefaults.spacingSmall)
            // The option order must match the SpeedLimitType entries order, because the selection
            // is read via ordinal and written back via entries[index]; index 0 is the road option.
            AppRadioButtonGroup(
                title = stringResource(R.string.notification_speed_settings_control_type),
                options = listOf(
                    stringResource(R.string.notification_speed_control_type_road),
                    stringResource(R.string.notification_speed_control_type_fixed),
                ),
                selectedIndex = state.value.speedLimitType.ordinal,
                onOptionSelected = { index ->
                    viewModel.onAction(
                        UpdateSpeedLimitType(SpeedNotificationState.SpeedLimitType.entries[index])
                    )
                },
            )
            AppSpacer(height = AppDefaults.spacingMedium)
            // ROAD shows the single tolerance field; any other type shows the lower and upper
            // range fields.
            if (state.value.speedLimitType == SpeedNotificationState.SpeedLimitType.ROAD) {
                // The unit label is appended to the hint, so with unitCode 0 the hint ends in the
                // km_h string.
                AppNumberTextField(
                    title = stringResource(R.string.notification_speed_control_type_road_hint),
                    hint = "${stringResource(R.string.ignore_speeding_up_to)}, ${
                        stringResource(getUnitLabelRes(state.value.unitCode))
                    }",
                    value = state.value.tolerance,
                    onValueChange = {
                        viewModel.onAction(SpeedingToleranceChanged(it))
                    },
                    isError = state.value.isToleranceEnabled,
                )
            } else {
                // Each end of the range sends its own action and has its own error flag from
                // state.
                AppRangeTextFields(
                    title = stringResource(R.string.allowed_speed_range),
                    startHint = "${stringResource(R.string.from)}, ${
                        stringResource(getUnitLabelRes(state.value.unitCode))
                    }",
                    startValue = state.value.lowerSpeedLimit,
                    onStartValueChange = {
                        viewModel.onAction(LowerBoundChanged(it))
                    },
                    endHint = "${stringResource(R.string.to)}, ${
                        stringResource(getUnitLabelRes(state.value.unitCode))
                    }",
                    endValue = state.value.upperSpeedLimit,
                    onEndValueChange = {
                        viewModel.onAction(UpperBoundChanged(it))
                    },
                    isStartError = state.value.isLowerSpeedLimitEnabled,
                    isEndError = state.value.isUpperSpeedLimitEnabled,
                )
            }
            AppSpacer(height = AppDefaults.spacingLarge)
            // Both the checked state and whether the switch is enabled come from state; a toggle
            // is sent as ToggleChanged.
            NotificationSwitchComponent(
                isNotificationChecked = state.value.isNotificationChecked,
                isNotificationEnabled = state.value.isNotificationEnabled,
                onToggleChanged = {
                    viewModel.onAction(NotificationAction.ToggleChanged(it))
                },
            )
        }
        // The indicator is composed alongside the form while isLoading is true; the form itself
        // stays composed.
        if (state.value.isLoading) {
            AppCircularProgressIndicator()
        }
    }
}

// Unit codes 0 and 3 are shown in km/h, all others in mph.
private fun getUnitLabelRes(unitCode: Int): Int {
    // Any code not listed, including negative values, gets the mph label.
    return when (unitCode) {
        0, 3 -> R.string.km_h
        else -> R.string.mph
    }
}
