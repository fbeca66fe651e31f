/*
 * Gives the screens' presenters a view contract that adds a shown-or-hidden notification to
 * Mosby's MvpView.
 */
package com.jalberix.bravaro.presentation

import com.hannesdorfmann.mosby3.mvp.MvpView

/**
 * View side of the com.jalberix screens' MVP contracts. isVisible has a no-op default, so a view
 * overrides it only when it reacts to being shown or hidden.
 */
interface BaseMvpView : MvpView {
    fun isVisible(isVisible: Boolean) {}
}
