/*
 * Applies a Compose DrawStyle to Android text painting. Fill switches the paint to fill. A Stroke
 * copies width, miter, join, cap and path effect onto the TextPaint, translating Compose cap and
 * join values into Paint enums.
 */
package app.text

import android.graphics.Paint
import android.text.TextPaint
import android.text.style.CharacterStyle
import android.text.style.UpdateAppearance
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.asAndroidPathEffect
import androidx.compose.ui.graphics.drawscope.DrawStyle
import androidx.compose.ui.graphics.drawscope.Fill
import androidx.compose.ui.graphics.drawscope.Stroke

class StrokeSpan(
    private val drawStyle: DrawStyle
) : CharacterStyle(), UpdateAppearance {

    /**
     * Maps each Compose cap to the same-named Paint.Cap; any other value falls back to BUTT.
     */
    private fun StrokeCap.toCap(): Paint.Cap {
        return when {
            this == StrokeCap.Butt -> Paint.Cap.BUTT
            this == StrokeCap.Round -> Paint.Cap.ROUND
            this == StrokeCap.Square -> Paint.Cap.SQUARE
            else -> Paint.Cap.BUTT
        }
    }

    /**
     * Maps each Compose join to the same-named Paint.Join; any other value falls back to MITER.
     */
    private fun StrokeJoin.toJoin(): Paint.Join {
        return when {
            this == StrokeJoin.Miter -> Paint.Join.MITER
            this == StrokeJoin.Round -> Paint.Join.ROUND
            this == StrokeJoin.Bevel -> Paint.Join.BEVEL
            else -> Paint.Join.MITER
        }
    }

    /**
     * A null paint is ignored, and a DrawStyle that is neither Fill nor Stroke leaves the paint
     * unchanged.
     */
    override fun updateDrawState(tp: TextPaint?) {
        tp?.apply {
            when {
                drawStyle == Fill -> {
                    style = Paint.Style.FILL
                }
                drawStyle is Stroke -> {
                    style = Paint.Style.STROKE
                    strokeWidth = drawStyle.width
                    strokeMiter = drawStyle.miter
                    strokeJoin = drawStyle.join.toJoin()
                    strokeCap = drawStyle.cap.toCap()
                    // A null path effect clears any effect the paint already had.
                    pathEffect = drawStyle.pathEffect?.asAndroidPathEffect()
                }
            }
        }
    }
}
