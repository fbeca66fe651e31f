/*
 * A Conductor controller that lists the commands a set of units accepts, with the unit ids kept in
 * its args bundle. Building the view loads the list through GetUnitCommands and attaches a
 * CommandPresenter. A tap remembers the command and asks the presenter for its template.
 * showCommand, the presenter's reply, then sends the command or opens its form, and lists any
 * units that lack it. Destroying the view cancels the load and detaches the presenter.
 */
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
import commands.Command2
import commands.GetUnitCommands
import kotlinx.coroutines.Job
import online.iotplatform.iotsolution.R
import utils.hide
import utils.show

/**
 * The commands list a unit's menu opens ("Send command"; a group's menu opens it for the group's
 * units): the commands the units accept that the user may run. A tap loads the command's template
 * of the unit's device type: a command with fields opens its form (CommandFragment), one without is
 * sent at once (the CommandView callbacks come back here).
 */
class CommandsListFragment(args: Bundle) : Controller(args), CommandView {

    /**
     * Putting the ids in args lets Conductor rebuild the controller from its Bundle.
     */
    constructor(units: UnitIdsArgs) : this(Bundle().apply { putLongArray(ARG_UNIT_IDS, units.unitsIds) })

    /**
     * Read from args on every use; missing ids give an empty array.
     */
    private val unitIds: LongArray get() = args.getLongArray(ARG_UNIT_IDS) ?: longArrayOf()
    private var loading: Job? = null
    private var getCommands: GetUnitCommands? = null
    private var commandPresenter: CommandPresenter? = null
    /**
     * The tapped command is kept here because the presenter's reply carries only the template.
     */
    private var tapped: Command? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        val binding = ControllerCommandsBinding.inflate(inflater, container, false)
        binding.toolbar.title = binding.root.resources.getString(R.string.unit_menu_send_command)
        binding.toolbar.setNavigationOnClickListener { activity?.onBackPressed() }
        val adapter = CommandsAdapter()
        binding.recyclerView.layoutManager = LinearLayoutManager(binding.root.context)
        binding.recyclerView.adapter = adapter
        binding.progressBar.show()
        // The use case and the presenter are fetched from the activity's component each time the
        // view is built.
        getCommands = (activity as MainActivity).getAppComponent().getUnitCommands()
        commandPresenter = (activity as MainActivity).getAppComponent().getCommandPresenter().also { it.attachView(this) }
        // The progress bar hides either way; a failed load is ignored and leaves the list empty.
        loading = getCommands!!.execute(unitIds).execute { result ->
            binding.progressBar.hide()
            result.fold({}, { adapter.commands = it })
        }
        return binding.root
    }

    override fun onDestroyView(view: View) {
        // Cancelling keeps the load's callback away from the destroyed binding, and detaching
        // clears the presenter's view.
        loading?.cancel()
        commandPresenter?.detachView()
        super.onDestroyView(view)
    }

    /**
     * The template is found by the command type, the key of the device type's templates. The command
     * goes to the units that have it; those that lack it are listed over the list or form.
     */
    private fun openCommand(command: Command) {
        tapped = command
        // The template key is commandType, falling back to the name and then to "".
        commandPresenter?.loadCommand(unitsWith(command), command.commandType ?: command.name.orEmpty())
    }

    /** The tapped units that lack the command. */
    private fun unitsLacking(command: Command) = getCommands?.unitsLacking?.get(command.name).orEmpty()

    private fun unitsWith(command: Command): LongArray {
        val lacking = unitsLacking(command)
        // Tapped units 1, 2 and 3 with unit 2 lacking the command give 1 and 3; a command missing
        // from unitsLacking gives every tapped unit.
        return unitIds.filter { id -> lacking.none { it.id == id } }.toLongArray()
    }

    /** The tapped command's template: with fields its form opens, without them it is sent with its stored params. */
    override fun showCommand(command: Command2) {
        // A reply that arrives when no command was tapped here is ignored.
        val tapped = tapped ?: return
        // A template with no fields is sent at once with the tapped command's stored params;
        // otherwise the app navigator opens the form for the same units.
        if (command.template?.fields.isNullOrEmpty()) commandPresenter?.sendCommand(unitsWith(tapped), command.name, tapped.params.orEmpty())
        else (activity as MainActivity).getAppComponent().getAppNavigator().sendCommand(unitsWith(tapped), command.name)
        val lacking = unitsLacking(tapped)
        // SimpleSwapChangeHandler(false) keeps the view below in place, so the list of lacking
        // units appears on top of it.
        if (lacking.isNotEmpty()) router.pushController(RouterTransaction.with(UnsupportedUnitsFragment(lacking))
            .pushChangeHandler(SimpleSwapChangeHandler(false)).popChangeHandler(SimpleSwapChangeHandler()))
    }

    /**
     * Shown only when the controller sits in a MainActivity; any other activity shows nothing.
     */
    override fun onSuccess() {
        (activity as? MainActivity)?.showSuccess(resources!!.getString(R.string.commands_sent_success))
    }

    override fun onError() {
        (activity as? MainActivity)?.showError(resources!!.getString(R.string.commands_error_common))
    }

    private inner class CommandsAdapter : RecyclerView.Adapter<CommandsAdapter.Holder>() {

        var commands: List<Command> = emptyList()
            set(value) {
                field = value
                // Any new list redraws every row.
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
