/*
 * Draws the map settings from the view model's state flows. It starts loadInitialData once per
 * view model and collects the settings and the grouping permission. It then shows either the layer
 * list in place of itself or the column of settings. Every switch calls a view model setter with
 * true as its second argument, and the screen redraws from the emitted settings rather than from
 * local state.
 */
package app.mapsettings

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import app.appbar.AppBar
import app.map.TileUrlProvider
import online.iotplatform.iotsolution.R
import theme.AppDefaults
import theme.AppTextStyles
import theme.AppTheme
import ui.component.SettingsSwitchItem

/**
 * The map settings: the base layer (opens the list of layers) and the display options, each saved
 * as it is switched (and reported to analytics). Grouping can be switched off only while the user
 * has at most 100 units. Opened from the map (standaloneMode) or from the settings; leaving it
 * calls onOpenMainActivity (from the map) or onNavigateBack.
 */
@Composable
fun mapSettingsScreen(
    viewModel: MapSettingsViewModelBase,
    onNavigateBack: () -> Unit = {},
    onOpenMainActivity: () -> Unit = onNavigateBack,
    standaloneMode: Boolean = false,
) {
    // Both the system back and the app bar's up arrow go through close, so they always leave the
    // screen the same way.
    val close = if (standaloneMode) onOpenMainActivity else onNavigateBack
    // Keyed on the view model, so loading runs again only when a different view model is passed
    // in, not on every recomposition.
    LaunchedEffect(viewModel) { viewModel.loadInitialData() }
    val settings = viewModel.getSettingsState().collectAsState().value
    val groupingOffAllowed = viewModel.getUnitCountAllowedState().collectAsState().value
    // Records whether the layer list replaces this screen; being remembered, it survives
    // recomposition but not leaving the composition.
    var layersShown by remember { mutableStateOf(false) }
    val resources = LocalContext.current.resources

    // The return comes before BackHandler is registered, so this screen's back handling is not
    // active while the layer list shows.
    if (layersShown) {
        MapLayersScreen(kind = 0, viewModel = viewModel, onNavigateUp = { layersShown = false })
        return
    }
    BackHandler { close() }
    Scaffold(
        topBar = { AppBar(title = stringResource(R.string.map_settings), onNavigateUp = close) },
        backgroundColor = AppTheme.colors.background
    ) { contentPadding ->
        // Nothing to show until the stored settings are read.
        if (settings == null) return@Scaffold
        Column(
            modifier = Modifier
                .padding(contentPadding)
                .verticalScroll(rememberScrollState())
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(AppTheme.colors.surface)
                    .clickable { layersShown = true }
                    .padding(horizontal = AppDefaults.horizontalPadding(), vertical = AppDefaults.verticalPadding)
            ) {
                Text(text = stringResource(R.string.map_layer), style = AppTextStyles.body(), color = AppTheme.colors.text)
                // Shows the current layer's name, resolved from the stored layer through the view
                // model and TileUrlProvider.
                Text(
                    text = TileUrlProvider.getLayerName(viewModel.resolveIconResource(settings.currentMapLayer), resources),
                    style = AppTextStyles.body(),
                    color = AppTheme.colors.disabled
                )
            }
            // Each switch shows the stored value and passes the new one to its setter; what it
            // displays changes only when the view model emits new settings.
            SettingsSwitchItem(stringResource(R.string.map_traffic), settings.isUseGoogleTraffic, { viewModel.setTrafficEnabled(it, true) })
            SettingsSwitchItem(stringResource(R.string.map_unit_icons), settings.isUseIcon, { viewModel.setUnitIcons(it, true) })
            SettingsSwitchItem(stringResource(R.string.map_unit_names), settings.isUseUnitName, { viewModel.setUnitNames(it, true) })
            SettingsSwitchItem(stringResource(R.string.map_driver_names), settings.isUseDriverName, { viewModel.setDriverNames(it, true) })
            // The switch is locked only when grouping is on and turning it off is not allowed;
            // when grouping is off, it can always be turned back on.
            SettingsSwitchItem(
                stringResource(R.string.map_group_units), settings.isClustering, { viewModel.setGroupUnits(it, true) },
                enabled = groupingOffAllowed || !settings.isClustering
            )
            SettingsSwitchItem(stringResource(R.string.map_geofences), settings.isShowGeofences, { viewModel.setGeoFences(it, true) })
            SettingsSwitchItem(stringResource(R.string.map_unit_trace), settings.isUseUnitTrace, { viewModel.setUnitTrace(it, true) })
            SettingsSwitchItem(stringResource(R.string.map_zoom_buttons), settings.isShowZoomButton, { viewModel.setTrackingOptions(it, true) })
        }
    }
}
