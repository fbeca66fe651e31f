/*
 * Builds a screen that shows the unit's current icon and a grid of icons the user can pick from.
 * It reports each choice to the caller as a ChangeIcon event through handleUiEvent. The grid's
 * data comes from uiState.icons, which supplies the icon list, the host and the sid used to build
 * every image URL. Two pieces of local state, model and selectedIndex, track which cell was
 * tapped. An icon with no color option is applied at once; otherwise a ColorPicker opens inside
 * that cell, and its callback sends the event and clears the selection.
 */
package unitedit.icons

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.appbar.AppBar
import com.jalberix.bravaro.domain.entities.UnitIconModel
import app.ui.glideimage.GlideImageView
import online.iotplatform.iotsolution.R
import theme.AppDefaults
import theme.AppTheme
import theme.AppTypography
import theme.SelectedIconBackground
import unitedit.UnitEditUiEvent
import unitedit.UnitEditUiState
import utils.dpToPx

@Composable
private fun IconImageView(model: UnitIconModel, host: String, sid: String, onClick: ((UnitIconModel) -> Unit)? = null) {
    // The URL is host, then icon path, then a sid query parameter: host "h/", icon "a.png" and sid
    // "x" give "h/a.png?sid=x". The grid's click handlers build URLs the same way.
    val url = host + model.defaultIcon + "?sid=" + sid
    val modifier = Modifier
        .padding(
            horizontal = AppDefaults.medium(),
            vertical = AppDefaults.medium()
        )
    // The clickable modifier built here is not applied to the image.
    onClick?.let {
        modifier.clickable {
            it(model)
        }
    }
    GlideImageView(
        iconUrl = url,
        modifier = modifier
    )
}

/**
 * Shows uiState.iconUrl framed by two circles drawn behind it: an outer one in iconColor with
 * radius 22.5 dp and an inner one in the surface's iconBackground color with radius 22 dp.
 */
@Composable
private fun UnitIconField(uiState: UnitEditUiState, iconColor: Color) {
    Column(
        modifier = Modifier
            .background(AppTheme.colors.surface)
            .fillMaxWidth()
            .padding(
                horizontal = AppDefaults.small(),
                vertical = AppDefaults.medium()
            )
    ) {
        val backgroundColor = AppTheme.colors.iconBackground
        GlideImageView(
            iconUrl = uiState.iconUrl,
            modifier = Modifier
                .height(AppDefaults.unitIconSize())
                .width(AppDefaults.unitIconSize())
                .padding(
                    start = AppDefaults.medium(),
                    end = AppDefaults.medium()
                )
                .drawBehind {
                    // The outer circle must be drawn first so the inner circle covers all but a
                    // 0.5 dp ring of iconColor; reversing the two calls would hide the inner
                    // circle completely.
                    drawCircle(
                        color = iconColor, radius = dpToPx(22.5f).toFloat()
                    )
                    drawCircle(
                        color = backgroundColor, radius = dpToPx(22f).toFloat()
                    )
                }

        )

    }
}

/**
 * Entry composable for icon selection; all changes leave through handleUiEvent, and both the
 * system back action and the app bar's back action call navigateBack.
 */
