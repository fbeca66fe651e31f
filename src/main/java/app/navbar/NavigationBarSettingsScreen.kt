/*
 * Draws the navigation bar settings as one lazy list: the shown entries, then a header for the
 * hidden section, then the hidden entries. Each row has a title, an up arrow for shown entries and
 * a switch. The screen keeps no state of its own. It renders the ui state it is given and turns
 * every tap into an event for handleUiEvent. The same callback also gets Init when the screen
 * enters the composition and Leave when it is disposed, so the view model can load first and apply
 * the changes last.
 */
package app.navbar

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Scaffold
import androidx.compose.material.Switch
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavController
import app.appbar.AppBar
import com.jalberix.bravaro.domain.entities.menu.NavigationMenuItem
import navigation.NavigationItem
import online.iotplatform.iotsolution.R
import theme.AppTheme
import theme.contentPadding
import ui.component.AppDivider

/**
 * The navigation bar settings: the bar's entries in their order, each with a switch that moves it
 * to the hidden section below (or back) and an arrow that moves it up the bar.
 */
@Composable
fun NavigationBarSettingsScreen(
    navController: NavController,
    uiState: NavigationBarSettingsUiState,
    handleUiEvent: (NavigationBarSettingsEvent) -> Unit,
) {
    // Keyed on Unit, so Init goes out once per entry into the composition and not on every
    // recomposition.
    LaunchedEffect(Unit) { handleUiEvent(NavigationBarSettingsEvent.Init) }
    // onDispose runs however the screen is left, by the app bar or by system back, so Leave always
    // follows the changes.
    DisposableEffect(Unit) { onDispose { handleUiEvent(NavigationBarSettingsEvent.Leave) } }

    Scaffold(
        topBar = {
            AppBar(
                title = stringResource(R.string.navigation_menu_header_title),
                onNavigationClick = { navController.navigateUp() },
            )
        },
        backgroundColor = AppTheme.colors.background
    ) { padding ->
        LazyColumn(modifier = Modifier.padding(padding)) {
            // Keys are entry ids, so a moved or toggled entry keeps its row and its place in the
            // list. Keys must be unique across both sections of the one LazyColumn.
            items(uiState.shown, key = { it.id }) { item -> MenuItemRow(item, handleUiEvent) }
            item(key = "hidden") {
                NavigationBarSettingsComposables.sectionHeaderContent()
                // The content shows only while no entry is hidden.
                AnimatedVisibility(
                    visible = uiState.hidden.isEmpty(),
                    content = NavigationBarSettingsComposables.animatedVisibilityContent
                )
            }
            items(uiState.hidden, key = { it.id }) { item -> MenuItemRow(item, handleUiEvent) }
        }
    }
}

@Composable
private fun MenuItemRow(item: NavigationMenuItem, handleUiEvent: (NavigationBarSettingsEvent) -> Unit) {
    val context = LocalContext.current
    Row(
        modifier = Modifier.fillMaxWidth().padding(start = contentPadding),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = NavigationItem(item.id).title(context),
            modifier = Modifier.weight(1f),
            color = AppTheme.colors.text
        )
        // Only shown entries get the arrow; a hidden entry has no place in the bar to move up.
        if (item.isVisible) {
            IconButton(onClick = { handleUiEvent(NavigationBarSettingsEvent.MoveUp(item.id)) }) {
                Icon(Icons.Filled.KeyboardArrowUp, contentDescription = null)
            }
        }
        // Disabled for entries that may not be hidden, so this row never sends a toggle for them.
        Switch(
            checked = item.isVisible,
            enabled = item.isCanHide,
            onCheckedChange = { handleUiEvent(NavigationBarSettingsEvent.VisibilityToggle(item.id)) }
        )
    }
    AppDivider()
}
