/*
 * Reads Android KeyEvent fields into the app's own key types: packKeyCode places the key code in a
 * Long's upper 32 bits.
 */
package app.input

import android.view.KeyEvent

fun KeyEvent.getPackedKeyCode(): Long {
    return keyCode.packKeyCode()
}

/**
 * Any action other than ACTION_DOWN or ACTION_UP becomes otherAction.
 */
fun KeyEvent.getActionType(): KeyEventType {
    return when (action) {
        KeyEvent.ACTION_DOWN -> KeyEventType.keyDown()
        KeyEvent.ACTION_UP -> KeyEventType.keyUp()
        else -> KeyEventType.otherAction()
    }
}

fun KeyEvent.getUnicodeChar(): Int {
    return unicodeChar
}

fun KeyEvent.getIsAltPressed(): Boolean {
    return isAltPressed
}

fun KeyEvent.getIsCtrlPressed(): Boolean {
    return isCtrlPressed
}

fun KeyEvent.getIsShiftPressed(): Boolean {
    return isShiftPressed
}
