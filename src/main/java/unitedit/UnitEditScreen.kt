/*
 * Renders the unit edit screen from a UnitEditUiState as a top bar, a name field and an icon row.
 * Name input and the back arrow go out as UnitEditUiEvent values through handleUiEvent, while icon
 * selection and the close action call their own callbacks directly. Leaving after a save is driven
 * by state: once uiState.saveResult becomes non-null, the screen calls navigateBack with it.
 */
package unitedit

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import app.appbar.AppBar
import app.ui.glideimage.GlideImageView
import online.iotplatform.iotsolution.R
import ui.component.VerticalSpacer
import app.compose.textfield.AppTextField
import theme.AppTextStyles
import theme.AppTheme
import theme.horizontalPadding
import theme.iconPadding
import theme.itemHeight
import theme.sectionSpacing
import model.UnitModel
import unitedit.UnitNameValidation.UnitNameState

@Composable
fun UnitEditScreen(
    uiState: UnitEditUiState,
    handleUiEvent: (UnitEditUiEvent) -> Unit,
    navigateBack: (SaveResult) -> Unit,
    unit: UnitModel,
    onSelectIconClick: () -> Unit
) {
    // Keyed on saveResult, so the effect reruns only when the result changes: a null result does
    // nothing, and a new non-null value navigates back once rather than on every recomposition.
    LaunchedEffect(uiState.saveResult) {
        uiState.saveResult?.let { navigateBack(it) }
    }
    val containerColor = AppTheme.colors.background
    // The bar's action is enabled when any of isNameChanged, isIconChanged or isUnitChanged is
    // set. The back arrow goes through the event handler, while close leaves at once with
    // SaveResult.WITHOUT_SAVE and sends no event.
    Scaffold(
        topBar = {
            val name = unit.name
            val isSaveEnabled =
                (uiState.isNameChanged || uiState.isIconChanged || uiState.isUnitChanged)
            AppBar(
                title = name,
                isBackVisible = true,
                isActionEnabled = isSaveEnabled,
                icon = Icons.Filled.ArrowBack,
                onNavigationClick = {
                    handleUiEvent(UnitEditUiEvent.NavigateBack)
                },
                onCloseClick = {
                    navigateBack(SaveResult.WITHOUT_SAVE)
                }
            )
        },
        backgroundColor = containerColor,
        content = { paddingValues ->
            Column(
                modifier = Modifier.padding(paddingValues)
            ) {
                VerticalSpacer(height = sectionSpacing)
                UnitEditTextField(uiState, handleUiEvent)
                VerticalSpacer(height = sectionSpacing)
                // The row's enabled state comes from uiState.isIconRotated, so the parameter's
                // default of true is not used here.
                UnitChangeIconField(uiState, uiState.isIconRotated) {
                    onSelectIconClick()
                }
            }
        }
    )
}

/**
 * When isRotated is false, the row ignores clicks, its label uses the disabled colour and the
 * image is given enabled = false.
 */
@Composable
private fun UnitChangeIconField(
    uiState: UnitEditUiState,
    isRotated: Boolean = true,
    onSelectIconClick: () -> Unit
) {
    Row(
        modifier = Modifier
            .background(AppTheme.colors.surface)
            .fillMaxWidth()
            .height(itemHeight)
            .clickable(
                enabled = isRotated,
                onClick = onSelectIconClick
            ),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = stringResource(id = R.string.unit_icon),
            modifier = Modifier.padding(start = horizontalPadding),
            color = if (isRotated) AppTheme.colors.textPrimary else AppTheme.colors.textDisabled,
            textAlign = TextAlign.Start,
            style = AppTextStyles.body
        )
        // The weighted spacer takes all free width, pushing the icon and chevron to the row's end.
        Spacer(modifier = Modifier.weight(1f))
        GlideImageView(
            iconUrl = uiState.iconUrl,
            enabled = isRotated,
            modifier = Modifier.padding(
                start = iconPadding,
                end = iconPadding
            )
        )
        // The chevron is hidden with alpha 0 rather than removed, so it keeps its space and the
        // icon does not shift when the row is disabled.
        Image(
            painter = painterResource(id = R.drawable.ic_baseline_chevron_right_24dp),
            contentDescription = null,
            modifier = Modifier
                .padding(end = horizontalPadding)
                .alpha(if (isRotated) 1f else 0f)
        )
    }
}

/**
 * Each text change is sent as EnterUnitName, but the field always shows uiState.name, so typed
 * text appears only after the handler updates the state.
 */
@Composable
private fun UnitEditTextField(
    uiState: UnitEditUiState,
    handleUiEvent: (UnitEditUiEvent) -> Unit
) {
    val label = stringResource(id = R.string.name)
    // The when is used as a value, so it must cover every UnitNameState; VALID shows no message.
    val supportingText = when (uiState.nameState) {
        UnitNameState.VALID -> ""
        UnitNameState.SHORT -> stringResource(id = R.string.minimum_4_characters)
        UnitNameState.INCORRECT -> stringResource(id = R.string.incorrect_name)
    }
    // Any state other than VALID marks the field as an error, but only INCORRECT styles the
    // supporting text as an error, so SHORT shows its minimum-length hint in normal style.
    AppTextField(
        value = uiState.name,
        onValueChange = { unitName ->
            handleUiEvent(UnitEditUiEvent.EnterUnitName(unitName))
        },
        label = label,
        enabled = uiState.isEnabled,
        isError = (uiState.nameState != UnitNameState.VALID),
        hasSupportingText = true,
        supportingText = supportingText,
        isSupportingTextError = (uiState.nameState == UnitNameState.INCORRECT),
        isSingleLine = uiState.isSingleLine,
        maxLength = 50,
    )
}
