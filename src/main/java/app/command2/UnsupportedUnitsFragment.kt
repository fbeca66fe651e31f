/*
 * Shows a dialog listing the units that a command cannot be sent to. The unit list comes from the
 * constructor; `createView` builds the adapter, and `onViewCreated` then fills it. Every close
 * path, including a tap on any unit row, goes through `presenter.onCloseClick`. That call pops the
 * controller at once if it is attached; otherwise it pops it when it next attaches.
 */
package app.command2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import base.BaseDialogFragment
import com.bluelinelabs.conductor.Controller
import com.jalberix.bravaro.domain.entities.AppUnit
import online.iotplatform.iotsolution.R
import ui.binding.UnitItemBinding
import ui.binding.UnsupportedUnitsBinding
import utils.getDimenPx

class UnsupportedUnitsFragment : BaseDialogFragment {
    private lateinit var binding: UnsupportedUnitsBinding
    private lateinit var unitsAdapter: UnitsAdapter
    /**
     * Stays empty for an instance built from a `Bundle`, since only the list constructor sets it.
     */
    private var notSupportedUnits: List<AppUnit> = emptyList()

    /** Closes the screen (close and back buttons, a tap on a unit); one not shown yet closes once it is. */
    private val presenter = object {
        fun onCloseClick(screen: Controller) {
            // When not yet attached, the listener defers the pop until `postAttach`, because
            // popping needs the controller to be in its router.
            if (screen.isAttached) screen.router.popController(screen)
            else screen.addLifecycleListener(object : LifecycleListener() {
                override fun postAttach(controller: Controller, view: View) { controller.router.popController(controller) }
            })
        }
    }

    constructor(notSupportedUnits: List<AppUnit>) : super() {
        this.notSupportedUnits = notSupportedUnits
    }

    // Recreated from arguments without the unit list, so it closes right away
    constructor(args: Bundle) : super(args) {
        presenter.onCloseClick(this)
    }

    private fun onCloseClick(view: View) {
        presenter.onCloseClick(this)
    }

    private fun onBackClick(view: View) {
        presenter.onCloseClick(this)
    }

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)
        // Relies on `createView` having already initialized `unitsAdapter`, which is `lateinit`.
        unitsAdapter.setUnits(notSupportedUnits)
    }

    override fun createView(
        inflater: LayoutInflater,
        container: ViewGroup,
        bundle: Bundle?
    ): View {
        binding = UnsupportedUnitsBinding.inflate(inflater, container, false).apply {
            e.setOnClickListener { onCloseClick(it) }
            unitsAdapter = UnitsAdapter().also { unitAdapter ->
                g.also { recyclerView ->
                    recyclerView.setHasFixedSize(true)
                    recyclerView.layoutManager = LinearLayoutManager(root.context)
                    recyclerView.adapter = unitAdapter
                }
            }
            d.setOnClickListener { onBackClick(it) }
        }
        return binding.root
    }


    inner class UnitsAdapter : RecyclerView.Adapter<UnitsAdapter.UnitViewHolder>() {

        private var units: List<AppUnit> = emptyList()

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UnitViewHolder {
            return UnitItemBinding
                .inflate(LayoutInflater.from(parent.context), parent, false)
                .let(::UnitViewHolder)
        }

        override fun onBindViewHolder(holder: UnitViewHolder, position: Int) {
            holder.bind(units[position])
        }

        override fun getItemCount(): Int {
            return units.size
        }

        fun setUnits(units: List<AppUnit>) {
            this.units = units
            // Rebinds the whole list; there is no per-item change tracking.
            notifyDataSetChanged()
        }

        inner class UnitViewHolder(private val binding: UnitItemBinding) :
            RecyclerView.ViewHolder(binding.root) {

            init {
                // The click listener is set once per holder when it is created, not on each bind.
                binding.root.setOnClickListener {
                    onItemClick(it)
                }
            }

            private fun onItemClick(view: View) {
                // Every row closes the dialog the same way, whichever unit was tapped.
                presenter.onCloseClick(this@UnsupportedUnitsFragment)
            }

            fun bind(item: AppUnit) {
                binding.apply {
                    d.text = item.name
                    c.loadIcon(
                        item.iconUrl,
                        R.drawable.ic_car_default,
                        root.context.getDimenPx(R.dimen.default_list_item_image_size)
                    )
                }
            }
        }
    }
}
