/*
 * Shows a screen that lists the map layers returned by viewModel.getIconSizes() as radio rows,
 * with the current choice read from viewModel.getLayer(kind) and kept in local Compose state. When
 * the user picks a row or its radio button, the choice is first written through setTrackSettings,
 * tagged with withTrack, and then stored locally so the screen redraws. System back and the app
 * bar's up arrow both call onNavigateUp, and every ON_STOP lifecycle event calls
 * viewModel.resetSettings().
 */
package app.mapsettings

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.selection.selectable
import androidx.compose.material.RadioButton
import androidx.compose.material.RadioButtonDefaults
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.lifecycle.Lifecycle
import app.appbar.AppBar
import app.map.TileUrlProvider
import online.iotplatform.iotsolution.R
import theme.AppColors
import theme.AppDefaults
import theme.AppTheme
import theme.AppTextStyles

@Composable
internal fun MapLayersScreen(
    kind: Int,
    viewModel: MapSettingsViewModelBase,
    onNavigateUp: () -> Unit,
    withTrack: Boolean = false
) {
    // Because remember has no key, getLayer(kind) is read only on the first composition, and a
    // later kind value does not reset the selection; calling the setter triggers recomposition so
    // the radio states follow the click.
    val (selectedLayer, setSelectedLayer) = remember { mutableStateOf(viewModel.getLayer(kind)) }
    val resources = LocalContext.current.resources

    // System back goes to the same callback as the app bar's up arrow.
    BackHandler {
        onNavigateUp()
    }
    // Any ON_STOP event, including the app going to the background, resets the settings; every
    // other event is ignored.
    onLifecycleEvent { _, event ->
        when (event) {
            Lifecycle.Event.ON_STOP -> viewModel.resetSettings()
            else -> Unit
        }
    }

    Scaffold(
        topBar = {
            AppBar(
                title = stringResource(R.string.map_settings),
                onNavigateUp = onNavigateUp
            )
        },
        backgroundColor = AppTheme.colors.background
    ) { contentPadding ->
        Column(
            modifier = Modifier
                .padding(contentPadding)
        ) {
            viewModel.getIconSizes().forEach {
                // Entries are matched to the selection by equality, so if getIconSizes() held two
                // equal entries, both would appear selected.
                val selected = it == selectedLayer
                // The row's selectable click and the radio button's click run the same two steps
                // in the same order: the view model is updated before the local state.
                Row(
                    modifier = Modifier
                        .background(AppTheme.colors.surface)
                        .fillMaxWidth()
                        .height(AppDefaults.rowHeight())
                        .selectable(
                            selected = selected,
                            onClick = {
                                viewModel.setTrackSettings(
                                    mapLayer = it,
                                    analyticsEnabled = withTrack
                                )
                                setSelectedLayer(it)
                            }
                        ),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The label comes from TileUrlProvider using the current context's resources,
                    // not from the entry itself.
                    Text(
                        text = TileUrlProvider.getLayerName(it, resources),
                        modifier = Modifier.padding(start = AppDefaults.horizontalPadding()),
                        color = AppTheme.colors.text,
                        textAlign = TextAlign.Start,
                        style = AppTextStyles.body()
                    )
                    // The radio button has its own click handler, so tapping the button applies
                    // the layer just as tapping the row does.
                    RadioButton(
                        selected = selected,
                        onClick = {
                            viewModel.setTrackSettings(
                                mapLayer = it,
                                analyticsEnabled = withTrack
                            )
                            setSelectedLayer(it)
                        },
                        modifier = Modifier.padding(end = AppDefaults.horizontalPadding()),
                        colors = RadioButtonDefaults.colors(
                            selectedColor = AppColors.radioSelected,
                            unselectedColor = AppColors.radioUnselected,
                            disabledColor = AppTheme.colors.disabled
                        )
                    )
                }
                // A divider follows every row, including the last one.
                Spacer(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(AppDefaults.dividerHeight())
                        .background(AppTheme.colors.divider)
                )
            }
        }
    }
}
