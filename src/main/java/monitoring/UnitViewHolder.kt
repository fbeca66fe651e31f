/*
 * Holds one promo unit card in a RecyclerView and forwards its button clicks to the
 * UnitActionListener it is given.
 */
package monitoring

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import ui.binding.PromoCustomizableUnitCardBinding

class UnitViewHolder(private val binding: PromoCustomizableUnitCardBinding, private val listener: UnitActionListener) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Listeners are set once per holder and the listener is fixed, so a recycled holder keeps
     * calling the same one; the got-it button maps to onHistoryClick and the close button to
     * onDeleteClick.
     */
    init {

        binding.goToSettingsButton.setOnClickListener(View.OnClickListener { view: View -> onSettingsClick(view) })


        binding.gotItButton.setOnClickListener(View.OnClickListener { view: View -> onHistoryClick(view) })


        binding.closeButton.setOnClickListener(View.OnClickListener { view: View -> onDeleteClick(view) })
    }

    private fun onSettingsClick(view: View) {
        listener.onSettingsClick()
    }

    private fun onHistoryClick(view: View) {
        listener.onHistoryClick()
    }

    private fun onDeleteClick(view: View) {
        listener.onDeleteClick()
    }

    companion object {

        const val MAX_ACTIONS = 8
    }
}
