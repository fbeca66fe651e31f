package com.jalberix.bravaro.presentation.support.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import java.util.Locale

/**
 * Text view for a place: shows the coordinates until the caller sets the resolved address as its
 * text.
 */
class AddressTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle,
) : AppCompatTextView(context, attrs, defStyleAttr) {

    var latitude: Double = 0.0
        private set
    var longitude: Double = 0.0
        private set

    fun setCoordinates(latitude: Double, longitude: Double) {
        this.latitude = latitude
        this.longitude = longitude
        text = String.format(Locale.US, "%.6f, %.6f", latitude, longitude)
    }

    /** Shows the place at the coordinates; with [visible] false the view stays hidden. */
    fun showAddress(latitude: Double, longitude: Double, visible: Boolean) {
        setCoordinates(latitude, longitude)
        visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setInvisible() { visibility = View.INVISIBLE }
}
