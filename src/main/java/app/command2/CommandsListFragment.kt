package app.command2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bluelinelabs.conductor.Controller
import com.jalberix.bravaro.databinding.ControllerCommandsBinding
import com.jalberix.bravaro.databinding.ItemCommandBinding
import com.jalberix.bravaro.presentation.MainActivity
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.changehandler.SimpleSwapChangeHandler
import commands.Command
import commands.GetUnitCommands
import kotlinx.coroutines.Job
import online.iotplatform.iotsolution.R
import utils.hide
import utils.show

/**
 * The commands list a unit's menu opens ("Send command"; a group's menu opens it for the group's
 * units): the commands the units accept that the user may run. A tap opens the command's form
 * (CommandFragment), which loads the command's template of the unit's device type and sends it.
 */
class CommandsListFragment(args: Bundle) : Controller(args) {

    constructor(units: UnitIdsArgs) : this(Bundle().apply { putLongArray(ARG_UNIT_IDS, units.unitsIds) })

    private val unitIds: LongArray get() = args.getLongArray(ARG_UNIT_IDS) ?: longArrayOf()
    private var loading: Job? = null
    private var getCommands: GetUnitCommands? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        val binding = ControllerCommandsBinding.inflate(inflater, container, false)
        binding.toolbar.title = binding.root.resources.getString(R.string.unit_menu_send_command)
        binding.toolbar.setNavigationOnClickListener { activity?.onBackPressed() }
        val adapter = CommandsAdapter()
        binding.recyclerView.layoutManager = LinearLayoutManager(binding.root.context)
        binding.recyclerView.adapter = adapter
        binding.progressBar.show()
        getCommands = (activity as MainActivity).getAppComponent().getUnitCommands()
        loading = getCommands!!.execute(unitIds).execute { result ->
            binding.progressBar.hide()
            result.fold({}, { adapter.commands = it })
        }
        return binding.root
    }

    override fun onDestroyView(view: View) {
        loading?.cancel()
        super.onDestroyView(view)
    }

    /**
     * The form finds the command's template by the command type, the key of the device type's
     * templates. It sends to the units that have the command; those that lack it are listed over it.
     */
    private fun openCommand(command: Command) {
        val lacking = getCommands?.unitsLacking?.get(command.name).orEmpty()
        (activity as MainActivity).getAppComponent().getFileService()
            .sendCommand(unitIds.filter { id -> lacking.none { it.id == id } }.toLongArray(), command.commandType ?: command.name.orEmpty())
        if (lacking.isNotEmpty()) router.pushController(RouterTransaction.with(UnsupportedUnitsFragment(lacking))
            .pushChangeHandler(SimpleSwapChangeHandler(false)).popChangeHandler(SimpleSwapChangeHandler()))
    }

    private inner class CommandsAdapter : RecyclerView.Adapter<CommandsAdapter.Holder>() {

        var commands: List<Command> = emptyList()
            set(value) {
                field = value
                notifyDataSetChanged()
            }

        inner class Holder(val binding: ItemCommandBinding) : RecyclerView.ViewHolder(binding.root)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            Holder(ItemCommandBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun getItemCount() = commands.size

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val command = commands[position]
            holder.binding.commandTextView.text = command.name
            holder.binding.root.setOnClickListener { openCommand(command) }
        }
    }

    private companion object {
        const val ARG_UNIT_IDS = ".arg_unit_ids"
    }
}
