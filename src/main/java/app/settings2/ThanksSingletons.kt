/*
 * Holds the thanks dialog's composable lambdas as object-level values: a close-button label, and
 * the dialog content drawn with a new nav controller and a close callback that does nothing.
 */
package app.settings2

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.navigation.compose.rememberNavController
import online.iotplatform.iotsolution.R
import theme.AppDefaults
import theme.toTextUnit

// Shared composable lambdas used by the thanks dialog
object ThanksSingletons {
    /**
     * Upper-cases the localized close text and sizes it from the app's button text size, converted
     * to a TextUnit.
     */
    val lambda1: @Composable RowScope.() -> Unit = {
        Text(
            stringResource(R.string.faq_close).uppercase(),
            fontSize = AppDefaults.buttonTextSize().toTextUnit(),
            fontWeight = FontWeight.Bold
        )
    }

    val lambda2: @Composable () -> Unit = {
        ThanksContent(navController = rememberNavController(), closeDialog = {})
    }
}
