/*
 * Conductor controller that lists the units of a tapped cluster and reports the user's choice to
 * its target controller. The units are stored at construction, and onAttach hands them to the
 * inner adapter or pops the controller at once when there are none. Each user exit reports to the
 * target first. A row click passes the unit's id and name, while the close button and back pass
 * null.
 */
package app.map

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bluelinelabs.conductor.Controller
import online.iotplatform.iotsolution.R
import ui.binding.FragmentUnitClusterBinding
import ui.binding.ItemUnitBinding
import model.UnitListItem
import utils.ViewUtils

class UnitClusterFragment<T> : Controller where T : Controller, T : UnitClusterFragment.UnitSelectionListener {

    private lateinit var binding: FragmentUnitClusterBinding

    /**
     * Stores the units both in args under "clusterUnits" and in the field the adapter reads. The
     * listener becomes the target controller.
     */
    constructor(clusterUnits: Array<UnitListItem>, listener: T) : super() {
        args.putParcelableArray("clusterUnits", clusterUnits)
        this.clusterUnits = clusterUnits
        targetController = listener
    }

    /**
     * Bundle constructor leaves clusterUnits empty, so onAttach closes the sheet at once.
     */
    constructor(args: Bundle) : super(args)

    /**
     * Property initializers run before either constructor's body, so this empty array does not
     * overwrite the first constructor's assignment. The Bundle constructor keeps it empty.
     */
    private var clusterUnits = emptyArray<UnitListItem>()

    private val adapter = UnitAdapter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup,
                    savedViewState: Bundle?): View {
        binding = FragmentUnitClusterBinding.inflate(inflater, container, false)

        binding.closeButton.setOnClickListener(::onCloseClick)
        binding.recyclerView.setHasFixedSize(true)
        binding.recyclerView.layoutManager = LinearLayoutManager(binding.root.context)
        binding.recyclerView.adapter = adapter

        return binding.root
    }

    private fun onCloseClick(v: View) {
        closeWithSelection()
    }

    override fun onAttach(view: View) {
        super.onAttach(view)

        // Nothing to choose from: close right away
        if (clusterUnits.isEmpty()) {
            // Pops without calling the target's onUnitSelected.
            router.popController(this)
        } else {
            adapter.setUnits(clusterUnits)
        }
    }

    private fun closeWithSelection() {
        val parent = targetController
        // A missing target, or one without the interface, is skipped silently, and the controller
        // still pops.
        if (parent is UnitSelectionListener) {
            parent.onUnitSelected(null)
        }
        router.popController(this)
    }

    interface UnitSelectionListener {
        /**
         * param defaults to an empty string. Row clicks pass the unit name, while close and back
         * rely on the default.
         */
        fun onUnitSelected(unitId: Long?, param: String = "")
    }

    override fun handleBack(): Boolean {
        val parent = targetController
        if (parent is UnitSelectionListener) {
            parent.onUnitSelected(null)
        }
        // super decides whether back is consumed, but the null report is sent either way.
        return super.handleBack()
    }

    inner class UnitAdapter : RecyclerView.Adapter<UnitAdapter.UnitViewHolder>() {

        private var units: Array<UnitListItem> = emptyArray()

        fun setUnits(units: Array<UnitListItem>) {
            this.units = units
            notifyDataSetChanged()
        }

        override fun getItemCount(): Int = units.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UnitViewHolder {
            val binding = ItemUnitBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return UnitViewHolder(binding)
        }

        override fun onBindViewHolder(holder: UnitViewHolder, position: Int) {
            val item = units[position]
            holder.bind(item)
        }

        inner class UnitViewHolder(private val binding: ItemUnitBinding) : RecyclerView.ViewHolder(binding.root) {

            /**
             * bind sets this before any click can reach onItemClick, because a row is bound before
             * it is shown.
             */
            lateinit var item: UnitListItem

            init {
                binding.root.setOnClickListener(::onItemClick)
            }

            fun bind(item: UnitListItem) {
                val context = binding.root.context
                this.item = item
                val size = ViewUtils.getDimenPx(context, R.dimen.default_list_item_image_size)
                binding.name.text = item.name

                binding.icon.setImage(item.iconUrl, R.drawable.ic_car_default, size)
            }

            private fun onItemClick(v: View) {
                val parent = this@UnitClusterFragment.targetController
                if (parent is UnitSelectionListener) {
                    // The choice is reported before the pop, while this controller is still on the
                    // router.
                    parent.onUnitSelected(item.id, item.name)
                }
                this@UnitClusterFragment.router.popController(this@UnitClusterFragment)
            }
        }
    }
}
