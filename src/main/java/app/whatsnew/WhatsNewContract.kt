package app.whatsnew

import mvp.MvpView

interface WhatsNewContract : MvpView {
    /**
     * The view state calls this when refCount is 0.
     */
    fun dismiss()
}