@Composable
fun UnitIconScreen(
    uiState: UnitEditUiState,
    handleUiEvent: (UnitEditUiEvent) -> Unit,
    navigateBack: () -> Unit
) {
    // Sends system back presses to navigateBack, so they behave like the app bar's back arrow.
    BackHandler {
        navigateBack()
    }
    // Keyed on Unit, so this runs once when the screen enters composition, not on later
    // recompositions.
    LaunchedEffect(key1 = Unit) {
        handleUiEvent(UnitEditUiEvent.Save)
    }
    Scaffold(
        topBar = {
            AppBar(
                uiState.title,
                false,
                navigateBack = {
                    navigateBack()
                })
        },
        backgroundColor = AppTheme.colors.background,
        content = { paddingValues ->
        Column(
            modifier = Modifier
                .padding(paddingValues)
        ) {
            Text(
                text = stringResource(R.string.current_unit_icon),
                modifier = Modifier.padding(
                    start = AppDefaults.small(),
                    top = AppDefaults.titleTopPadding(),
                    bottom = AppDefaults.medium()
                ),
                color = AppTheme.colors.text,
                textAlign = TextAlign.Start,
                style = AppTypography.subtitle
            )
            // The iconBorder theme color becomes the ring color drawn around the current icon.
            UnitIconField(uiState, AppTheme.colors.iconBorder)
            Text(
                text = stringResource(R.string.choose_unit_icon),
                modifier = Modifier.padding(
                    start = AppDefaults.small(),
                    top = AppDefaults.titleTopPadding(),
                    bottom = AppDefaults.medium()
                ),
                color = AppTheme.colors.text,
                textAlign = TextAlign.Start,
                style = AppTypography.subtitle
            )

            // Holds the last tapped icon; the blank UnitIconModel("") means nothing has been
            // tapped yet.
            var model by remember {
                mutableStateOf(UnitIconModel(""))
            }
            // -1 means no cell is selected; only the cell whose index matches gets the highlight
            // background and the ColorPicker.
            var selectedIndex by remember {
                mutableStateOf(-1)
            }

            LazyVerticalGrid(
                columns = GridCells.Adaptive(AppDefaults.iconCellSize()),
                modifier = Modifier
                    .background(AppTheme.colors.surface)
                    .padding(
                        horizontal = AppDefaults.small(),
                        vertical = AppDefaults.gridVerticalPadding()
                    )
                    .clickable {
                        // Tapping the grid outside any cell resets model to the blank placeholder
                        // but leaves selectedIndex unchanged.
                        model = UnitIconModel("")
                    }
            ) {
                // When icons or its list is null, the grid renders with no cells.
                if (uiState.icons?.icons != null) {
                    items(uiState.icons.icons.size) { index ->
                        Column(
                            modifier = Modifier
                                .height(AppDefaults.iconCellSize())
                                .clip(RoundedCornerShape(8.dp))
                                .clickable {
                                    // Selection and model are set before the color check so that,
                                    // for an icon with color options, the recomposition opens the
                                    // picker in this cell.
                                    selectedIndex = index
                                    model = uiState.icons.icons[index]
                                    // An icon with no color option is applied immediately using
                                    // its defaultIcon, and a null isRotatable counts as false.
                                    if (!model.hasColorOption()) {
                                        val iconUrl: String =
                                            (uiState.icons.host + model.defaultIcon + "?sid=" + uiState.icons.sid)
                                        handleUiEvent(UnitEditUiEvent.ChangeIcon(iconUrl, model.defaultIcon, model.isRotatable ?: false)) } }
                                .background(
                                    if (selectedIndex == index) SelectedIconBackground else AppTheme.colors.surface,
                                    RoundedCornerShape(8.dp)
                                ),
                            verticalArrangement = Arrangement.Center,
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            // No onClick is passed here, so taps in the cell are handled by the
                            // surrounding Column's clickable.
                            IconImageView(
                                model = uiState.icons.icons[index],
                                host = uiState.icons.host,
                                sid = uiState.icons.sid
                            )
                            if (index == selectedIndex) {
                                // The picker reports the chosen icon name and rotation flag; the
                                // URL is built like the others, and resetting selectedIndex to -1
                                // closes the picker and removes the highlight while model keeps
                                // its value.
                                ColorPicker(model) { iconName, rotatable ->
                                    val iconUrl: String =
                                        (uiState.icons.host + iconName + "?sid=" + uiState.icons.sid)
                                    handleUiEvent(UnitEditUiEvent.ChangeIcon(iconUrl, iconName, rotatable))
                                    selectedIndex = -1
                                }
                            }
                        }
                    }
                }
            }
        }
    })
}
