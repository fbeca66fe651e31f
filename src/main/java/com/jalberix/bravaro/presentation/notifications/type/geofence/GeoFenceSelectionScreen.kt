/*
 * Renders a screen for picking geofences and geofence groups. It is driven entirely by the
 * GeoFenceSelectionUiState passed in, and every user action goes back as a
 * GeoFenceSelectionUiEvent through handleUiEvent. On entry it sends one load event, then shows an
 * inside/outside trigger toggle, a search field with a tri-state select-all checkbox, and a lazy
 * list that mixes single-geofence rows and group rows. Rows keep no state of their own: checkmarks
 * come from membership in selectedGeoFences, so a tap only shows after the caller updates the
 * state and recomposes. Scrolling the list or tapping a row also calls onHideKeyBoard.
 */
package com.jalberix.bravaro.presentation.notifications.type.geofence

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.state.ToggleableState
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import online.iotplatform.iotsolution.R
import app.appbar.AppBar
import com.jalberix.bravaro.presentation.compose.component.button.AppToggleButton
import ui.component.AppCheckbox
import ui.component.AppTriStateCheckbox
import ui.component.AppDivider
import com.jalberix.bravaro.presentation.compose.component.icon.AppImageWithCircleBackground
import app.ui.progressindicator.AppCircularProgressIndicator
import ui.component.AppSpacerHorizontal
import app.compose.textfield.AppSearchTextField
import com.jalberix.bravaro.presentation.compose.ui.colorBackgroundApp
import com.jalberix.bravaro.presentation.compose.ui.colorTextDefault
import com.jalberix.bravaro.presentation.compose.ui.colorTextSecondary
import com.jalberix.bravaro.presentation.compose.ui.dimenPaddingLarge
import com.jalberix.bravaro.presentation.compose.ui.dimenPaddingNormal
import com.jalberix.bravaro.presentation.compose.ui.dimenPaddingSmall
import com.jalberix.bravaro.presentation.compose.ui.dimenSpaceExtraSmall
import com.jalberix.bravaro.presentation.compose.ui.dimenSpaceLarge
import com.jalberix.bravaro.presentation.compose.ui.dimenTextNormal
import com.jalberix.bravaro.presentation.compose.ui.dimenTextSmall
import com.jalberix.bravaro.presentation.compose.ui.BravaroTheme
import com.jalberix.bravaro.presentation.geofences.GeoFenceType
import com.jalberix.bravaro.presentation.notifications.type.geofence.GeoFenceSelectionUiState.GeoFenceGroupUiModel
import com.jalberix.bravaro.presentation.notifications.type.geofence.GeoFenceSelectionUiState.GeoFenceUiModel

/**
 * Stateless entry point: the caller owns uiState and must apply each event it receives to a new
 * state. onNavigateBack is bound to the app bar's back arrow, and onHideKeyBoard is called on list
 * scroll and on row taps.
 */
