/*
 * Shows a two-tab picker where the user chooses single units and unit groups as notification
 * targets. Each tab is an ItemListScreen with its own state and event handler, and tapping a row
 * toggles that item in its list's selection. A horizontal pager holds the tab pages, and the
 * TabRow in the app bar follows pagerState.currentPage. The app bar's onBack callback merges both
 * selections and passes them to onUnitsSelected. Leaving the composition sends Dismiss to both
 * handlers.
 */
package app.itemlist

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.material.Tab
import androidx.compose.material.TabRow
import androidx.compose.material.Text
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import app.appbar.AppBar
import theme.AppDefaults
import theme.AppTheme
import model.NotificationTarget
import utils.ViewUtils.formatNumber
import online.iotplatform.iotsolution.R
import ui.component.Item
import ui.component.ItemGroup
import ui.component.UnitIcon
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import kotlinx.coroutines.launch

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun UnitSelectionScreen(
    unitListUiState: ItemListUiState,
    handleUnitListUiEvent: (ItemListUiEvent) -> Unit,
    unitGroupListUiState: ItemListUiState,
    handleUnitGroupListUiState: (ItemListUiEvent) -> Unit,
    onUnitsSelected: (List<NotificationTarget>) -> Unit
) {
    val scaffoldState = rememberScaffoldState()
    val coroutineScope = rememberCoroutineScope()

    // List order sets the page index: page 0 is units and page 1 is groups. The pager and the
    // TabRow both index into this list, so adding a tab here adds a page and a tab header.
    val tabs = listOf(
        UnitSelectionTab(text = stringResource(id = R.string.tab_units), screen = {
            ItemListScreen(unitListUiState, handleUnitListUiEvent) { unitListItem ->
                val isSelected = unitListUiState.selectedItems.contains(unitListItem)
                // isSelected only drives how the row looks. The click handler below checks
                // selectedItems again to decide which event to send.
                Item(
                    {
                        val iconUrl = unitListItem.iconUrl
                        // Units without an iconUrl get an empty icon slot instead of a
                        // placeholder.
                        if (iconUrl != null) {
                            UnitIcon(iconUrl, showBackground = true)
                        }
                    },
                    unitListItem.name,
                    isSelected
                ) {
                    // Toggle rule: an item already in selectedItems sends UnselectItem, and any
                    // other item sends SelectItem. Updating selectedItems is left to the handler.
                    handleUnitListUiEvent(
                        if (unitListUiState.selectedItems.contains(unitListItem)) {
                            ItemListUiEvent.UnselectItem(unitListItem)
                        } else {
                            ItemListUiEvent.SelectItem(unitListItem)
                        }
                    )
                }
            }
        }),

        UnitSelectionTab(text = stringResource(id = R.string.tab_groups), screen = {
            ItemListScreen(unitGroupListUiState, handleUnitGroupListUiState) { unitGroupListItem ->
                val subtitle = String.format(
                    stringResource(id = R.string.units_in_group),
                    formatNumber(unitGroupListItem.unitsIds.size)
                )
                // A group whose unitsIds holds 3 ids gets formatNumber(3) placed into the
                // units_in_group format string as its subtitle.
                ItemGroup(
                    unitGroupListItem.name,
                    subtitle,
                    unitGroupListUiState.selectedItems.contains(unitGroupListItem)
                ) {
                    handleUnitGroupListUiState(
                        if (unitGroupListUiState.selectedItems.contains(unitGroupListItem)) {
                            ItemListUiEvent.UnselectItem(unitGroupListItem)
                        } else {
                            ItemListUiEvent.SelectItem(unitGroupListItem)
                        }
                    )
                }
            }
        })
    )

    // The page count comes from tabs.size, which is 2 here. This keeps tabs[page] in range for
    // every page the pager composes.
    val pagerState = rememberPagerState {
        tabs.size
    }

    // Both lists are dismissed when the screen leaves the composition
    DisposableEffect(Unit) {
        // The key is Unit, so the effect is not restarted on recomposition. onDispose runs once,
        // when the screen leaves the composition.
        onDispose {
            handleUnitListUiEvent(ItemListUiEvent.Dismiss)
            handleUnitGroupListUiState(ItemListUiEvent.Dismiss)
        }
    }

    // The selection is merged with units first, then groups. The merged list does not remove
    // duplicates, and onUnitsSelected is called even when both selections are empty.
    Scaffold(
        scaffoldState = scaffoldState,
        backgroundColor = AppTheme.colors.background,
        topBar = {
            AppBar(
                title = stringResource(id = R.string.select_units),
                onBack = {
                    val selectedNotificationTargets = mutableListOf<NotificationTarget>()
                    selectedNotificationTargets.addAll(unitListUiState.selectedItems)
                    selectedNotificationTargets.addAll(unitGroupListUiState.selectedItems)

                    onUnitsSelected(selectedNotificationTargets)
                },
                bottomContent = {
                    TabRow(selectedTabIndex = pagerState.currentPage) {
                        // Each tab's index equals its page, so a tab is shown as selected exactly
                        // when the pager's current page matches.
                        tabs.forEachIndexed { index, tab ->
                            val isSelected = pagerState.currentPage == index
                            Tab(
                                selected = isSelected,
                                onClick = {
                                    coroutineScope.launch {
                                        // animateScrollToPage is a suspend function, so the click
                                        // launches it in the remembered coroutine scope. Its
                                        // result then shows up in currentPage and in the TabRow.
                                        pagerState.animateScrollToPage(index)
                                    }
                                },
                                text = {
                                    Text(
                                        tab.text.uppercase(),
                                        fontSize = AppDefaults.tabTextSize,
                                        fontWeight = FontWeight.Medium
                                    )
                                },
                            )
                        }
                    }
                }
            )
        }
    ) { paddingValues ->
        Column(modifier = Modifier.padding(paddingValues)) {
        // Each page renders the screen lambda of the tab at the same index. The units and groups
        // lists therefore each keep their own state and event handler.
        HorizontalPager(
            state = pagerState
                   ) { page ->
            tabs[page].screen()
            }
        }
    }
}
