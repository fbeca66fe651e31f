/*
 * Lists the commands available for a set of units and starts them. On a new view state the
 * presenter is asked for commands for the ids stored in args, and answers through updatedCommands,
 * which refills CommandsAdapter. Tapping a row with parameters asks the presenter to show that
 * command; a row without parameters shows its spinner and starts the command at once with its
 * stored params. The success and error callbacks hide the spinner in each attached row and show an
 * alert. Rows for commands some units lack list those units and open NotSupportedDialog.
 */
package com.jalberix.bravaro.presentation.commands

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.changehandler.FadeChangeHandler
import com.jalberix.bravaro.R
import com.jalberix.bravaro.domain.entities.AppUnit
import com.jalberix.bravaro.presentation.BaseViewStateController
import com.jalberix.bravaro.presentation.support._inflate
import com.jalberix.bravaro.presentation.support.gone
import com.jalberix.bravaro.presentation.support.invisible
import com.jalberix.bravaro.presentation.support.setOnClickWithDebounceListener
import com.jalberix.bravaro.presentation.support.visible

class CommandsListController : BaseViewStateController<CommandsListContract.ContractView, CommandsListContract.Presenter, CommandsListState>, CommandsListContract.ContractView {

    companion object {
        private const val ARG_UNIT_ID = ".arg_unit_id"
    }

    val unitId: LongArray
    /**
     * Created once per controller and attached again in each onCreateView, so the loaded list
     * stays in the adapter when the view is rebuilt.
     */
    private val commandsAdapter: CommandsAdapter = CommandsAdapter()

    constructor(unitId: LongArray) : super() {
        this.unitId = unitId
        args.putLongArray(ARG_UNIT_ID, unitId)
    }

    /**
     * A missing id array falls back to an empty one rather than failing.
     */
    constructor(args: Bundle) : this(args.getLongArray(ARG_UNIT_ID) ?: longArrayOf())

    override fun createPresenter() = component.getCommandsListPresenter()

    override fun createViewState() = CommandsListState()

    override fun onNewViewStateInstance() {
        val ids = args.getLongArray(ARG_UNIT_ID) ?: longArrayOf()
        presenter.getCommands(ids)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        val view = inflater.inflate(R.layout.controller_commands, container, false)

        view.findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            activity?.onBackPressed()
        }

        view.findViewById<RecyclerView>(R.id.recyclerView).apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(view.context)
            adapter = commandsAdapter
        }

        return view
    }

    /**
     * Replaces the whole list rather than merging.
     */
    override fun updatedCommands(commands: List<CommandItemModel>) {
        commandsAdapter.setData(commands)
    }

    /**
     * Uses the ids and name carried by the item, not this controller's unitId.
     */
    fun showCommand(command: CommandItemModel) {
        presenter.showCommand(command.ids, command.name)
    }

    /**
     * Pushes the dialog as its own controller, fading on push and on pop.
     */
    fun showNotSupportedDialog(notSupportedUnits: List<AppUnit>) {
        router.pushController(RouterTransaction
                .with(NotSupportedDialog(notSupportedUnits))
                .pushChangeHandler(FadeChangeHandler(false))
                .popChangeHandler(FadeChangeHandler(true))
        )
    }

    /**
     * Appends unit names to the prefix string with ", " between them and none after the last:
     * units A and B give the prefix plus "A, B"; an empty list gives the prefix alone.
     */
    private fun formatList(notAvailableFor: List<AppUnit>): String {
        var str = resources!!.getString(R.string.not_available_for)
        notAvailableFor.forEachIndexed { i, u ->
            str += u.name
            if (i < notAvailableFor.size - 1) {
                str += ", "
            }
        }
        return str
    }

    //region render states

    override fun onViewStateInstanceRestored(instanceStateRetained: Boolean) {}

    override fun showSuccessDialog() {
        hideRowProgress()
        showMessageAlert(resources!!.getString(R.string.commands_sent_success))
    }

    override fun showErrorDialog() {
        hideRowProgress()
        showErrorAlert(resources!!.getString(R.string.commands_error_common))
    }

    /**
     * Returns when there is no view; otherwise hides the spinner in every row now attached.
     * Detached rows reset their spinner in bind.
     */
    private fun hideRowProgress() {
        val recyclerView = view?.findViewById<RecyclerView>(R.id.recyclerView) ?: return
        for (i in 0 until recyclerView.childCount) {
            recyclerView.getChildAt(i).findViewById<FrameLayout>(R.id.progressBar)?.gone()
        }
    }

    //endregion

    inner class CommandsAdapter : RecyclerView.Adapter<CommandsAdapter.ViewHolder>() {

        /**
         * setData clears this list and copies items in, so later changes to the caller's list
         * structure do not reach the adapter.
         */
        private val commands = mutableListOf<CommandItemModel>()

        fun setData(commands: List<CommandItemModel>) {
            this.commands.clear()
            this.commands.addAll(commands)
            // Every row is rebound because no finer change is reported.
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder(parent._inflate(R.layout.item_command))
        }

        override fun getItemCount(): Int {
            return commands.size
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            holder.bind(commands[position])
        }

        inner class ViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {

            /**
             * Set in bind before a click can happen; the one click listener from init reads
             * whatever command was bound last, so a recycled holder acts on its current row.
             */
            lateinit var command: CommandItemModel

            init {
                view.setOnClickWithDebounceListener {
                    if (command.hasParams) {
                        showCommand(command)
                    } else {
                        view.findViewById<FrameLayout>(R.id.progressBar)?.visible()
                        presenter.startCommand(command.ids, command.name, command.params)
                    }
                }
            }

            fun bind(command: CommandItemModel) {
                this.command = command
                // Reset here so a recycled row does not keep a spinner from an earlier command.
                view.findViewById<FrameLayout>(R.id.progressBar)?.gone()

                // The not-supported views are shown for commands some units lack, and hidden
                // otherwise so a recycled row does not keep them from an earlier command.
                if (command.notAvailableFor.isNotEmpty()) {
                    view.findViewById<TextView>(R.id.notSupportedForTextView).text = formatList(command.notAvailableFor)
                    view.findViewById<TextView>(R.id.notSupportedForTextView).visible()
                    view.findViewById<AppCompatImageView>(R.id.notSupportedImageView).visible()
                    view.findViewById<AppCompatImageView>(R.id.notSupportedImageView)
                            .setOnClickListener { showNotSupportedDialog(command.notAvailableFor) }
                } else {
                    view.findViewById<TextView>(R.id.notSupportedForTextView).text = ""
                    view.findViewById<TextView>(R.id.notSupportedForTextView).gone()
                    view.findViewById<AppCompatImageView>(R.id.notSupportedImageView).gone()
                    view.findViewById<AppCompatImageView>(R.id.notSupportedImageView).setOnClickListener(null)
                }

                view.findViewById<TextView>(R.id.commandTextView).text = command.name

                // invisible rather than gone keeps the arrow's space, so rows line up whether or
                // not they have parameters.
                if (command.hasParams) {
                    view.findViewById<AppCompatImageView>(R.id.arrowImageView).visible()
                } else {
                    view.findViewById<AppCompatImageView>(R.id.arrowImageView).invisible()
                }
            }

        }

    }

}
