/*
 * Draws a tappable list row for choosing an option. The row holds an optional tinted icon, a title
 * with an optional subtitle, and a trailing count badge and chevron. Optional dividers frame the
 * row, and an optional info line sits beneath it. Colours come from `when` chains in which
 * isSelected outranks isActive. Only the inner Row is clickable, so taps on the dividers or the
 * info line never reach onClick.
 */
package app.ui.button

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ui.component.AppDivider
import ui.component.HorizontalSpacer
import theme.AppTextStyles
import theme.AppTheme
import theme.badgeSpacing
import theme.buttonHeight
import theme.horizontalPadding
import theme.infoTextSize
import theme.selectionColor
import theme.smallSpacing
import online.iotplatform.iotsolution.R

@Composable
fun AppSelectionButton(
    title: String,
    modifier: Modifier = Modifier,
    @DrawableRes iconRes: Int? = null,
    subtitle: String? = null,
    hasInfo: Boolean = false,
    infoText: String = "",
    isSelected: Boolean = false,
    isActive: Boolean = true,
    reserveInfoSpace: Boolean = false,
    showTopDivider: Boolean = true,
    showBottomDivider: Boolean = true,
    showBadge: Boolean = false,
    count: Int = 0,
    showChevron: Boolean = true,
    onClick: () -> Unit
) {
    // The top divider is emitted before and outside the Column, so the caller's modifier does not
    // apply to it and it lands directly in the parent layout.
    if (showTopDivider) AppDivider()

    // The caller's modifier goes on this Column, which wraps the row, the bottom divider and the
    // info line together.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Center
    ) {
        // Tapping is governed only by isActive: an inactive row still renders but ignores taps,
        // while isSelected has no effect on clickability, so a selected row can be tapped again.
        Row(
            modifier = Modifier
                .background(AppTheme.colors.background)
                .fillMaxWidth()
                .clickable(enabled = isActive) { onClick() }
                .height(buttonHeight),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f) gives the text side all the width left after the badge and chevron are
            // measured, so a long subtitle wraps or ellipsizes instead of pushing the trailing
            // items off the row.
            Row(
                modifier = Modifier
                    .background(AppTheme.colors.background)
                    .padding(horizontal = horizontalPadding)
                    .weight(1f)
            ) {

                // Optional leading icon
                iconRes?.let {
                    // The leading icon's tint depends only on isActive; unlike the title and
                    // chevron, it does not switch to a selection colour when the row is selected.
                    Icon(
                        painter = painterResource(it),
                        contentDescription = null,
                        tint = if (isActive) AppTheme.colors.iconActive else AppTheme.colors.iconInactive
                    )
                    HorizontalSpacer(width = smallSpacing)
                }

                // Main text column
                Column {
                    Text(
                        text = title,
                        color = when {
                            // Selection takes precedence over activity: with isSelected = true and
                            // isActive = false, the title still uses selectionColor rather than
                            // the inactive colour.
                            isSelected -> selectionColor
                            isActive -> AppTheme.colors.textActive
                            else -> AppTheme.colors.textInactive
                        },
                        style = AppTextStyles.title
                    )
                    subtitle?.let {
                        Text(
                            text = it,
                            color = when {
                                isSelected -> selectionColor
                                isActive -> AppTheme.colors.textActive
                                else -> AppTheme.colors.textInactive
                            },
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 2,
                            style = AppTextStyles.subtitle
                        )
                    }
                }
            }

            Row(verticalAlignment = Alignment.CenterVertically) {

                // Optional badge
                if (showBadge) {
                    // The badge depends on showBadge alone, not on count, so showBadge = true with
                    // the default count of 0 displays "0" in the fixed 24 dp circle.
                    Box(
                        modifier = Modifier
                            .size(24.dp)
                            .background(
                                AppTheme.colors.badge,
                                CircleShape
                            ),
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            text = count.toString(),
                            color = AppTheme.colors.onBadge,
                            fontSize = 12.sp
                        )
                    }
                    HorizontalSpacer(width = badgeSpacing)
                }

                // Optional chevron icon
                if (showChevron) {
                    Image(
                        painter = painterResource(R.drawable.ic_baseline_chevron_right_24dp),
                        contentDescription = null,
                        modifier = Modifier.padding(end = horizontalPadding),
                        colorFilter = ColorFilter.tint(
                            when {
                                // For the selected state the chevron uses
                                // AppTheme.colors.selection.content, not the selectionColor used
                                // by the text.
                                isSelected -> AppTheme.colors.selection.content
                                isActive -> AppTheme.colors.iconActive
                                else -> AppTheme.colors.iconInactive
                            }
                        )
                    )
                }
            }
        }

        // Because the bottom divider is drawn before the info text, the info line appears beneath
        // the divider, outside the row's fixed buttonHeight.
        if (showBottomDivider) {
            AppDivider()
        }

        // Optional info text; an empty line keeps its space when only reserveInfoSpace is set
        if (hasInfo || reserveInfoSpace) {
            // The info line's colour ignores isActive: it is selectionColor when selected and
            // AppTheme.colors.infoText otherwise, even on an inactive row.
            Text(
                text = if (hasInfo) infoText else "",
                modifier = Modifier.padding(start = horizontalPadding, end = horizontalPadding),
                color = if (isSelected) selectionColor else AppTheme.colors.infoText,
                fontSize = infoTextSize
            )
        }
    }
}
