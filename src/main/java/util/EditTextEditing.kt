/*
 * Switches whether an EditText accepts input by changing its focusability and its cursor together.
 */
package util

import android.widget.EditText

/** Shows the text read-only: the field takes no focus and shows no cursor. */
fun EditText.disableEditing() {
    isFocusable = false
    isFocusableInTouchMode = false
    isCursorVisible = false
}

/** Lets the user type into the field again and gives it the focus. */
fun EditText.enableEditing() {
    isFocusable = true
    isFocusableInTouchMode = true
    isCursorVisible = true
    // Focus is requested only after the field is focusable again.
    requestFocus()
}