@Composable
fun GeoFenceSelectionScreen(
    uiState: GeoFenceSelectionUiState,
    handleUiEvent: (GeoFenceSelectionUiEvent) -> Unit,
    onNavigateBack: () -> Unit,
    onHideKeyBoard: () -> Unit
) {
    // Remembered so the scaffold state survives recomposition instead of being recreated each
    // frame.
    val scaffoldState = rememberScaffoldState()

    // Hides the keyboard as soon as the list starts scrolling
    val nestedScrollConnection = remember {
        // The connection is remembered without keys, so the same object is kept for the whole time
        // the screen stays in composition.
        object : NestedScrollConnection {
            override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
                onHideKeyBoard()

                // Returning zero consumes none of the scroll delta, so the list still scrolls the
                // full distance after the keyboard is hidden.
                return Offset.Zero
            }
        }
    }

    // The Unit key runs the load exactly once per entry into composition, not on every
    // recomposition. It runs again only if the screen leaves composition and comes back.
    LaunchedEffect(Unit) {
        handleUiEvent(GeoFenceSelectionUiEvent.LoadGeoFences)
    }

    Scaffold(
        scaffoldState = scaffoldState,
        topBar = {
            AppBar(
                title = stringResource(id = R.string.select_geofences),
                navigationIcon = Icons.Filled.ArrowBack,
                count = uiState.selectedGeoFences.size,
                onNavigationIconClick = { onNavigateBack() }
            )
        },
        backgroundColor = colorBackgroundApp
    ) {
        // The scaffold's inner padding is applied so the content starts below the app bar rather
        // than under it.
        Column(
            modifier = Modifier.padding(it),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(dimenPaddingLarge),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // Both buttons have weight 1f, so they split the row evenly, with end padding
                // making the gap between them.
                AppToggleButton(
                    modifier = Modifier
                        .weight(1f)
                        .padding(end = dimenPaddingLarge),
                    text = stringResource(id = R.string.tab_in_geofence),
                    isToggleOn = uiState.triggerInsideGeoFences,
                    onToggleButtonClick = {
                        handleUiEvent(GeoFenceSelectionUiEvent.TriggerInsideGeoFences)
                    }
                )
                // Both buttons read the single boolean triggerInsideGeoFences, one of them
                // negated, so exactly one of them is shown as on at any time.
                AppToggleButton(
                    modifier = Modifier
                        .weight(1f),
                    text = stringResource(id = R.string.tab_out_geofence),
                    isToggleOn = !uiState.triggerInsideGeoFences,
                    onToggleButtonClick = {
                        handleUiEvent(GeoFenceSelectionUiEvent.TriggerOutsideGeoFences)
                    }
                )
            }

            Box(modifier = Modifier.background(Color.White)) {
                Row(
                    modifier = Modifier
                        .padding(
                            start = dimenPaddingLarge,
                            end = dimenPaddingSmall,
                            top = dimenPaddingNormal,
                            bottom = dimenPaddingNormal
                        ),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The field is controlled: it always displays uiState.searchText, so typed
                    // characters only appear once the caller stores the EnterSearchText value into
                    // the state.
                    AppSearchTextField(
                        modifier = Modifier.weight(1f),
                        value = uiState.searchText,
                        onValueChange = { handleUiEvent(GeoFenceSelectionUiEvent.EnterSearchText(it)) }
                    )
                    AppSpacerHorizontal(width = dimenSpaceExtraSmall)

                    // The nullable Boolean maps to three visual states, and null is shown as the
                    // indeterminate mark.
                    AppTriStateCheckbox(
                        state = when (uiState.areAllGeoFencesSelected) {
                            true -> ToggleableState.On
                            false -> ToggleableState.Off
                            null -> ToggleableState.Indeterminate
                        },
                        onClick = {
                            uiState.areAllGeoFencesSelected
                                .apply {
                                    // Only true (all selected) sends UnselectAllGeoFences. Both
                                    // false and null send SelectAllGeoFences, so tapping an
                                    // indeterminate box selects everything rather than clearing
                                    // it.
                                    handleUiEvent(
                                        if (this == true) {
                                            GeoFenceSelectionUiEvent.UnselectAllGeoFences
                                        } else {
                                            GeoFenceSelectionUiEvent.SelectAllGeoFences
                                        }
                                    )
                                }
                        }
                    )
                }
            }
            AppDivider()

            // Attaching the connection here means only scrolls of this list, not the search row
            // above it, trigger keyboard hiding.
            LazyColumn(
                modifier = Modifier.nestedScroll(nestedScrollConnection)
            ) {
                // Entries are drawn from shownGeoFences, while the checkmarks are read from
                // selectedGeoFences. An entry that is neither a GeoFenceUiModel nor a
                // GeoFenceGroupUiModel renders nothing.
                items(uiState.shownGeoFences) { model ->
                    if (model is GeoFenceUiModel) {
                        GeoFence(
                            uiState = uiState,
                            model = model,
                            handleUiEvent = handleUiEvent
                        ) {
                            // This is the row's onClick, run before the row dispatches its select
                            // or unselect event.
                            onHideKeyBoard()
                        }
                    } else if (model is GeoFenceGroupUiModel) {
                        GeoFenceGroup(
                            uiState = uiState,
                            model = model,
                            handleUiEvent = handleUiEvent
                        ) {
                            onHideKeyBoard()
                        }
                    }
                }
            }
        }

        // The indicator is emitted after the column inside the scaffold content, so it is drawn
        // over the list while loading is true.
        if (uiState.loading) {
            AppCircularProgressIndicator()
        }
    }
}

/**
 * Renders one geofence row. A tap anywhere on the row flips its selection, and the checkbox sets
 * it to the checkbox's new value.
 */
