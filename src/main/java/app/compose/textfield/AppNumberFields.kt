/*
 * Builds the number inputs of the app's forms: a caption over one field, or over two equal-width
 * fields for a from–to range, all with the decimal keyboard. Values stay strings owned by the
 * caller. Nothing here parses or checks them, so isError only changes how a field looks, and
 * validation happens wherever the flags are computed. RangeTextField only renames
 * AppRangeTextFields' parameters.
 */
package app.compose.textfield

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import theme.AppDefaults
import theme.AppTextStyles
import theme.AppTheme
import ui.component.HorizontalSpacer

/** A titled number field (digits keyboard); the caller holds [value] and gets each edit. */
@Composable
fun AppNumberTextField(
    title: String,
    hint: String,
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    isError: Boolean = false,
) {
    // Full width with the theme background, so the caption and the field sit on one solid band
    // whatever the parent's color.
    Column(modifier = modifier.fillMaxWidth().background(AppTheme.colors.background)) {
        FieldTitle(title)
        // Decimal lets the keyboard offer a decimal separator as well as digits, so a value such
        // as 12.5 can be typed; the text reaches onValueChange unchanged.
        AppTextField(
            value = value,
            onValueChange = onValueChange,
            placeholder = hint,
            isError = isError,
            keyboardType = KeyboardType.Decimal,
        )
    }
}

/** Two number fields side by side (from, to) under one title. */
@Composable
fun AppRangeTextFields(
    title: String,
    startHint: String,
    startValue: String,
    onStartValueChange: (String) -> Unit,
    endHint: String,
    endValue: String,
    onEndValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    isStartError: Boolean = false,
    isEndError: Boolean = false,
) {
    Column(modifier = modifier.fillMaxWidth().background(AppTheme.colors.background)) {
        FieldTitle(title)
        // Each field takes weight(1f), so after the spacer the two split the rest evenly: on a 320
        // dp row with an 8 dp gap, each field gets 156 dp.
        Row(modifier = Modifier.fillMaxWidth()) {
            AppTextField(
                value = startValue,
                onValueChange = onStartValueChange,
                modifier = Modifier.weight(1f),
                placeholder = startHint,
                isError = isStartError,
                keyboardType = KeyboardType.Decimal,
            )
            HorizontalSpacer(width = AppDefaults.spacing())
            AppTextField(
                value = endValue,
                onValueChange = onEndValueChange,
                modifier = Modifier.weight(1f),
                placeholder = endHint,
                isError = isEndError,
                keyboardType = KeyboardType.Decimal,
            )
        }
    }
}

/** The range fields under [headerText], each limit titled by its placeholder. */
@Composable
fun RangeTextField(
    headerText: String,
    lowLimitTitle: String,
    lowLimitValue: String,
    onLowLimitChange: (String) -> Unit,
    highLimitTitle: String,
    highLimitValue: String,
    onHighLimitChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    isLowLimitError: Boolean = false,
    isHighLimitError: Boolean = false,
) = AppRangeTextFields(
    title = headerText,
    startHint = lowLimitTitle,
    startValue = lowLimitValue,
    onStartValueChange = onLowLimitChange,
    endHint = highLimitTitle,
    endValue = highLimitValue,
    onEndValueChange = onHighLimitChange,
    modifier = modifier,
    isStartError = isLowLimitError,
    isEndError = isHighLimitError,
)

/**
 * Caption used by both layouts, inset by the horizontal padding on both sides and set apart from
 * the item above by AppDefaults.spacing().
 */
@Composable
private fun FieldTitle(title: String) {
    Text(
        text = title,
        modifier = Modifier.padding(start = AppDefaults.horizontalPadding, end = AppDefaults.horizontalPadding, top = AppDefaults.spacing()),
        color = AppTheme.colors.textSecondary,
        style = AppTextStyles.caption,
    )
}
