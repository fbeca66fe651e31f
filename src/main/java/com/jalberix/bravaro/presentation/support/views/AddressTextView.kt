/*
 * Shows a place as coordinates with six decimals and then swaps in the address text that an
 * AddressContract presenter sends back through showText. showAddress writes the coordinates first
 * and then looks up the presenter lazily. If none is set, it unwraps the context to the
 * MainActivity and calls its appComponent's inject(this), and a presenter that is set afterwards
 * gets this view attached. onDetachedFromWindow detaches and drops the presenter, so a view that
 * is attached again injects a new one on its next showAddress.
 */
package com.jalberix.bravaro.presentation.support.views

import android.content.Context
import android.content.ContextWrapper
import android.text.Spanned
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import app.address2.AddressContract
import app.address2.AddressView
import com.jalberix.bravaro.domain.entities.Position
import com.jalberix.bravaro.presentation.MainActivity
import java.util.Locale

/**
 * Text view for a place: shows the coordinates, and with showAddress the address found there (the
 * geocoder's, or the geofences' where the user prefers them) once its presenter resolves it.
 */
class AddressTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle,
) : AppCompatTextView(context, attrs, defStyleAttr), AddressView {

    /** Set by the app's graph (MainActivity's AppComponent); without it only the coordinates show. */
    var addressPresenter: AddressContract? = null

    var latitude: Double = 0.0
        private set
    var longitude: Double = 0.0
        private set

    fun setCoordinates(latitude: Double, longitude: Double) {
        this.latitude = latitude
        this.longitude = longitude
        // Locale.US keeps a dot as the decimal separator whatever the device locale is, e.g. 52.5,
        // 13.4 shows as 52.500000, 13.400000.
        text = String.format(Locale.US, "%.6f, %.6f", latitude, longitude)
    }

    /** Shows the place at the coordinates, then its address; with [visible] false the view stays hidden. */
    fun showAddress(latitude: Double, longitude: Double, visible: Boolean) {
        setCoordinates(latitude, longitude)
        visibility = if (visible) View.VISIBLE else View.GONE
        // The coordinates stay on screen until the presenter calls showText; if no presenter can
        // be found, the lookup is skipped.
        presenter()?.resolveAddress(Position(latitude = latitude, longitude = longitude))
    }

    fun setInvisible() { visibility = View.INVISIBLE }

    override fun showText(text: Spanned) {
        this.text = text
    }

    private fun presenter(): AddressContract? {
        if (addressPresenter == null) {
            // Wrappers are peeled until a MainActivity is found; a view in any other context gets
            // no presenter, and null is returned.
            mainActivity(context)?.appComponent?.inject(this)
            addressPresenter?.attachView(this)
        }
        return addressPresenter
    }

    override fun onDetachedFromWindow() {
        addressPresenter?.detachView()
        addressPresenter = null
        super.onDetachedFromWindow()
    }

    private fun mainActivity(context: Context?): MainActivity? = when (context) {
        is MainActivity -> context
        is ContextWrapper -> mainActivity(context.baseContext)
        else -> null
    }
}
