/*
 * Wraps Compose's BasicTextField in the material TextFieldDecorationBox, so label, trailing icon,
 * colors and error state behave as in the material TextField while the caller sets the inner
 * padding. One remembered interaction source is shared by the text field, the decoration box and
 * the indicator-line modifier, so focus and press changes reach all three together. The background
 * and cursor colors are read from the given TextFieldColors for the current enabled and error
 * state.
 */
package app.compose.textfield

import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.TextFieldColors
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.VisualTransformation

/**
 * A material text field whose inner padding is given by [contentPadding] (the material TextField
 * has a fixed one): a BasicTextField in the material decoration box.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun AppBasicTextField(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    contentPadding: PaddingValues = TextFieldDefaults.textFieldWithLabelPadding(),
    enabled: Boolean = true,
    textStyle: TextStyle = TextStyle.Default,
    label: @Composable (() -> Unit)? = null,
    trailingIcon: @Composable (() -> Unit)? = null,
    isError: Boolean = false,
    visualTransformation: VisualTransformation = VisualTransformation.None,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    singleLine: Boolean = false,
    shape: Shape = TextFieldDefaults.TextFieldShape,
    colors: TextFieldColors = TextFieldDefaults.textFieldColors(),
) {
    // Remembered so the same source survives recomposition; a new one per composition would lose
    // the focused state the text field had reported, and the label and indicator line would stop
    // showing focus.
    val interactionSource = remember { MutableInteractionSource() }
    // The decoration box does not draw the container background or the indicator line, so both are
    // added here as modifiers, with the cursor brush; the color States are read at composition.
    BasicTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier
            .background(colors.backgroundColor(enabled).value, shape)
            .indicatorLine(enabled, isError, interactionSource, colors),
        enabled = enabled,
        textStyle = textStyle,
        cursorBrush = SolidColor(colors.cursorColor(isError).value),
        visualTransformation = visualTransformation,
        keyboardOptions = keyboardOptions,
        keyboardActions = keyboardActions,
        interactionSource = interactionSource,
        singleLine = singleLine,
        decorationBox = { innerTextField ->
            TextFieldDefaults.TextFieldDecorationBox(
                value = value,
                innerTextField = innerTextField,
                enabled = enabled,
                singleLine = singleLine,
                visualTransformation = visualTransformation,
                interactionSource = interactionSource,
                isError = isError,
                label = label,
                trailingIcon = trailingIcon,
                colors = colors,
                contentPadding = contentPadding,
            )
        }
    )
}

/**
 * Calls the indicatorLine that TextFieldDefaults declares as a member extension, which needs
 * TextFieldDefaults in scope as a receiver; the wrapper lets the modifier chain above call it
 * without a with block.
 */
@OptIn(ExperimentalMaterialApi::class)
private fun Modifier.indicatorLine(
    enabled: Boolean,
    isError: Boolean,
    interactionSource: MutableInteractionSource,
    colors: TextFieldColors,
): Modifier = with(TextFieldDefaults) { indicatorLine(enabled, isError, interactionSource, colors) }
