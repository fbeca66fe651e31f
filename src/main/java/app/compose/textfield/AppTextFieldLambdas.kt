/*
 * Holds a clear icon built from a vector drawable, and a preview of AppTextField with its optional
 * features turned on.
 */
package app.compose.textfield

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import online.iotplatform.iotsolution.R
import theme.AppColors

internal object AppTextFieldLambdas {

    val clearIconLambda: (@Composable () -> Unit) = {
        Icon(imageVector = ImageVector.vectorResource(R.drawable.ic_close),
            contentDescription = "",
            tint = AppColors.iconTint
        )
    }

    /**
     * The preview turns on the error state, the supporting text and the counter together, with
     * "Value" at 5 characters against a maxLength of 50.
     */
    val previewLambda: (@Composable () -> Unit) = {
        AppTextField(value = "Value", onValueChange = { }, placeholder = "Label",
            hasSupportingText = true, supportingText = "Message", isError = true,
            showCounter = true, maxLength = 50)
    }
}
