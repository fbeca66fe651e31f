/*
 * Draws one selectable row of a settings-style list as a Column holding a clickable Row and an
 * optional divider. The three error flags are folded into one, and the first non-null of the four
 * value parameters becomes the value line. Title and label share the caption slot the same way.
 * While loading, clicks are off and a small spinner takes the trailing arrow's place.
 */
package app.ui.button

import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowRight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import theme.AppColors
import theme.AppDefaults
import theme.AppTextStyles
import theme.AppTheme
import ui.component.AppDivider

/**
 * Row that opens a selection: the field's title (or [label]) over the chosen value ([text],
 * [selectedValue], [subtitle] or [selectedNotificationObjectName], whichever is given), an optional
 * leading icon and a trailing arrow. With an error the value line turns red and [errorText] shows
 * under it when [showErrorText]; a disabled row is greyed and takes no clicks.
 */
@Composable
fun appSelectionButton(
    title: String? = null,
    modifier: Modifier = Modifier,
    label: String? = null,
    text: String? = null,
    selectedValue: String? = null,
    subtitle: String? = null,
    selectedNotificationObjectName: String? = null,
    @DrawableRes icon: Int? = null,
    isLoading: Boolean = false,
    hasError: Boolean = false,
    isError: Boolean = false,
    isParameterError: Boolean = false,
    errorText: String? = null,
    showErrorText: Boolean = isError,
    isEnabled: Boolean = true,
    showArrow: Boolean = true,
    showTrailingIcon: Boolean = showArrow,
    showDivider: Boolean = true,
    onClick: () -> Unit,
) {
    // Any of the three flags reddens the value line. Only showErrorText decides whether errorText
    // appears, and it defaults to isError alone, so hasError or isParameterError by default colour
    // the value without a message.
    val error = hasError || isError || isParameterError
    // The first non-null wins even when it is empty. With text = "" and selectedValue = "Car", no
    // value line shows, because "" is picked and then hidden by the empty check below.
    val value = text ?: selectedValue ?: subtitle ?: selectedNotificationObjectName
    Column(modifier = modifier.fillMaxWidth().background(AppTheme.colors.background)) {
        // Clicks are taken only when the row is enabled and not loading. The minimum height holds
        // rows with only a title at AppDefaults.itemHeight.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = AppDefaults.itemHeight)
                .clickable(enabled = isEnabled && !isLoading, onClick = onClick)
                .padding(horizontal = AppDefaults.horizontalPadding, vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The leading icon is greyed with the row but never reddened by an error.
            if (icon != null) {
                Icon(
                    painter = painterResource(icon),
                    contentDescription = null,
                    tint = if (isEnabled) AppTheme.colors.iconActive else AppTheme.colors.iconInactive,
                    modifier = Modifier.padding(end = AppDefaults.horizontalPadding),
                )
            }
            // The weight lets the text column take all width left after the icons, which pushes
            // the trailing indicator to the row's end.
            Column(modifier = Modifier.weight(1f)) {
                (title ?: label)?.let {
                    Text(
                        text = it,
                        color = if (isEnabled) AppTheme.colors.textSecondary else AppTheme.colors.textDisabled,
                        style = AppTextStyles.caption,
                    )
                }
                if (!value.isNullOrEmpty()) {
                    Text(
                        text = value,
                        color = when {
                            // Error takes precedence over the disabled grey, so a disabled row
                            // with an error still shows red.
                            error -> AppColors.errorColor
                            isEnabled -> AppTheme.colors.textPrimary
                            else -> AppTheme.colors.textDisabled
                        },
                        style = AppTextStyles.body,
                        maxLines = 2,
                    )
                }
                if (showErrorText && !errorText.isNullOrEmpty()) {
                    Text(text = errorText, color = AppColors.errorColor, style = AppTextStyles.caption)
                }
            }
            // The spinner replaces the trailing icon instead of sitting beside it, so
            // showTrailingIcon has no effect while loading.
            if (isLoading) {
                CircularProgressIndicator(modifier = Modifier.size(20.dp), strokeWidth = 2.dp, color = AppTheme.colors.primary)
            } else if (showTrailingIcon) {
                Icon(
                    imageVector = Icons.Filled.KeyboardArrowRight,
                    contentDescription = null,
                    tint = if (isEnabled) AppTheme.colors.icon else AppTheme.colors.iconInactive,
                )
            }
        }
        if (showDivider) AppDivider()
    }
}
