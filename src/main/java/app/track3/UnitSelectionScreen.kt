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
import app.access.UnitAccessFlags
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
    val scaffoldState = rememberScaffoldState()
    // The key never changes, so this runs once when the screen leaves composition. It sends
    // Dismiss to the shared item list state however the screen is closed, by back arrow or by
    // picking a unit.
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
                navigationIcon = {
                    navController.S()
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
                ItemListScreen(
                    uiState = uiState,
                    handleUiEvent = handleUiEvent,
                    multiSelect = false,
                    itemAccessFlags = UnitAccessFlags.VIEW.flag or UnitAccessFlags.EXEC_REPORTS.flag,
                    emptyListTextResource = R.string.no_units_for_track,
                    content = { item ->
                        Item(
                            icon = {
                                item.iconUrl?.let {
                                    // Units with no icon URL show no icon at all.
                                    GlideImageView(
                                        imageUrl = it,
                                        size = 24,
                                        isCircular = true
                                    )
                                }
                            },
                            titleText = item.name,
                            isItemSelected = uiState.selectedItems.contains(item),
                            showDivider = false,
                            onItemClick = {
                                if (uiState.selectedItems.contains(item)) {
                                    // Tapping the selected unit again only unselects it; the
                                    // screen stays open and no unit is reported.
                                    handleUiEvent(ItemListUiEvent.UnselectItem(item))
                                } else {
                                    // Selecting marks the item, passes it on as a UnitUiModel,
                                    // then leaves. Navigating happens last, so the callback runs
                                    // before the screen is disposed.
                                    handleUiEvent(ItemListUiEvent.SelectItem(item, false))
                                    onUnitSelected(item.toUnitUiModel())
                                    navController.S()
                                }
                            }
                        )
                    }
                )
            }
        }
    )
}
