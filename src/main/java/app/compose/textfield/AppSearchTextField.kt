/*
 * Renders a single-line, full-width search field that keeps no text state of its own: it shows the
 * caller's value and sends each edit back through onValueChange. The placeholder, search icon and
 * clear icon come from AppSearchTextFieldLambdas, and the colors, sizes and corner radius come
 * from AppTheme and AppDefaults.
 */
package app.compose.textfield

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.IconButton
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.graphics.Color
import theme.AppDefaults
import theme.AppTheme

@Composable
fun AppSearchTextField(
    modifier: Modifier = Modifier,
    value: String,
    onValueChange: (String) -> Unit,
) {
    // The caller's modifier comes first, so fillMaxWidth and the shadow are added after it. The
    // indicator colors are transparent in every state, so no underline is drawn.
    TextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier.fillMaxWidth()
            .shadow(AppDefaults.elevation),
        singleLine = true,
        textStyle = TextStyle(
            color = AppTheme.colors.inputText,
            fontSize = AppDefaults.textSize,
        ),
        placeholder = AppSearchTextFieldLambdas.searchLabelLambda,
        leadingIcon = AppSearchTextFieldLambdas.leadingIconLambda,
        // Clear button, shown only while the field holds text
        trailingIcon = {
            if (value.isNotEmpty()) {
                // Clearing goes through onValueChange with an empty string, so the caller must
                // store that value; once value is empty, the button disappears on the next
                // recomposition.
                IconButton(onClick = { onValueChange("") }, content = AppSearchTextFieldLambdas.trailingIconLambda)
            }
        },
        shape = RoundedCornerShape(AppDefaults.cornerRadius),
        colors = TextFieldDefaults.textFieldColors(
            backgroundColor = AppTheme.colors.inputBackground,
            focusedIndicatorColor = Color.Transparent,
            unfocusedIndicatorColor = Color.Transparent,
            disabledIndicatorColor = Color.Transparent,
        ),
    )
}
