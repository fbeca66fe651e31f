/*
 * Acts as view state for the what's-new screen. Nothing is saved, and restoring the view calls
 * dismiss whenever refCount is zero.
 */
package app.whatsnew

import android.os.Bundle

import em.StateSaver

class WhatsNewViewState : StateSaver<WhatsNewContract> {

    private var refCount: Int = 0

    override fun saveState(out: Bundle) {

    }

    /**
     * A non-null bundle restores this same instance; a null bundle returns null.
     */
    override fun restoreState(state: Bundle?) = if (state == null) null else this

    override fun restoreView(view: WhatsNewContract?, recreated: Boolean) {
        if (refCount == 0) {
            view?.dismiss()
        }
    }

    companion object
}
