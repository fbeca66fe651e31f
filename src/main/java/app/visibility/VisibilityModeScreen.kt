/*
 * Renders a settings screen where the user picks one of three MonitoringMode values, each shown as
 * a tappable row with a title, a subtitle and a radio button. The screen reads the current mode
 * from uiState and marks the matching row. A tap reports the toggled state, and only a tap that
 * turns a row on sends MonitoringModeChanged up through handleUiEvent. The screen keeps no state
 * of its own, so the shown selection changes only after the caller supplies a new uiState.
 */
package app.visibility

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.RadioButton
import androidx.compose.material.RadioButtonDefaults
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import app.appbar.AppBar
import theme.AppColors
import theme.AppDefaults
import theme.AppTextStyles
import theme.AppTheme
import com.jalberix.bravaro.data.model.MonitoringMode
import online.iotplatform.iotsolution.R

/**
 * Draws one selectable row followed by a divider line. Every tap reports the opposite of checked,
 * so tapping a row that is already selected reports false, and the caller decides whether to
 * ignore that.
 */
@Composable
fun RadioItem(
    title: String,
    subtitle: String,
    checked: Boolean,
    onClick: (Boolean) -> Unit
) {
    // The whole row is clickable, so tapping the text toggles the same way as tapping the button.
    Row(
        modifier = Modifier
            .background(AppTheme.colors.background)
            .fillMaxWidth()
            .clickable { onClick(!checked) },
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Both children are weighted 1f and 0.1f, so the width is split about 10 to 1 and the text
        // column gets roughly ten elevenths of the row.
        Column(
            modifier = Modifier
                .weight(1f)
                .background(AppTheme.colors.background)
                .padding(vertical = AppDefaults.smallPadding, horizontal = AppDefaults.padding),
            verticalArrangement = Arrangement.Center
        ) {
            Text(
                text = title,
                style = AppTextStyles.title,
                color = AppTheme.colors.text,
                textAlign = TextAlign.Start
            )
            Text(
                text = subtitle,
                style = AppTextStyles.subtitle,
                color = AppTheme.colors.secondaryText,
                textAlign = TextAlign.Start
            )
        }
        // The button has its own onClick with the same negation, so a tap on the button and a tap
        // elsewhere in the row give the same result.
        RadioButton(
            selected = checked,
            onClick = { onClick(!checked) },
            modifier = Modifier
                .padding(end = AppDefaults.padding)
                .weight(0.1f),
            colors = RadioButtonDefaults.colors(
                selectedColor = AppColors.radioSelected,
                unselectedColor = AppColors.radioUnselected,
                disabledColor = AppTheme.colors.disabled
            )
        )
    }
    // This divider is emitted as a sibling of the Row, so it appears below the row only when the
    // caller places RadioItem inside a Column, as VisibilityModeScreen does.
    Spacer(
        modifier = Modifier
            .fillMaxWidth()
            .height(AppDefaults.dividerHeight)
            .background(AppTheme.colors.divider)
    )
}

@Composable
fun VisibilityModeScreen(
    uiState: ContentVisibilityUiState,
    handleUiEvent: (ContentVisibilityUiEvent) -> Unit,
    navigateBack: () -> Unit,
) {
    // The Scaffold's paddings are applied to the Column so the list starts below the app bar.
    Scaffold(
        topBar = {
            AppBar(
                title = stringResource(R.string.work_list_generation_mode),
                navigateBack = navigateBack
            )
        },
        backgroundColor = AppTheme.colors.screenBackground,
    ) { paddings ->
        Column(
            modifier = Modifier.padding(paddings)
        ) {

            // Adds a blank band of largePadding height between the app bar and the first option.
            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(AppDefaults.largePadding)
                    .background(Color.White)
            )

            // A checked value of false is dropped, so the selection cannot be cleared. For
            // example, when the mode is ALL, tapping this row calls onClick(false) and sends
            // nothing.
            RadioItem(
                title = stringResource(R.string.show_all),
                subtitle = stringResource(R.string.show_all_description),
                checked = uiState.monitoringMode == MonitoringMode.ALL,
                onClick = { checked ->
                    if (checked) {
                        handleUiEvent(ContentVisibilityUiEvent.MonitoringModeChanged(MonitoringMode.ALL))
                    }
                },
            )

            // Follows the same pattern as the row above, for MonitoringMode.WEB.
            RadioItem(
                title = stringResource(R.string.synchronize_with_web),
                subtitle = stringResource(R.string.synchronize_with_web_description),
                checked = uiState.monitoringMode == MonitoringMode.WEB,
                onClick = { checked ->
                    if (checked) {
                        handleUiEvent(ContentVisibilityUiEvent.MonitoringModeChanged(MonitoringMode.WEB))
                    }
                },
            )

            // Follows the same pattern again, for MonitoringMode.MANUAL; exactly one row is
            // checked whenever the mode is one of these three.
            RadioItem(
                title = stringResource(R.string.configure_manually),
                subtitle = stringResource(R.string.configure_manually_description),
                checked = uiState.monitoringMode == MonitoringMode.MANUAL,
                onClick = { checked ->
                    if (checked) {
                        handleUiEvent(ContentVisibilityUiEvent.MonitoringModeChanged(MonitoringMode.MANUAL))
                    }
                },
            )
        }
    }
}
