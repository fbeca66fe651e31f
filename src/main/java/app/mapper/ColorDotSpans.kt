/*
 * Builds a comma-separated styled line of addresses, putting a small filled circle in the item's
 * colour before each address whose item has a colour. Each dot is an ImageSpan over one space and
 * is followed by a plain space, so a coloured item "Depot" renders as dot, space, "Depot", while
 * an uncoloured item shows only its address.
 */
package app.mapper

import android.content.res.Resources
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.OvalShape
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ImageSpan
import model.AddressModel

fun buildColoredList(list: List<AddressModel>?): Spanned {
    val builder = SpannableStringBuilder()

    if (list.isNullOrEmpty()) return builder.append("")

    list.forEachIndexed { index, item ->
        if (index != 0) builder.append(", ")

        val drawable = ShapeDrawable(OvalShape())
        val color = item.color
        if (color != null) {
            // OR-ing in the top byte forces full opacity, so 0x00FF00 becomes 0xFF00FF00 and a
            // colour stored without alpha still shows.
            drawable.paint.color = color or 0xFF000000.toInt()
            // Ten density-independent units in pixels; at density 2.0 this is 20, giving a 20 by
            // 20 dot.
            val px = (10f * Resources.getSystem().displayMetrics.density).toInt()
            drawable.setBounds(0, 0, px, px)

            // Colored dot placed on its own space before the name
            val dotSpan = ImageSpan(drawable, ImageSpan.ALIGN_BASELINE)

            builder.append(" ")
            builder.setSpan(
                dotSpan,
                builder.length - 1,
                builder.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            builder.append(" ")
        }

        builder.append(item.address.orEmpty())
    }

    return builder
}
