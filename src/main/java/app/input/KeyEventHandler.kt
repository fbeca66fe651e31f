/*
 * Declares key-down and key-up callbacks for a KeyEventTarget, each returning Boolean.
 */
package app.input

import android.view.KeyEvent
import app.ui.KeyEventTarget

interface KeyEventHandler : KeyEventTarget {
    fun onKeyDown(event: KeyEvent): Boolean

    fun onKeyUp(event: KeyEvent): Boolean
}
