/*
 * Small composables that give Row and Column content its gaps, separators and check boxes in the
 * app's theme colours. Each spacer is a Spacer whose only size is what its modifier sets. The
 * spacers with several names delegate to one another, so the sizing happens in HorizontalSpacer
 * and, for the general case, in AppSpacer. The horizontal and vertical dividers share
 * AppDefaults.dividerHeight as their thickness.
 */
package ui.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Checkbox
import androidx.compose.material.CheckboxDefaults
import androidx.compose.material.Divider
import androidx.compose.material.TriStateCheckbox
import androidx.compose.ui.state.ToggleableState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import theme.AppColors
import theme.AppDefaults
import theme.AppTheme

/**
 * Empty space. [size] gives a square; [width]/[widthDp] and [height] give one side (the callers
 * name the side along their Row or Column); [space] and [spaceSize] are other names for [size].
 */
@Composable
fun AppSpacer(
    size: Dp? = null,
    width: Dp? = null,
    height: Dp? = null,
    space: Dp? = null,
    spaceSize: Dp? = null,
    widthDp: Int? = null,
    modifier: Modifier = Modifier,
) {
    // The first of size, space and spaceSize that is not null gives the square; for example, space
    // = 8.dp with size null yields an 8 by 8 space.
    val square = size ?: space ?: spaceSize
    var m = modifier
    if (square != null) m = m.size(square)
    // A Dp width wins over widthDp, which is taken as a count of dp, so widthDp = 12 becomes
    // 12.dp. When a square was set too, its size modifier comes first in the chain and bounds this
    // width and the height below.
    val w = width ?: widthDp?.dp
    if (w != null) m = m.width(w)
    if (height != null) m = m.height(height)
    Spacer(modifier = m)
}

/**
 * Height falls back to size and then to zero, so a call with neither draws no height.
 */
@Composable
fun VerticalSpacer(height: Dp? = null, size: Dp? = null) = Spacer(modifier = Modifier.height(height ?: size ?: 0.dp))

@Composable
fun AppVerticalSpacer(heightDp: Int) = Spacer(modifier = Modifier.height(heightDp.dp))

@Composable
fun HorizontalSpacer(width: Dp) = Spacer(modifier = Modifier.width(width))

/**
 * AppHorizontalSpacer and AppSpacerHorizontal only forward to HorizontalSpacer.
 */
@Composable
fun AppHorizontalSpacer(width: Dp) = HorizontalSpacer(width)

@Composable
fun AppSpacerHorizontal(width: Dp) = HorizontalSpacer(width)

/** Space of [height] that takes the divider colour across the full width (a thick separator). */
@Composable
fun AppDividerSpacer(height: Dp) = Spacer(
    modifier = Modifier
        .fillMaxWidth()
        .height(height)
        .background(AppTheme.colors.divider)
)

/** A one-line divider in the theme's divider colour. */
@Composable
fun AppDivider(modifier: Modifier = Modifier, color: Color = AppTheme.colors.divider) =
    Divider(modifier = modifier, color = color, thickness = AppDefaults.dividerHeight)

/**
 * Only the checked and unchecked colours are set; every other colour comes from CheckboxDefaults.
 * With a null onCheckedChange the box only shows its state and takes no toggles itself.
 */
@Composable
fun AppCheckbox(checked: Boolean, onCheckedChange: ((Boolean) -> Unit)?, modifier: Modifier = Modifier, enabled: Boolean = true) =
    Checkbox(
        checked = checked,
        onCheckedChange = onCheckedChange,
        modifier = modifier,
        enabled = enabled,
        colors = CheckboxDefaults.colors(checkedColor = AppColors.checkboxOn(), uncheckedColor = AppColors.checkboxOff())
    )

@Composable
fun AppTriStateCheckbox(state: ToggleableState, onClick: (() -> Unit)?, modifier: Modifier = Modifier, enabled: Boolean = true) =
    TriStateCheckbox(
        state = state,
        onClick = onClick,
        modifier = modifier,
        enabled = enabled,
        colors = CheckboxDefaults.colors(checkedColor = AppColors.checkboxOn(), uncheckedColor = AppColors.checkboxOff())
    )

/** A one-line vertical divider across the full height. */
@Composable
fun VerticalDivider(modifier: Modifier = Modifier, color: Color = AppTheme.colors.divider) =
    Spacer(modifier = modifier.fillMaxHeight().width(AppDefaults.dividerHeight).background(color))

/** Check box in the app's checkbox colours (used where rows are picked one by one). */
@Composable
fun MyDefaultCheckbox(checked: Boolean, onCheckedChange: ((Boolean) -> Unit)?, modifier: Modifier = Modifier, enabled: Boolean = true) =
    AppCheckbox(checked = checked, onCheckedChange = onCheckedChange, modifier = modifier, enabled = enabled)
