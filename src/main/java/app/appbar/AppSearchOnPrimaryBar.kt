/*
 * Draws a single-line search field for primary-coloured surfaces, built from a BasicTextField
 * inside Material's TextField decoration box. One remembered interaction source connects the
 * field, its indicator line and its decoration, so focus changes reach all three. The caller holds
 * the text: every edit, including the clear button, leaves through onValueChange, and the shown
 * value changes only when the caller passes a new one back. A search placeholder and leading icon
 * come from shared singletons.
 */
package app.appbar

import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.IconButton
import androidx.compose.material.Surface
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import app.appbar.AppSearchBarSingletons.clearIcon
import app.appbar.AppSearchBarSingletons.searchIcon
import app.appbar.AppSearchBarSingletons.searchLabel
import theme.AppDefaults
import theme.AppTheme

/**
 * The opt-in covers TextFieldDefaults.indicatorLine and TextFieldDecorationBox, which Material
 * marks as experimental.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun AppSearchOnPrimaryBar (
    modifier: Modifier = Modifier,
    value: String,
    onValueChange: (String) -> Unit,
) {

    // All indicator colours are transparent, so the indicatorLine modifier below draws nothing
    // visible in any state. backgroundColor matches the Surface's primary colour.
    val colors = TextFieldDefaults.textFieldColors(
        backgroundColor = AppTheme.colors.primary,
        focusedIndicatorColor = Color.Transparent,
        unfocusedIndicatorColor = Color.Transparent,
        disabledIndicatorColor = Color.Transparent
    )
    val textStyle = TextStyle(
        color = AppTheme.colors.onPrimary,
        fontSize = AppDefaults.textSize
    )
    // Clipping the Surface to this shape rounds the corners of the whole bar, including the
    // field's own primary background.
    val shape = RoundedCornerShape(AppDefaults.cornerRadius)
    // Shared by the text field, its indicator line and its decoration box
    val interactionSource = remember { MutableInteractionSource() }

    Surface(
        modifier =  modifier
            .clip(shape)
            .background(AppTheme.colors.primary)
            .fillMaxWidth(),
        elevation = AppDefaults.elevation
    ) {
        // The field has a fixed height of 44.dp, and the decoration box adds zero content padding,
        // so the text and icons get no extra inset inside that height. The cursor uses the
        // non-error cursor colour, since isError is always false.
        BasicTextField(
            modifier = with(TextFieldDefaults) {
                // The caller's modifier is applied to the Surface only, so any size or padding it
                // carries takes effect once.
                Modifier.indicatorLine(
                    enabled = true,
                    isError = false,
                    interactionSource = interactionSource,
                    colors = colors
                )
            }
                .fillMaxWidth()
                .background(AppTheme.colors.primary)
                .height(44.dp),
            textStyle = textStyle,
            cursorBrush = SolidColor(colors.cursorColor(false).value),
            value = value,
            onValueChange = onValueChange,
            singleLine = true,
            interactionSource = interactionSource,
            decorationBox = {innerTextField ->
                TextFieldDefaults.TextFieldDecorationBox(
                    value = value,
                    innerTextField = innerTextField,
                    enabled = true,
                    singleLine = true,
                    visualTransformation = VisualTransformation.None,
                    interactionSource = interactionSource,
                    placeholder = searchLabel,
                    leadingIcon = searchIcon,
                    trailingIcon = {
                        if (value.isNotEmpty()) {
                            // The button appears only while value is non-empty. Tapping it sends
                            // an empty string to onValueChange, so the field clears only if the
                            // caller stores that value.
                            IconButton(onClick = { onValueChange("") }) { clearIcon() }
                        }
                    },
                    colors = colors,
                    contentPadding = PaddingValues(horizontal = 0.dp, vertical = 0.dp)
                )
            }
        )
    }
}
