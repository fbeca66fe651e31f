/*
 * Keeps a checked flag for a ConstraintLayout row. Each click toggles the flag and then reports
 * the new value to the optional listener. The flag is also exposed as the state_checked drawable
 * state, so selectors in the row's background follow it.
 */
package com.jalberix.bravaro.presentation.support.views

import android.content.Context
import android.util.AttributeSet
import android.widget.Checkable
import androidx.constraintlayout.widget.ConstraintLayout

fun interface OnCheckableClickListener {
    fun onChecked(checkable: Checkable, isChecked: Boolean)
}

/** Row that toggles its checked state on click and tells the listener. */
class CheckableConstraintLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr), Checkable {

    private var checked = false
    private var listener: OnCheckableClickListener? = null

    init {
        setOnClickListener {
            toggle()
            listener?.onChecked(this, checked)
        }
    }

    fun setOnCheckableClickListener(listener: OnCheckableClickListener?) {
        this.listener = listener
    }

    override fun setChecked(checked: Boolean) {
        // Setting the same value does nothing, so the drawable state is refreshed only on a real
        // change.
        if (this.checked != checked) {
            this.checked = checked
            refreshDrawableState()
        }
    }

    override fun isChecked(): Boolean = checked

    override fun toggle() = setChecked(!checked)

    override fun onCreateDrawableState(extraSpace: Int): IntArray {
        // One extra slot is reserved so that mergeDrawableStates has room to add state_checked.
        val state = super.onCreateDrawableState(extraSpace + 1)
        if (checked) mergeDrawableStates(state, intArrayOf(android.R.attr.state_checked))
        return state
    }
}
