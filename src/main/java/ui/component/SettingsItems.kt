/*
 * Builds the rows of settings screens in the app theme: a section title and two kinds of row that
 * share one frame. Each row is a full-width column with optional dividers above and below, around
 * a clickable inner row at least AppDefaults.itemHeight high. Inside that row the text takes the
 * free width, so trailing parts stay at the end. Neither row keeps state: clicks go straight to
 * the caller, who redraws the row with new values.
 */
package ui.component

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.Switch
import androidx.compose.material.SwitchDefaults
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowRight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import theme.AppDefaults
import theme.AppPalette
import theme.AppTextStyles
import theme.AppTheme

/** Title over a group of settings rows. */
@Composable
fun SectionHeader(text: String, modifier: Modifier = Modifier) {
    // The header paints the screen background behind itself, so it stands apart from rows drawn on
    // the card background.
    Text(
        text = text,
        modifier = modifier
            .fillMaxWidth()
            .background(AppTheme.colors.screenBackground)
            .padding(start = AppDefaults.horizontalPadding, end = AppDefaults.horizontalPadding, top = 16.dp, bottom = 8.dp),
        color = AppTheme.colors.textAccent,
        style = AppTextStyles.subtitle,
        fontWeight = FontWeight.Medium,
    )
}

/**
 * Settings row that opens something: a title, an optional subtitle, an optional count badge and an
 * arrow at the end. A disabled row is greyed and takes no clicks.
 */
@Composable
fun SettingsItem(
    title: String,
    modifier: Modifier = Modifier,
    subtitle: String? = null,
    enabled: Boolean = true,
    showArrow: Boolean = true,
    showBadge: Boolean = false,
    badgeCount: Int = 0,
    showTopDivider: Boolean = true,
    showBottomDivider: Boolean = true,
    onClick: () -> Unit,
) {
    Column(modifier = modifier.fillMaxWidth().background(AppTheme.colors.background)) {
        // A stack of rows that all keep both dividers draws two lines where they meet; turning off
        // one side gives a single line.
        if (showTopDivider) AppDivider()
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = AppDefaults.itemHeight)
                .clickable(enabled = enabled, onClick = onClick)
                .padding(horizontal = AppDefaults.horizontalPadding),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween,
        ) {
            // weight(1f) gives the text column all the width left after the badge and arrow, so
            // long titles wrap instead of pushing them off the row.
            Column(modifier = Modifier.weight(1f).padding(vertical = 8.dp)) {
                Text(
                    text = title,
                    color = if (enabled) AppTheme.colors.textPrimary else AppTheme.colors.textDisabled,
                    style = AppTextStyles.body,
                )
                // Both null and an empty subtitle leave out the second line, so no blank gap is
                // reserved.
                if (!subtitle.isNullOrEmpty()) {
                    Text(text = subtitle, color = AppTheme.colors.textSecondary, style = AppTextStyles.caption)
                }
            }
            if (showBadge) {
                Box(
                    modifier = Modifier
                        .padding(start = 8.dp)
                        .size(24.dp)
                        .background(AppTheme.colors.badgeBackground, CircleShape),
                    contentAlignment = Alignment.Center,
                ) {
                    // Counts above 99 show as 99+ so the text fits the 24 dp circle: 150 shows 99+
                    // and 99 shows 99. The count is not checked otherwise, so showBadge with the
                    // default count draws 0.
                    Text(text = if (badgeCount > 99) "99+" else badgeCount.toString(), color = AppTheme.colors.onBadge, style = AppTextStyles.caption)
                }
            }
            if (showArrow) {
                // The arrow has no content description, so accessibility services read only the
                // row's texts.
                Icon(
                    imageVector = Icons.Filled.KeyboardArrowRight,
                    contentDescription = null,
                    tint = if (enabled) AppTheme.colors.icon else AppTheme.colors.iconInactive,
                )
            }
        }
        if (showBottomDivider) AppDivider()
    }
}

/** Settings row with a switch; the caller holds the state ([checked]) and gets each toggle. */
@Composable
fun SwitchItem(
    title: String,
    checked: Boolean,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    showTopDivider: Boolean = true,
    showBottomDivider: Boolean = true,
    onCheckedChange: (Boolean) -> Unit,
) {
    Column(modifier = modifier.fillMaxWidth().background(AppTheme.colors.background)) {
        if (showTopDivider) AppDivider()
        // The whole row is the touch target: a tap asks the caller for the opposite of checked,
        // and the switch moves only once the caller passes the new value back.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = AppDefaults.itemHeight)
                .clickable(enabled = enabled) { onCheckedChange(!checked) }
                .padding(horizontal = AppDefaults.horizontalPadding),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween,
        ) {
            Text(
                text = title,
                modifier = Modifier.weight(1f),
                color = if (enabled) AppTheme.colors.textPrimary else AppTheme.colors.textDisabled,
                style = AppTextStyles.body,
            )
            // With a null onCheckedChange the switch takes no input of its own; it only shows
            // checked, and every toggle comes from the row click.
            Switch(
                checked = checked,
                onCheckedChange = null,
                enabled = enabled,
                colors = SwitchDefaults.colors(
                    checkedThumbColor = AppTheme.colors.primary,
                    checkedTrackColor = AppTheme.colors.primary,
                    uncheckedThumbColor = AppPalette.switchUncheckedThumb,
                ),
            )
        }
        if (showBottomDivider) AppDivider()
    }
}
