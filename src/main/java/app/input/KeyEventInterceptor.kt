/*
 * Declares preview and handled key callbacks for a KeyEventTarget, returning Boolean.
 */
package app.input

import android.view.KeyEvent
import app.ui.KeyEventTarget

interface KeyEventInterceptor : KeyEventTarget {
    fun onKeyPreview(event: KeyEvent): Boolean

    fun onKeyHandled(event: KeyEvent): Boolean
}