@Composable
private fun GeoFence(
    modifier: Modifier = Modifier,
    uiState: GeoFenceSelectionUiState,
    model: GeoFenceUiModel,
    handleUiEvent: (GeoFenceSelectionUiEvent) -> Unit,
    onClick: () -> Unit
) {
    // The row click decides direction from current membership. If the model is in
    // selectedGeoFences, a tap sends Unselect; otherwise it sends Select. It does not use the
    // checkbox's value.
    Column(
        modifier = modifier
            .background(Color.White)
            .clickable(
                onClick = {
                    onClick()
                    handleUiEvent(
                        if (uiState.selectedGeoFences.contains(model)) {
                            GeoFenceSelectionUiEvent.UnselectGeoFence(model)
                        } else {
                            GeoFenceSelectionUiEvent.SelectGeoFence(model)
                        }
                    )
                }
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier
                .height(70.dp)
                .padding(
                    start = dimenPaddingLarge,
                    end = dimenPaddingSmall
                ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A remote image is preferred when a URL exists; otherwise the local drawable for the
            // geofence's shape is shown.
            if (model.imageUrl != null) {
                AppImageWithCircleBackground(imageUrl = model.imageUrl)
            } else {
                AppImageWithCircleBackground(
                    painter = painterResource(
                        id = model.type.drawableRes
                    )
                )
            }
            AppSpacerHorizontal(width = dimenSpaceLarge)
            // Weight 1f lets the name take the remaining width, and a long name is cut to one line
            // with an ellipsis instead of pushing the checkbox off screen.
            Text(
                modifier = Modifier.weight(1f),
                text = model.name,
                color = colorTextDefault,
                fontSize = dimenTextNormal,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
            AppSpacerHorizontal(width = dimenSpaceExtraSmall)
            // The checkbox callback sends SelectGeoFence or UnselectGeoFence from its new checked
            // value and does not call onClick, so toggling the box leaves the keyboard as it is.
            AppCheckbox(
                checked = uiState.selectedGeoFences.contains(model),
                onCheckedChange = {
                    handleUiEvent(
                        if (it) {
                            GeoFenceSelectionUiEvent.SelectGeoFence(model)
                        } else {
                            GeoFenceSelectionUiEvent.UnselectGeoFence(model)
                        }
                    )
                }
            )
        }
        AppDivider()
    }
}

/**
 * Renders one group row with the same tap and checkbox rules as a single geofence. The group model
 * is passed to the same Select and Unselect events, and no icon is shown.
 */
@Composable
private fun GeoFenceGroup(
    modifier: Modifier = Modifier,
    uiState: GeoFenceSelectionUiState,
    model: GeoFenceGroupUiModel,
    handleUiEvent: (GeoFenceSelectionUiEvent) -> Unit,
    onClick: () -> Unit
) {
    // The same membership test as in the geofence row, applied to the group model inside the
    // shared selectedGeoFences set.
    Column(
        modifier = modifier
            .background(Color.White)
            .clickable(
                onClick = {
                    onClick()
                    handleUiEvent(
                        if (uiState.selectedGeoFences.contains(model)) {
                            GeoFenceSelectionUiEvent.UnselectGeoFence(model)
                        } else {
                            GeoFenceSelectionUiEvent.SelectGeoFence(model)
                        }
                    )
                }
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier
                .height(70.dp)
                .padding(
                    start = dimenPaddingLarge,
                    end = dimenPaddingSmall
                ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = model.name,
                    color = colorTextDefault,
                    fontSize = dimenTextNormal,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    fontWeight = FontWeight.Bold
                )
                // The subtitle joins the localized label and the count, so a group with
                // geoFenceCount = 3 shows the label followed by ": 3".
                Text(
                    text = "${stringResource(id = R.string.geofences)}: ${model.geoFenceCount}",
                    color = colorTextSecondary,
                    fontSize = dimenTextSmall
                )
            }
            AppSpacerHorizontal(width = dimenSpaceExtraSmall)
            AppCheckbox(
                checked = uiState.selectedGeoFences.contains(model),
                onCheckedChange = {
                    handleUiEvent(
                        if (it) {
                            GeoFenceSelectionUiEvent.SelectGeoFence(model)
                        } else {
                            GeoFenceSelectionUiEvent.UnselectGeoFence(model)
                        }
                    )
                }
            )
        }
        AppDivider()
    }
}

/**
 * Preview with every sample geofence and the sample group preselected, so the rows render checked
 * and the app bar count shows the size of the combined set. All other state fields use their
 * defaults.
 */
@Composable
@Preview(showBackground = true)
fun GeoFenceSelectionScreenPreview() {
    val geoFences = listOf(
        GeoFenceSelectionUiState.GeoFenceUiModel(
            id = 0,
            resourceId = 0,
            name = "Line",
            type = GeoFenceType.LINE,
            imageUrl = null
        ),
        GeoFenceSelectionUiState.GeoFenceUiModel(
            id = 0,
            resourceId = 0,
            name = "Polygon",
            type = GeoFenceType.POLYGON,
            imageUrl = null
        ),
        GeoFenceSelectionUiState.GeoFenceUiModel(
            id = 0,
            resourceId = 0,
            name = "Circle",
            type = GeoFenceType.CIRCLE,
            imageUrl = null
        ))

    // The set is built from both lists together, which requires selectedGeoFences to accept single
    // and group models alike.
    val geoFenceGroups = listOf(GeoFenceSelectionUiState.GeoFenceGroupUiModel(
        id = 0,
        resourceId = 0,
        name = "Geofence group",
        geoFenceCount = 3))

    // Event and navigation callbacks are no-ops, so taps in the preview change nothing.
    BravaroTheme {
        GeoFenceSelectionScreen(
            uiState = GeoFenceSelectionUiState(
                selectedGeoFences = buildSet {
                    addAll(geoFences)
                    addAll(geoFenceGroups)
                }
            ),
            handleUiEvent = {},
            onNavigateBack = {},
            onHideKeyBoard = {}
        )
    }
}

/** The drawable of a geofence shape. */
private val GeoFenceType.drawableRes: Int
    get() = when (this) {
        // The when has no else branch, so adding a new GeoFenceType value stops this from
        // compiling until a drawable is mapped for it here.
        GeoFenceType.LINE -> R.drawable.ic_geofence_type_line
        GeoFenceType.POLYGON -> R.drawable.ic_geofence_type_polygon
        GeoFenceType.CIRCLE -> R.drawable.ic_geofence_type_circle
    }
