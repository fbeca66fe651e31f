/*
 * Checks RecyclerSelector chips and their badges under Robolectric. Chips are added, badges are
 * set by name, and a chip is selected. Badge visibility is read by creating and binding a view
 * holder directly through the selector's adapter, so no layout pass is needed.
 */
package com.jalberix.bravaro.presentation.support

import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.view.ContextThemeWrapper
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class RecyclerSelectorTest {
    private val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), online.iotplatform.iotsolution.R.style.AppTheme)

    @Suppress("UNCHECKED_CAST")
    private fun badgeVisibility(selector: RecyclerSelector, position: Int): Int {
        val adapter = selector.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        val holder = adapter.onCreateViewHolder(FrameLayout(context), 0)
        adapter.onBindViewHolder(holder, position)
        return holder.itemView.findViewById<View>(com.jalberix.bravaro.R.id.badgeImageView).visibility
    }

    @Test
    fun badgesFollowNamesAndSelectingAChipClearsItsBadge() {
        val selector = RecyclerSelector(context, null)
        selector.addItem(0, "All")
        selector.addItem(1, "Alarms")
        // -1 means that no selection callback has run yet.
        var selected = -1L
        selector.onItemSelectedListener = object : RecyclerSelector.OnItemSelectedListener {
            override fun onItemSelected(itemId: Long) { selected = itemId }
        }

        // an empty name stands for the first chip
        selector.updateBadges(listOf("", "Alarms"))
        // The empty name stands for the first chip, so the first chip shows a badge.
        assertEquals(View.VISIBLE, badgeVisibility(selector, 0))
        // "Alarms" matches the second chip by name, so its badge shows as well.
        assertEquals(View.VISIBLE, badgeVisibility(selector, 1))

        // Setting selectedItem calls the listener with the chip's id.
        selector.selectedItem = 1
        assertEquals(1L, selected)
        assertEquals(View.GONE, badgeVisibility(selector, 1))
        // Only the selected chip loses its badge; the other chip keeps its badge.
        assertEquals(View.VISIBLE, badgeVisibility(selector, 0))
    }
}
