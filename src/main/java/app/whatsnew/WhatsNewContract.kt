/*
 * Defines the view contract for the what's-new screen, adding dismiss.
 */
package app.whatsnew

import am.MvpView

interface WhatsNewContract : MvpView {
    fun dismiss()
}
