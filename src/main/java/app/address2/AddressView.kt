/*
 * Declares the view that receives the resolved address as styled text.
 */
package app.address2

import android.text.Spanned
import am.MvpView

interface AddressView : MvpView {
    fun showText(text: Spanned)
}
