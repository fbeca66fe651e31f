/*
 * Renders a searchable list of selectable items together with a row showing the work-list
 * generation mode and a tri-state select-all checkbox. All state comes from
 * ContentVisibilityUiState, and every user action goes back as a ContentVisibilityUiEvent through
 * handleUiEvent, so the screen keeps no selection state of its own. When monitoringMode is WEB,
 * both the select-all checkbox and the item rows are disabled. Init is sent when the screen first
 * enters composition, and the screen navigates back once the state sets navigateBack to true.
 */
package app.visibility

import android.view.MotionEvent
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.ContentAlpha
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TriStateCheckbox
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInteropFilter
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.state.ToggleableState
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.appbar.AppBar
import app.appbar.AppSearchOnPrimaryBar
import theme.AppColors
import theme.AppDefaults
import theme.AppTextStyles
import theme.AppTheme
import ui.component.MyDefaultCheckbox
import ui.component.AppDivider
import app.ui.glideimage.GlideImageView
import app.ui.progressindicator.AppCircularProgressIndicator
import ui.component.AppSpacer
import com.jalberix.bravaro.data.model.MonitoringMode
import online.iotplatform.iotsolution.R
import ui.component.EmptyListHintBox
import ui.component.TitleSubtitleItem

/**
 * The navigateBack parameter is used both by the app bar back button and by the state-driven
 * effect below, so both paths leave the screen the same way; onSelectModeClick and onHideKeyBoard
 * are passed straight to the UI and are not routed through handleUiEvent.
 */
@Composable
fun ContentVisibilityScreen(
    uiState: ContentVisibilityUiState,
    handleUiEvent: (ContentVisibilityUiEvent) -> Unit,
    navigateBack: () -> Unit,
    onSelectModeClick: () -> Unit,
    onHideKeyBoard: () -> Unit,
){

    // Keyed on Unit, this effect runs once each time the screen enters composition, not on every
    // recomposition, so Init is not sent again when the state changes.
    LaunchedEffect(Unit) {
        handleUiEvent(ContentVisibilityUiEvent.Init)
    }
    // The effect restarts whenever navigateBack changes, and it navigates only when the value is
    // exactly true. False or null (the comparison implies a nullable Boolean) does nothing.
    LaunchedEffect(uiState.navigateBack) {
        if (uiState.navigateBack == true){
            navigateBack()
        }
    }

    // The title and save visibility are recomputed from state on each recomposition. Save is shown
    // only with no error and at least one change: hasError=false with isModeChanged=true shows it,
    // while hasError=true hides it whatever the change flags are.
    Scaffold(
        topBar = {
            val title = if (uiState.isUnits) stringResource(id = R.string.select_units)
            else stringResource(id = R.string.select_groups)
            AppBar(
                title = title,
                showBack = true,
                showSave = !uiState.hasError && (uiState.isModeChanged || uiState.isItemsChanged),
                saveIcon = Icons.Filled.Check,
                elevation = 0.dp,
                waSpecSaveClick = { handleUiEvent(ContentVisibilityUiEvent.SelectAllClick) },
                onBackClick = { navigateBack() }
            )
        },
        backgroundColor = AppTheme.colors.background
    ) { paddingValues ->
        Column(
            modifier = Modifier
                .padding(paddingValues)
                .background(color = AppTheme.colors.background),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Surface(color = AppTheme.colors.primary, elevation = 18.dp) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(AppDefaults.padding, 0.dp, AppDefaults.padding, AppDefaults.paddingSmall),
                    horizontalArrangement = Arrangement.Start
                ) {
                    AppSearchOnPrimaryBar(
                        modifier = Modifier.weight(1f),
                        value = uiState.searchText,
                        onValueChange = { handleUiEvent(ContentVisibilityUiEvent.SearchTextChanged(it)) }
                    )
                    AppSpacer(width = AppDefaults.spacingSmall)
                    // This maps the nullable areAllUnitsSelected to the three checkbox states,
                    // where null, meaning a partial selection, shows as Indeterminate.
                    val state = when(uiState.areAllUnitsSelected){
                        true -> ToggleableState.On
                        false -> ToggleableState.Off
                        null -> ToggleableState.Indeterminate
                    }
                    // Only an all-selected state (true) sends DeselectAllUnits. Both Off and
                    // Indeterminate send SelectAllUnits, so tapping a partial selection selects
                    // everything.
                    TriStateCheckbox(
                        state = state,
                        onClick = {
                            if (uiState.areAllUnitsSelected == true) handleUiEvent(ContentVisibilityUiEvent.DeselectAllUnits)
                            else handleUiEvent(ContentVisibilityUiEvent.SelectAllUnits)
                        },
                        modifier = Modifier
                            .height(24.dp)
                            .width(24.dp)
                            .padding(top = 16.dp),
                        enabled = uiState.monitoringMode != MonitoringMode.WEB,
                        colors = MyDefaultCheckboxColors(
                            AppColors.checkboxOn(),
                            Color.White,
                            Color.White,
                            Color.White,
                            AppColors.checkboxOff(),
                            AppColors.checkboxOff(),
                            Color.White.copy(alpha = ContentAlpha.disabled),
                            Color.White,
                            Color.White,
                            AppColors.checkboxOff(),
                            Color.White.copy(alpha = ContentAlpha.disabled)
                        )
                    )
                }
            }
            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(AppDefaults.spacingMedium)
                    .background(Color.Transparent)
            )
            // The mode subtitle comes from monitoringMode. NOT_SET and ALL share the same text, so
            // an unset mode looks the same as showing all.
            val headerTitle = stringResource(id = R.string.work_list_generation_mode)
            val subtitle = stringResource(id = when(uiState.monitoringMode) {
                MonitoringMode.NOT_SET, MonitoringMode.ALL -> R.string.show_all
                MonitoringMode.WEB -> R.string.synchronize_with_web
                MonitoringMode.MANUAL -> R.string.configure_manually
            })
            // Tapping the mode row only calls onSelectModeClick. Any mode change has to come back
            // through uiState.monitoringMode.
            TitleSubtitleItem(
                title = headerTitle,
                subtitle = subtitle,
                onClick = { onSelectModeClick() }
            )
            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(AppDefaults.padding)
                    .background(Color.Transparent)
            )
            // Each row is built from shownItems, which may be the search-filtered subset.
            // Selection is checked against selectedItems by id, so a selection made before
            // filtering stays checked when the item reappears.
            LazyColumn{
                items(
                    items = uiState.shownItems,
                    itemContent = { item -> UnitItem(
                        uiState = uiState,
                        unit = item,
                        handleUiEvent = handleUiEvent,
                        enabled = uiState.monitoringMode != MonitoringMode.WEB,
                        onHideKeyboard = { onHideKeyBoard() }
                    ) }
                )
            }
        }
        // These are drawn after the Column inside the Scaffold content, so they overlay the list.
        // Loading takes precedence, and the empty hint appears only when not loading, showing the
        // error text if hasError is set and the no-objects text otherwise.
        if (uiState.loading){
            AppCircularProgressIndicator()
        } else if (uiState.shownItems.isEmpty()) EmptyListHintBox(hint = stringResource(id = if (uiState.hasError) R.string.something_went_wrong_try_again else R.string.no_objects_in_list))
    }


}

