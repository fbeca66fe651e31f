package app.address2

import android.text.Spanned
import app.mvp.MvpView

interface AddressView : MvpView {
    /**
     * Receives the address list already rendered as styled text.
     */
    fun showText(text: Spanned)
}
