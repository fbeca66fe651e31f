/*
 * Shows a list of units in a scaffold with a back-navigating app bar. Tapping a checked row only
 * unselects it. Tapping an unchecked row selects it, passes it to onUnitSelected as a UnitUiModel
 * and pops the back stack. A dispose effect sends Dismiss whenever the screen leaves composition.
 */
package app.track3

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavController
import access.UnitAccessFlags
import app.appbar.AppBar
import app.itemlist.ItemListScreen
import app.itemlist.ItemListUiEvent
import app.itemlist.ItemListUiState
import theme.AppTheme
import app.trackevents.UnitUiModel
import app.trackevents.toUnitUiModel
import ui.component.Item
import app.ui.glideimage.GlideImageView
import online.iotplatform.iotsolution.R

@Composable
internal fun UnitSelectionScreen(
    navController: NavController,
    uiState: ItemListUiState,
    handleUiEvent: (ItemListUiEvent) -> Unit,
    onUnitSelected: (UnitUiModel) -> Unit
) {
    // Remembered so the same scaffold state survives recomposition.
    val scaffoldState = rememberScaffoldState()
    // Keyed on Unit, so it is set up once per entry into composition. Its onDispose fires on every
    // way out: back arrow, system back, or a selection that pops.
    DisposableEffect(Unit) {
        onDispose {
            handleUiEvent(ItemListUiEvent.Dismiss)
        }
    }

    Scaffold(
        scaffoldState = scaffoldState,
        topBar = {
            AppBar(
                title = stringResource(R.string.reports_object),
                onNavigationClick = {
                    navController.popBackStack()
                }
            )
        },
        backgroundColor = AppTheme.colors.background,
        content = { paddingValues ->
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(paddingValues)
            ) {
                // The access mask is a bitwise or, so it carries both the VIEW and EXEC_REPORTS
                // bits at once.
                ItemListScreen(
                    uiState = uiState,
                    handleUiEvent = handleUiEvent,
                    accessFlags = UnitAccessFlags.VIEW.value or UnitAccessFlags.EXEC_REPORTS.value,
                    emptyTextId = R.string.no_units_for_track,
                    item = { item ->
                        Item(
                            image = {
                                item.iconUrl?.let {
                                    // Drawn only when iconUrl is non-null; otherwise the image
                                    // slot stays empty.
                                    GlideImageView(
                                        iconUrl = it,
                                        size = 24
                                    )
                                }
                            },
                            title = item.name,
                            checked = uiState.selectedItems.contains(item),
                            divider = false,
                            onClick = {
                                if (uiState.selectedItems.contains(item)) {
                                    // A checked row is unselected in place, without notifying the
                                    // caller or navigating.
                                    handleUiEvent(ItemListUiEvent.UnselectItem(item))
                                } else {
                                    handleUiEvent(ItemListUiEvent.SelectItem(item, false))
                                    // Runs before popBackStack, so the caller gets the unit while
                                    // this screen is still composed. Dismiss follows from
                                    // onDispose after the pop.
                                    onUnitSelected(item.toUnitUiModel())
                                    navController.popBackStack()
                                }
                            }
                        )
                    }
                )
            }
        }
    )
}
