/*
 * Mirrors the base states in its own enum by ordinal, so both enums must keep the same order. It
 * also ties the closed height to the header's laid-out height.
 */
package com.jalberix.bravaro.presentation.support.views

import android.content.Context
import android.util.AttributeSet
import android.view.View

/** The sliding panel of the unit screen, whose header view (the unit card) is always visible. */
class SlidingUpLayoutWithHeader @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : SlidingUpLayout(context, attrs, defStyleAttr) {

    enum class State { Closed, Opened, FullyOpened }

    @JvmName("getHeaderState")
    fun getState(): State = State.entries[state.ordinal]

    @JvmName("setHeaderState")
    fun setState(state: State) {
        this.state = SlidingUpLayout.State.entries[state.ordinal]
    }

    fun setInitialState(state: State) = setState(state)

    /** The header stays in view when the panel is closed: the closed height follows its height. */
    fun setHeaderView(view: View) {
        setupHeader(view)
        // Every layout of the header sets the closed height again; setMinClosedHeight ignores an
        // unchanged value, so this does not loop.
        view.addOnLayoutChangeListener { v, _, _, _, _, _, _, _, _ -> setMinClosedHeight(v.height) }
    }
}
