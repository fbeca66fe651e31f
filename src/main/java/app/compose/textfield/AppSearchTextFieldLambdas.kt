package app.compose.textfield

import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import j0.a_2
import k0.d_2
import k0.i_2
import online.iotplatform.iotsolution.R
import pg.AppColors
import pg.AppDefaults
import pg.AppTheme

/**
 * Lambdas are held as object properties so every composition passes the same instances instead of
 * building new ones.
 */
internal object AppSearchTextFieldLambdas {

    val searchLabelLambda: (@Composable () -> Unit) = {
        Text(stringResource(R.string.search),
            color = AppTheme.colors.placeholderText,
            fontSize = AppDefaults.textSize
        )
    }

    val trailingIconLambda: (@Composable () -> Unit) = {
        Icon(imageVector = d_2.a(a_2.a_3.a), contentDescription = "", tint = AppColors.iconTint)
    }

    val leadingIconLambda: (@Composable () -> Unit) = {
        Icon(imageVector = i_2.a(a_2.a_3.a), contentDescription = "", tint = AppColors.iconTint)
    }


    /**
     * Previews the field with an empty value, so the clear button stays hidden.
     */
    val previewLambda: (@Composable () -> Unit) = { AppSearchTextField(value = "", onValueChange = {Unit}) }
}