/**
 * Draws one selectable row made of an icon, a name trimmed to one line, and a checkbox. Tapping
 * anywhere on the row and using the checkbox both send the same select or deselect events.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
private fun UnitItem(
    modifier: Modifier = Modifier,
    uiState: ContentVisibilityUiState,
    unit: ContentItem,
    handleUiEvent: (ContentVisibilityUiEvent) -> Unit,
    enabled: Boolean = true,
    onHideKeyboard: () -> Unit
){

    // The row click toggles based on the current selection. If unit.id is in selectedItems it
    // sends UnitDeselected, otherwise UnitSelected. The early return blocks toggling when the row
    // is disabled.
    val dummyClickModifier = modifier
        .background(color = AppTheme.colors.surface)
        .clickable {
            if (!enabled) return@clickable
            if (uiState.selectedItems.contains(unit.id)) handleUiEvent(ContentVisibilityUiEvent.UnitDeselected(unit))
            else handleUiEvent(ContentVisibilityUiEvent.UnitSelected(unit))
        }
    // Hides the keyboard on touch; consumes the event when the item is disabled
    val clickModifier = dummyClickModifier.pointerInteropFilter { event ->
        if (event.action == MotionEvent.ACTION_DOWN) {
            // The keyboard is hidden on every touch-down, even on disabled rows, so tapping the
            // list always dismisses the search input.
            onHideKeyboard()
            // Returning true claims the gesture for this filter when the row is disabled, while
            // returning false lets the clickable above handle the touch as usual.
            if (!enabled) return@pointerInteropFilter true
            return@pointerInteropFilter false
        } else false
    }
    Column(
        modifier = clickModifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier
                .height(AppDefaults.itemHeight)
                .padding(
                    start = AppDefaults.padding,
                    end = AppDefaults.paddingMedium
                ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ){
            // A null iconUrl is passed as an empty string, so the image view always receives a
            // non-null value.
            GlideImageView(
                iconUrl = unit.iconUrl?:"",
                size = 24,
                enabled = enabled,
            )

            AppSpacer(
                width = AppDefaults.spacingSmall
            )

            // The name is shown in the secondary text colour when the row is disabled, which
            // happens in WEB mode. The weight lets it take the remaining width and cut off with an
            // ellipsis before the checkbox.
            Text(
                text = unit.name,
                color = if (enabled) AppTheme.colors.textPrimary else AppTheme.colors.textSecondary,
                style = AppTextStyles.body,
                modifier = Modifier.weight(1f),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
            AppSpacer(
                width = AppDefaults.spacing
            )
            // Here the event is chosen from the new checked value given by the checkbox, not from
            // selectedItems. Both paths should agree as long as the displayed checked state
            // matches the state passed in.
            MyDefaultCheckbox(
                checked = uiState.selectedItems.contains(unit.id),
                enabled = enabled,
                onCheckedChange = {
                    if (it) handleUiEvent(ContentVisibilityUiEvent.UnitSelected(unit))
                    else handleUiEvent(ContentVisibilityUiEvent.UnitDeselected(unit))
                }
            )
        }
        // A divider follows every row, including the last one in the list.
        AppDivider()
    }
}
