/*
 * Renders a themed interval card: an icon, a title, and two clickable rows that show the start and
 * end of a range as a date and a time, plus a menu of preset periods. The card holds no dates
 * itself. The caller passes in formatted strings and receives taps through onFromClick and
 * onToClick, and preset choices through onChangeInterval. The only local state is whether the
 * preset menu is open. The highlighted flag swaps every icon and text color between active and
 * inactive theme colors, and readOnly disables all three tap targets at once.
 */
package ui.component

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Text
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.trackperiod.TrackPeriod
import theme.AppTextStyles
import theme.AppTheme
import online.iotplatform.iotsolution.R

/**
 * Applied on all four sides of the main row and taken out of its fixed 150.dp height, so the
 * content gets 118.dp of vertical space (150 - 16 - 16).
 */
private val ContentPadding = 16.dp
/**
 * Applied on both sides of each 1.dp separator, so a separator takes 17.dp of width between date
 * and time (8 + 1 + 8).
 */
private val DividerPadding = 8.dp
/**
 * A plain Int, not Dp, because the spacer helpers take their size as widthDp and heightDp numbers.
 */
private const val SpacerSize = 8

/**
 * Переиспользуемый селектор интервала.
 */
@Composable
fun AppInterval(
    title: String,
    fromDate: String,
    fromTime: String,
    toDate: String,
    toTime: String,
    modifier: Modifier = Modifier,
    /** The bounds show but can't be changed. */
    readOnly: Boolean = false,
    highlighted: Boolean = true,
    showTopDivider: Boolean = true,
    showBottomDivider: Boolean = true,
    onFromClick: () -> Unit,
    onToClick: () -> Unit,
    onChangeInterval: (period: TrackPeriod) -> Unit
) {
    // Whether the preset menu is shown. It is remembered across recompositions, opened only by the
    // more icon, and closed by a dismiss or by picking an item.
    var expanded by remember { mutableStateOf(false) }

    // The top divider is emitted before the Column, so the modifier and background don't apply to
    // it.
    if (showTopDivider) AppDivider()

    Column(
        modifier = modifier.background(AppTheme.colors.background),
    ) {
        // The height is fixed, so long date or time strings wrap to at most two lines and then
        // ellipsize rather than grow the card.
        Row(
            modifier = Modifier
                .height(150.dp)
                .padding(ContentPadding)
        ) {
            Icon(
                painter = painterResource(id = R.drawable.ic_interval),
                contentDescription = null,
                tint = if (highlighted) AppTheme.colors.iconActive else AppTheme.colors.iconInactive
            )
            AppSpacer(widthDp = SpacerSize)

            // Weight 1 gives the title and bounds all the width left after the icon and the more
            // button, which pushes the button to the end of the row.
            Column(Modifier.weight(1f)) {
                Text(
                    text = title,
                    style = AppTextStyles.title(),
                    color = if (highlighted) AppTheme.colors.textPrimary else AppTheme.colors.textInactive,
                )
                AppVerticalSpacer(heightDp = SpacerSize)

                // With readOnly the row stays visible but clickable is disabled, so onFromClick is
                // never called.
                Row(
                    modifier = Modifier.clickable(enabled = !readOnly) { onFromClick() },
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = fromDate,
                        style = AppTextStyles.body(),
                        color = if (highlighted) AppTheme.colors.textPrimary else AppTheme.colors.textInactive,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 2
                    )
                    // Thin vertical separator between date and time
                    Spacer(
                        modifier = Modifier
                            .padding(start = DividerPadding, end = DividerPadding)
                            .width(1.dp)
                            .height(13.dp)
                            .background(AppTheme.colors.divider)
                    )
                    // When highlighted, the time uses the accent color, which sets it apart from
                    // the primary-colored date. Both fall back to the inactive color otherwise.
                    Text(
                        text = fromTime,
                        style = AppTextStyles.body(),
                        color = if (highlighted) AppTheme.colors.textAccent else AppTheme.colors.textInactive,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 2
                    )
                }

                AppVerticalSpacer(heightDp = SpacerSize)

                // Same layout and color rules as the start row, wired to onToClick instead.
                Row(
                    modifier = Modifier.clickable(enabled = !readOnly) { onToClick() },
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = toDate,
                        style = AppTextStyles.body(),
                        color = if (highlighted) AppTheme.colors.textPrimary else AppTheme.colors.textInactive,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 2
                    )
                    Spacer(
                        modifier = Modifier
                            .padding(start = DividerPadding, end = DividerPadding)
                            .width(1.dp)
                            .height(13.dp)
                            .background(AppTheme.colors.divider)
                    )
                    Text(
                        text = toTime,
                        style = AppTextStyles.body(),
                        color = if (highlighted) AppTheme.colors.textAccent else AppTheme.colors.textInactive,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 2
                    )
                }
            }

            // The Box anchors the dropdown to the more icon, so the menu opens at it.
            Box {
                // Disabled when readOnly, so the menu can't be opened and no preset can be picked.
                Image(
                    painter = painterResource(id = R.drawable.ic_more),
                    contentDescription = null,
                    modifier = Modifier.clickable(enabled = !readOnly) { expanded = true },
                    colorFilter = ColorFilter.tint(
                        if (highlighted) AppTheme.colors.iconActive else AppTheme.colors.iconInactive
                    )
                )

                // Dismissing only sets expanded back to false and calls no callback.
                DropdownMenu(
                    expanded = expanded,
                    onDismissRequest = { expanded = false },
                    modifier = Modifier
                        .width(200.dp)
                        .background(AppTheme.colors.background)
                ) {
                    // Each item reports its TrackPeriod first and then closes the menu. The card
                    // does not recompute the strings it shows, so new bounds appear only when the
                    // caller passes them back in.
                    DropdownMenuItem(
                        onClick = { onChangeInterval(TrackPeriod.TODAY); expanded = false; }
                    ) {
                        // The item content comes from a shared helper that receives the item's row
                        // scope as this.
                        AppIntervalComposables.todayItem(this)
                    }

                    DropdownMenuItem(
                        onClick = { onChangeInterval(TrackPeriod.YESTERDAY); expanded = false; }
                    ) {
                        AppIntervalComposables.yesterdayItem(this)
                    }

                    DropdownMenuItem(
                        onClick = { onChangeInterval(TrackPeriod.WEEK); expanded = false; }
                    ) {
                        AppIntervalComposables.weekItem(this)
                    }

                    DropdownMenuItem(
                        onClick = { onChangeInterval(TrackPeriod.MONTH); expanded = false; }
                    ) {
                        AppIntervalComposables.monthItem(this)
                    }
                }
            }
        }

        // Unlike the top divider, this one sits inside the Column, so it gets the modifier and
        // background color.
        if (showBottomDivider) AppDivider()
    }
}
