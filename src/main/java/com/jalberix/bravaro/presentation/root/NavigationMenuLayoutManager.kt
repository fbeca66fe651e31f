/*
 * Lays out the navigation bar horizontally and adds a smooth scroll that lines an item up with the
 * bar's start, plus an offset.
 */
package com.jalberix.bravaro.presentation.root

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

/** Horizontal layout of the navigation bar's items. */
class NavigationMenuLayoutManager(context: Context) : LinearLayoutManager(context, HORIZONTAL, false) {

    /**
     * Smoothly scrolls the item at position to the start of the bar, shifted by offset pixels
     * (a negative offset leaves part of the previous item in view).
     */
    fun scrollToPositionWithOffset(recyclerView: RecyclerView, position: Int, offset: Int) {
        val scroller = object : LinearSmoothScroller(recyclerView.context) {
            override fun getHorizontalSnapPreference(): Int = SNAP_TO_START

            // super gives the shift that puts the item's start on the bar's start. Subtracting
            // offset moves it further; for example, offset −40 leaves 40px before the item.
            override fun calculateDxToMakeVisible(view: View, snapPreference: Int): Int =
                super.calculateDxToMakeVisible(view, snapPreference) - offset
        }
        scroller.targetPosition = position
        startSmoothScroll(scroller)
    }

    /**
     * Runs the same scroll as scrollToPositionWithOffset.
     */
    fun smoothScrollToPositionWithOffset(recyclerView: RecyclerView, position: Int, offset: Int) =
        scrollToPositionWithOffset(recyclerView, position, offset)
}
