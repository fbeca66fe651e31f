package app.text

import android.text.TextPaint
import android.text.style.CharacterStyle
import android.text.style.UpdateAppearance
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.ShaderBrush
import kotlin.math.roundToInt

/**
 * The shader is sized from the current size, held in observable state so it is rebuilt when the
 * size changes.
 */
class BrushSpan(
    val brush: ShaderBrush,
    private val alpha: Float
) : CharacterStyle(), UpdateAppearance {

    private val colorState = mutableStateOf(Size.Unspecified)

    fun getColor(): Size {
        return colorState.value
    }

    fun setColor(color: Size) {
        colorState.value = color
    }

    // No shader until a specified, non-empty size is known
    private val shaderState = derivedStateOf {
        // Size.Unspecified is checked first because isEmpty is not meaningful on it.
        if (getColor() != Size.Unspecified && !getColor().isEmpty()) {
            brush.createShader(getColor())
        } else {
            null
        }
    }

    override fun updateDrawState(tp: TextPaint) {
        // Alpha is applied before the shader is set.
        // A NaN alpha leaves the paint's alpha as it is.
        if (!alpha.isNaN()) tp.alpha = (alpha.coerceIn(0f, 1f) * 255).roundToInt()
        tp.shader = shaderState.value
    }
}
