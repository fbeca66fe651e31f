/*
 * Draws a searchable, selectable list of NotificationTarget entries from an ItemListUiState and
 * sends every user action to handleUiEvent as an ItemListUiEvent. It holds no state of its own, so
 * the caller must pass back an updated uiState. Below the search bar and list it shows either a
 * progress indicator or an empty-list hint.
 */
package app.itemlist

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import ui.component.EmptyListHintBox
import app.appbar.AppSearchBar
import model.NotificationTarget
import app.ui.progressindicator.AppCircularProgressIndicator
import online.iotplatform.iotsolution.R
import theme.AppDefaults

@Composable
fun ItemListScreen(
    uiState: ItemListUiState,
    handleUiEvent: (ItemListUiEvent) -> Unit,
    modifier: Modifier = Modifier,
    searchEnabled: Boolean = true,
    accessFlags: Long? = null,
    emptyTextId: Int = R.string.no_objects_in_list,
    item: @Composable (item: NotificationTarget) -> Unit
) {
    // Keyed on Unit, so this runs once when the screen enters composition, and a later change of
    // accessFlags does not reload. Initialize is sent before LoadItems.
    LaunchedEffect(Unit) {
        handleUiEvent(ItemListUiEvent.Initialize)
        handleUiEvent(ItemListUiEvent.LoadItems(accessFlags))
    }
    Column(modifier = modifier) {
        // For the select-all checkbox, true sends UnselectAllItems, while false or null sends
        // SelectAllItems.
        AppSearchBar(
            searchText = uiState.itemSearchText,
            checked = uiState.areAllItemsSelected,
            expanded = searchEnabled,
            onSearchTextChange = { handleUiEvent(ItemListUiEvent.EnterItemSearchText(it)) },
            onCheckedChange = {
                if (uiState.areAllItemsSelected == true)
                    handleUiEvent(ItemListUiEvent.UnselectAllItems)
                else
                    handleUiEvent(ItemListUiEvent.SelectAllItems)
            }
        )
        LazyColumn {
            items(
                count = uiState.shownItems.size,
                key = null,
                contentType = { null }) { index ->
                item.invoke(uiState.shownItems[index])
            }
        }
        when {
            // Loading is checked first, so the empty hint appears only after loading ends with no
            // shown items.
            uiState.itemLoading -> AppCircularProgressIndicator()
            uiState.shownItems.isEmpty() -> EmptyListHintBox(
                hint = stringResource(emptyTextId),
                modifier = Modifier.padding(bottom = Dp(AppDefaults.largerPadding() * 3))
            )
        }
    }
}
