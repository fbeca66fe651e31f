/*
 * Renders the edit form for a parameter-range notification from the view model's state flow and
 * turns field edits into actions dispatched back to the view model. State is collected once at the
 * top, and every field reads from that snapshot, so the form redraws whenever the view model
 * emits. Picking units and parameters, going back and reacting to processing status are left to
 * the caller's callbacks. Saving starts only from the top bar's done action.
 */
package obridor

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Scaffold
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.compose.textfield.RangeTextField
import app.ui.button.AppRadioButtonGroup
import app.ui.button.appSelectionButton
import app.ui.notification.InRangeRadioGroup
import component.ItemSelectionButtonComponent
import component.NotificationNameTextFieldComponent
import component.NotificationTypeTopBarComponent
import app.ui.progressindicator.AppCircularProgressIndicator
import ui.component.VerticalSpacer
import theme.AppDefaults
import theme.AppTheme
import notifications.NotificationAction
import notifications.NotificationProcessingStatus
import online.iotplatform.iotsolution.R

@Composable
fun ObriDorNotificationScreen(
    viewModel: ObriDorNotificationViewModel,
    onSelectUnits: () -> Unit,
    onSelectParameters: () -> Unit,
    onNavigateBack: () -> Unit,
    onNotificationProcessingStatus: (status: NotificationProcessingStatus) -> Unit,
) {

    val scaffoldState = rememberScaffoldState()
    val state by viewModel.state.collectAsState()

    // Keyed on the status, so the callback fires once per change; a null status is skipped, and
    // the same status emitted twice in a row is not reported again.
    LaunchedEffect(state.processingStatus) {
        state.processingStatus?.let {
            onNotificationProcessingStatus(it)
        }
    }

    // The top bar is always in edit mode (isNew false); done dispatches Save and back goes
    // straight to the caller.
    Scaffold(
        scaffoldState = scaffoldState,
        topBar = {
            NotificationTypeTopBarComponent(
                isNew = false,
                showBack = state.showBackButton,
                title = stringResource(R.string.notification_param_in_msg_name),
                onDone = {
                    viewModel.dispatch(NotificationAction.Save)
                },
                onNavigateBack = onNavigateBack
            )
        },
        backgroundColor = AppTheme.colors.background
    ) { paddingValues ->
        Column(
            modifier = Modifier
                .padding(paddingValues = paddingValues)
                .verticalScroll(state = rememberScrollState()),
        ) {
            VerticalSpacer(height = AppDefaults.spacingSmall())

            // Flagged as an error whenever isNameEnabled is false; each edit dispatches the full
            // new text.
            NotificationNameTextFieldComponent(
                name = state.unitName,
                isError = !state.isNameEnabled,
                onNameChange = {
                    viewModel.dispatch(
                        NotificationAction.UnitNameChange(
                            notificationName = it,
                        )
                    )
                },
            )

            VerticalSpacer(height = AppDefaults.spacingMedium())

            // Lists the selected targets' names; choosing them happens outside this screen through
            // onSelectUnits.
            ItemSelectionButtonComponent(
                title = stringResource(R.string.navigation_objects),
                itemNames = state.targets.map { it.name },
                isError = !state.isTargetsSelected,
            ) {
                onSelectUnits()
            }

            VerticalSpacer(height = AppDefaults.spacingMedium())

            // An empty parameter shows the localized prompt instead of a name.
            val selectedParameterText = if (state.selectedParameter.isEmpty()) {
                stringResource(R.string.select_parameter)
            } else {
                state.selectedParameter
            }
            // Disabled until at least one target is selected; the single isParameterError flag
            // drives both error inputs.
            appSelectionButton(
                label = stringResource(R.string.parameter),
                selectedNotificationObjectName = selectedParameterText,
                isError = state.isParameterError,
                errorText = stringResource(R.string.cant_be_empty),
                isParameterError = state.isParameterError,
                isEnabled = state.targets.isNotEmpty(),
                showArrow = true,
            ) {
                onSelectParameters()
            }

            VerticalSpacer(height = AppDefaults.spacingMedium())

            // Limits are held and edited as text; validity is only shown here through the two
            // error flags from state.
            RangeTextField(
                headerText = stringResource(R.string.value_range),
                lowLimitTitle = stringResource(R.string.from),
                lowLimitValue = state.lowLimit,
                onLowLimitChange = { viewModel.dispatch(LowLimitChange(it)) },
                highLimitTitle = stringResource(R.string.to),
                highLimitValue = state.highLimit,
                onHighLimitChange = { viewModel.dispatch(HighLimitChange(it)) },
                isLowLimitError = state.isLowLimitError,
                isHighLimitError = state.isHighLimitError,
            )

            // In the trigger group below, index 0 dispatches triggerInRange true and any other
            // index false, which toJson stores as type 0 or 1.
            VerticalSpacer(height = AppDefaults.spacingSmall())

            // Option 0 is "in range", option 1 is "out of range"
            AppRadioButtonGroup(
                title = stringResource(R.string.trigger),
                options = listOf(
                    stringResource(R.string.in_range),
                    stringResource(R.string.out_of_range),
                ),
                selectedIndex = if (state.isTriggerInRange) 0 else 1,
                onOptionSelected = {
                    viewModel.dispatch(UpdateTrigger(triggerInRange = it == 0))
                },
            )

            VerticalSpacer(height = AppDefaults.spacingLarge())

            // A separate in/out-of-range choice with its own isInRange and isOutOfRange flags,
            // dispatched as InRangeChange independently of the trigger group.
            InRangeRadioGroup(
                isInRange = state.isInRange,
                isOutOfRange = state.isOutOfRange,
                onOptionSelected = {
                    viewModel.dispatch(NotificationAction.InRangeChange(isInRange = it))
                },
            )
        }

        // The spinner is emitted after the form inside the scaffold content while isLoading is
        // true.
        if (state.isLoading) {
            AppCircularProgressIndicator()
        }
    }
}
