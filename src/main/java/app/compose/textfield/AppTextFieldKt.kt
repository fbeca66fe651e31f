/*
 * Wraps AppBasicTextField in a themed, full-width input and puts a row for supporting text and a
 * character counter beneath it. The caller owns the text: value comes in and edits leave through
 * onValueChange. The field itself keeps only a password-visibility flag and a focus flag. Focus
 * changes arrive through the onFocusChanged modifier, which passes them to the caller's callback
 * and uses them to recolour the placeholder. The trailing icon is picked from the keyboard type
 * and whether onClear is supplied.
 */
package app.compose.textfield

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import theme.AppColors
import theme.AppDefaults
import theme.AppTheme
import online.iotplatform.iotsolution.R

/**
 * maxLength only feeds the counter text, so 5 characters with maxLength 20 reads "5/20".
 * isSupportingTextError defaults to isError, so the supporting text turns red with the field
 * unless told otherwise.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun AppTextField(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    placeholder: String? = null,
    contentPadding: PaddingValues = TextFieldDefaults.textFieldWithLabelPadding(),
    enabled: Boolean = true,
    hasSupportingText: Boolean = false,
    supportingText: String = "",
    isError: Boolean = false,
    showCounter: Boolean = false,
    maxLength: Int = 0,
    keyboardType: KeyboardType = KeyboardType.Text,
    autoFocus: Boolean = false,
    onFocusChanged: ((FocusState) -> Unit)? = null,
    onClear: (() -> Unit)? = null,
    label: String? = null,
    isSupportingTextError: Boolean = isError,
    isSingleLine: Boolean = true,
) {
    // A label stands where the placeholder does.
    @Suppress("NAME_SHADOWING") val placeholder = placeholder ?: label
    // Remembered across recompositions and hidden at first; only the trailing visibility button
    // flips it, and visualTransformation reads it.
    val isPasswordVisible = remember { mutableStateOf(false) }
    val focusRequester = remember { FocusRequester() }
    // Mirrors the latest focus state so PlaceholderIfNeeded can switch to the focused colour.
    val focused = remember { mutableStateOf(false) }
    val focusManager = LocalFocusManager.current

    // Keyed on Unit, this runs once when the field enters composition, so autoFocus is read only
    // then and changing it later has no effect. The request works because baseModifier attaches
    // focusRequester to the field during that same composition.
    LaunchedEffect(Unit) {
        if (autoFocus) {
            focusRequester.requestFocus()
        }
    }

    val textColor =
        if (enabled) AppTheme.colors.textPrimary else AppTheme.colors.textSecondary

    val textStyle = TextStyle.Default.copy(
        color = textColor,
        fontSize = AppDefaults.inputTextSize
    )

    // ImeAction.Done pairs with the onDone handler passed below, which clears focus and so
    // dismisses the keyboard.
    val safeKeyboardOptions = KeyboardOptions.Default.copy(
        keyboardType = keyboardType,
        imeAction = ImeAction.Done
    )

    // Only the Password and NumberPassword keyboard types count as password fields, while only
    // KeyboardType.Password gets the visibility toggle below.
    val password =
        keyboardType == KeyboardType.Password || keyboardType == KeyboardType.NumberPassword
    // A NumberPassword field stays masked at all times, because the visibility toggle that could
    // set the flag appears only for KeyboardType.Password.
    val visualTransformation: VisualTransformation =
        if (password && !isPasswordVisible.value)
            PasswordVisualTransformation()
        else
            VisualTransformation.None

    val shape = RoundedCornerShape(0.dp)

    // The indicator colour is set only for the unfocused state; the other states keep the Material
    // defaults.
    val colors = TextFieldDefaults.textFieldColors(
        backgroundColor = AppTheme.colors.accent.primary,
        unfocusedIndicatorColor = AppColors.containerColor
    )

    // The caller's modifier goes on the outer Column, while this one goes on the text field, so
    // the field always spans the Column's width.
    val baseModifier = Modifier
        .fillMaxWidth()
        .focusRequester(focusRequester)
        .onFocusChanged { focusState ->
            onFocusChanged?.invoke(focusState)
            // The caller's callback runs first, then the local flag is updated for the placeholder
            // colour.
            focused.value = focusState.isFocused
        }

    // Drawn in the label slot, so the placeholder, or the label that replaced it, floats like a
    // Material label. Colour precedence: disabled gives textSecondary, then error, then focused,
    // then hint.
    @Composable
    fun PlaceholderIfNeeded() {
        if (placeholder != null) {
            val color = if (enabled) {
                if (isError) AppColors.errorColor else if (focused.value) AppColors.focusedColor else AppTheme.colors.hint
            } else {
                AppTheme.colors.textSecondary
            }
            Text(
                text = placeholder,
                color = color,
                fontSize = AppDefaults.smallTextSize,
                overflow = TextOverflow.Ellipsis,
                softWrap = false,
                maxLines = 1
            )
        }
    }

    @Composable
    fun TrailingIcon() {
        // The branches are checked in order, so a Password field shows the visibility toggle and
        // never the clear button, even when onClear is set.
        when {
            keyboardType == KeyboardType.Password -> {
                val id = if (isPasswordVisible.value)
                    R.drawable.ic_visibility_off
                else
                    R.drawable.ic_visibility
                val icon = ImageVector.vectorResource(id)

                IconButton(
                    onClick = { isPasswordVisible.value = !isPasswordVisible.value }
                ) {
                    Icon(
                        imageVector = icon,
                        contentDescription = "",
                        tint = AppColors.iconColor
                    )
                }
            }
            // The clear button appears only while there is text. onClear must reset value itself,
            // because this button does not call onValueChange.
            onClear != null && value.isNotEmpty() -> {
                IconButton(onClick = { onClear() }) {
                    Icon(imageVector = Icons.Filled.Clear, contentDescription = null)
                }
            }
            else -> {}
        }
    }

    // Stacks the field above its helper row.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        AppBasicTextField(
            value = value,
            onValueChange = onValueChange,
            contentPadding = contentPadding,
            modifier = baseModifier,
            enabled = enabled,
            textStyle = textStyle,
            label = { PlaceholderIfNeeded() },
            trailingIcon = { TrailingIcon() },
            isError = isError,
            visualTransformation = visualTransformation,
            keyboardOptions = safeKeyboardOptions,
            keyboardActions = KeyboardActions(onDone = { focusManager.clearFocus() }),
            singleLine = isSingleLine,
            shape = shape,
            colors = colors
        )

        // Supporting text + counter row
        Row(
            modifier = Modifier
                .height(AppDefaults.fieldHeight)
                .padding(
                    start = AppDefaults.horizontalPadding,
                    end = AppDefaults.horizontalPadding
                ),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // With both texts shown, the 2f and 1f weights split the row two thirds to one third;
            // when only one is shown, it takes the whole width.
            if (hasSupportingText) {
                val color = if (isSupportingTextError) AppColors.errorColor else AppTheme.colors.hint
                Text(
                    text = supportingText,
                    modifier = Modifier.weight(2f),
                    color = color,
                    fontSize = AppDefaults.smallTextSize
                )
            }

            if (showCounter) {
                // The counter colour follows isError, not isSupportingTextError, so it can stay
                // neutral while the supporting text is red, or the reverse.
                val color = if (isError) AppColors.errorColor else AppTheme.colors.hint
                Text(
                    text = "${value.length}/$maxLength",
                    modifier = Modifier.weight(1f),
                    color = color,
                    fontSize = AppDefaults.smallTextSize,
                    textAlign = TextAlign.End
                )
            }
        }
    }
}
