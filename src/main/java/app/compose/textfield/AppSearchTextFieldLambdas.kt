/*
 * Holds the slot contents that AppSearchTextField passes to its TextField: the placeholder, the
 * leading search icon, the clear icon and a preview. Each is built once and stored in a val, so
 * the same lambda instance is reused on every recomposition.
 */
package app.compose.textfield

import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material.icons.filled.Search
import online.iotplatform.iotsolution.R
import theme.AppColors
import theme.AppDefaults
import theme.AppTheme

internal object AppSearchTextFieldLambdas {

    /**
     * The placeholder uses the same font size as the typed text, but it takes the placeholder
     * color from the theme.
     */
    val searchLabelLambda: (@Composable () -> Unit) = {
        Text(stringResource(R.string.search),
            color = AppTheme.colors.placeholderText,
            fontSize = AppDefaults.textSize
        )
    }

    val trailingIconLambda: (@Composable () -> Unit) = {
        Icon(imageVector = Icons.Filled.Clear, contentDescription = "", tint = AppColors.iconTint)
    }

    val leadingIconLambda: (@Composable () -> Unit) = {
        Icon(imageVector = Icons.Filled.Search, contentDescription = "", tint = AppColors.iconTint)
    }


    /**
     * With an empty value, the preview shows only the placeholder and the search icon, because the
     * clear button is hidden.
     */
    val previewLambda: (@Composable () -> Unit) = { AppSearchTextField(value = "", onValueChange = {Unit}) }
}
