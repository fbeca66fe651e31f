/*
 * Shows a popup with a row of round color buttons, one for each non-blank icon path in a
 * UnitIconModel, and passes the chosen path and the model's rotatable flag to an optional
 * callback. ColorPicker decides which colors appear and which one is checked, and
 * ColorPickerButton draws each circle. Colors are tested in a fixed order: red, purple, blue,
 * green, yellow, gray. A local flag, set after each shown button, keeps the check mark on the
 * first visible color only.
 */
package unitedit.icons

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupProperties
import com.jalberix.bravaro.domain.entities.UnitIconModel
import theme.AppColors
import theme.AppDefaults
import theme.AppTheme
import utils.ViewUtils

/**
 * If onIconClick is null the buttons still show, but a click does nothing.
 */
@Composable
fun ColorPicker(
    iconModel: UnitIconModel,
    onIconClick: ((iconPath: String, isRotatable: Boolean) -> Unit)? = null
) {
    // The negative offset moves the popup 16dp left and 52dp up from its anchor, converted to
    // pixels. It closes on a click outside but not on back press.
    Popup(
        offset = IntOffset(-ViewUtils.dpToPx(16F), -ViewUtils.dpToPx((16 + 36).toFloat())),
        properties = PopupProperties(dismissOnBackPress = false, dismissOnClickOutside = true)
    ) {
        // Main container with rounded corners
        Surface(
            modifier = Modifier
                .wrapContentSize()
                .padding(horizontal = AppDefaults.horizontalPadding()),
            shape = RoundedCornerShape(8.dp),
            color = AppTheme.colors.surface,
            elevation = AppDefaults.elevation()
        ) {
            Row(
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Only the first shown color is checked
                var previousShowed = false

                val redIcon = iconModel.redIcon
                // isNullOrBlank skips null, empty and whitespace-only paths, so the callback only
                // ever gets a non-blank string.
                if (!redIcon.isNullOrBlank()) {
                    // Red is first in the order, so when present it is checked without consulting
                    // the flag.
                    ColorPickerButton(
                        color = AppColors.red(),
                        checked = true
                    ) { onIconClick?.invoke(redIcon, iconModel.isRotatable == true) }
                    // Sets the flag so that every later color renders unchecked.
                    previousShowed = true
                }
                val purpleIcon = iconModel.purpleIcon
                // For example, with red blank and purple present, the flag is still false, so
                // purple gets the check. With red shown, purple appears unchecked.
                if (!purpleIcon.isNullOrBlank()) {
                    ColorPickerButton(
                        color = AppColors.purple(),
                        checked = !previousShowed
                    ) { onIconClick?.invoke(purpleIcon, iconModel.isRotatable == true) }
                    previousShowed = true
                }
                val blueIcon = iconModel.blueIcon
                if (!blueIcon.isNullOrBlank()) {
                    ColorPickerButton(
                        color = AppColors.blue(),
                        checked = !previousShowed
                    ) { onIconClick?.invoke(blueIcon, iconModel.isRotatable == true) }
                    previousShowed = true
                }
                val greenIcon = iconModel.greenIcon
                if (!greenIcon.isNullOrBlank()) {
                    ColorPickerButton(
                        color = AppColors.green(),
                        checked = !previousShowed
                    ) { onIconClick?.invoke(greenIcon, iconModel.isRotatable == true) }
                    previousShowed = true
                }
                val yellowIcon = iconModel.yellowIcon
                if (!yellowIcon.isNullOrBlank()) {
                    ColorPickerButton(
                        color = AppColors.yellow(),
                        checked = !previousShowed
                    ) { onIconClick?.invoke(yellowIcon, iconModel.isRotatable == true) }
                    previousShowed = true
                }
                val grayIcon = iconModel.grayIcon
                // Gray is last in the order, so nothing after it reads the flag.
                if (!grayIcon.isNullOrBlank()) {
                    ColorPickerButton(
                        color = AppColors.gray(),
                        checked = !previousShowed
                    ) { onIconClick?.invoke(grayIcon, iconModel.isRotatable == true) }
                }
            }
        }
    }
}

/**
 * Draws one circular color swatch that runs onClick when tapped, with a check mark when checked is
 * true.
 */
@Composable
fun ColorPickerButton(
    color: Color,
    checked: Boolean = false,
    onClick: () -> Unit
) {
    // The button is 48dp square, and the padding inside that box shrinks the visible circle. Zero
    // content padding keeps the 20dp icon centered.
    Button(
        onClick = onClick,
        modifier = Modifier
            .width(48.dp)
            .height(48.dp)
            .padding(AppDefaults.buttonPadding()),
        shape = CircleShape,
        colors = ButtonDefaults.buttonColors(
            backgroundColor = color
        ),
        contentPadding = PaddingValues(0.dp)
    ) {
        // The check is tinted with the surface color so it stands out against the swatch's
        // background.
        if (checked) {
            Icon(
                imageVector = Icons.Default.Check,
                contentDescription = "Checked",
                modifier = Modifier.size(20.dp),
                tint = AppTheme.colors.surface
            )
        }
    }
}
