/*
 * Shows each UnitModel as a row with its name, icon and the count from its video settings'
 * countEnabled(). A row click goes to the constructor's ItemClickListener. Counts that the base
 * adapter reports through getItemCount(count) go on to selectionListener, which the owning screen
 * uses to switch its empty-list text.
 */
package app.obnenex

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import common.BaseRecyclerAdapter
import utils.EventBindable
import utils.ViewUtils
import common.ItemClickListener
import ui.binding.VideoUnitBinding
import model.UnitModel
import online.iotplatform.iotsolution.R

class ObneNexAdapter(
    private val onItemClickListener: ItemClickListener<in UnitModel>
) : BaseRecyclerAdapter<ObneNexAdapter.ObneNexViewHolder, UnitModel>() {

    /**
     * Starts as a no-op, so counts reported before a listener is assigned are dropped.
     */
    var selectionListener: (Int) -> Unit = { _ -> }

    override fun getItemCount(count: Int) {
        invokeSelectionListener(count)
    }

    /**
     * Calls whatever listener is assigned at that moment, so a later reassignment takes effect on
     * the next count.
     */
    fun invokeSelectionListener(count: Int) {
        selectionListener.invoke(count)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ObneNexViewHolder {
        // Passes attachToParent as false because RecyclerView adds the row view itself.
        val binding = VideoUnitBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ObneNexViewHolder(binding, onItemClickListener)
    }

    inner class ObneNexViewHolder(
        private val itembinding: VideoUnitBinding,
        itemClickListener: ItemClickListener<in UnitModel>?
    ) : RecyclerView.ViewHolder(itembinding.root), EventBindable<UnitModel> {

        /**
         * Holds the item from the latest bind, which the click handler passes on, so a row must be
         * bound before it is clicked.
         */
        private var unit: UnitModel? = null

        init {
            // Passes a fixed position of 0, not the adapter position, so the receiver cannot tell
            // rows apart by position.
            itembinding.root.setOnClickListener { itemClickListener?.onItemClick(unit!!, it, 0) }
        }

        override fun bind(unit: UnitModel, position: Int) {
            this.unit = unit
            itembinding.unitNameTextView.text = unit.name
            itembinding.unitIconImageView.loadIcon(
                unit.iconUrl,
                R.drawable.ic_car_default,
                ViewUtils.dimenPx(itembinding.root.context, R.dimen.default_video_unit_list_item_image_size)
            )
            itembinding.cameraCountTextView.text = unit.videoSettings.countEnabled().toString()
        }
    }
}
