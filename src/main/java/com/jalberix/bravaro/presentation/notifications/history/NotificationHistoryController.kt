/*
 * Shows a notification history list and handles swipe deletion, bulk deletion by checkbox and
 * filtering by notification name, driven by a presenter behind NotificationHistoryContract. The
 * presenter pushes data through onNotificationMessages (replace), onNewNotificationMessages
 * (prepend) and onNextNotificationMessages (append a page), and each lands in the inner adapter,
 * which owns the message list and the selection flags. The parent NotificationController sends
 * deletion-mode and selection commands through handleViewEvent. The adapter reports back to it
 * through NotificationTabControllerViewEvent: the selected count and whether the delete and
 * select-for-deletion buttons are enabled. Deletions are applied to the list at once and sent to
 * the presenter as (time, unit id) pairs or as whole-history requests.
 */
package com.jalberix.bravaro.presentation.notifications.history

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.jalberix.bravaro.R
import com.jalberix.bravaro.domain.entities.NotificationMessage
import com.jalberix.bravaro.domain.entities.ServerTime
import com.jalberix.bravaro.presentation.BaseViewStateController
import com.jalberix.bravaro.presentation.notifications.NotificationController
import com.jalberix.bravaro.presentation.notifications.utils.DiffUtilCallBack
import com.jalberix.bravaro.presentation.notifications.viewevents.NotificationControllerViewEvent
import com.jalberix.bravaro.presentation.notifications.viewevents.NotificationTabControllerViewEvent
import app.ui.selection.ViewEvent
import com.jalberix.bravaro.presentation.notifications.viewevents.ViewEventHandler
import com.jalberix.bravaro.presentation.support.SwipeToDeleteCallback
import com.jalberix.bravaro.presentation.support.Swipeable
import com.jalberix.bravaro.presentation.support.TimeUtils
import com.jalberix.bravaro.presentation.support._inflate
import com.jalberix.bravaro.presentation.support.gone
import com.jalberix.bravaro.presentation.support.invisible
import com.jalberix.bravaro.presentation.support.setVisible
import com.jalberix.bravaro.presentation.support.visible
import com.jalberix.bravaro.presentation.support.views.EmptyListHint
import com.jalberix.bravaro.presentation.support.views.IconImageView

/**
 * Can start with a notification name, kept in args so the Bundle constructor can rebuild the
 * controller with the same name; the presenter receives that name in start.
 */
class NotificationHistoryController(
    private var nameFromSystemNotification: String? = null
) : BaseViewStateController<NotificationHistoryContract.ContractView, NotificationHistoryContract.Presenter, NotificationHistoryState>(), NotificationHistoryContract.ContractView, ViewEventHandler {

    /**
     * Stays null until setServerTime is called; while it is null, bind leaves each message's
     * stored formattedTime unchanged.
     */
    private var serverTime: ServerTime? = null
    /**
     * Toggled only by handleViewEvent and read when rows bind and when they are clicked, so a
     * change shows only after the adapter is notified.
     */
    private var deletionModeEnabled: Boolean = false

    /**
     * Kept so that onDestroyView can dismiss a filter dialog that is still open.
     */
    private var filterNotificationsByNameDialog: AlertDialog? = null

    /**
     * Reads back the name that init stored, so both constructors end with the same args.
     */
    constructor(args: Bundle) : this(args.getString(KEY_NAME_FROM_SYSTEM_NOTIFICATION))

    init {
        // Writes the name even when it is null, so the key is always present in args.
        args.putString(KEY_NAME_FROM_SYSTEM_NOTIFICATION, nameFromSystemNotification)
    }

    override fun setServerTime(serverTime: ServerTime) {
        this.serverTime = serverTime
    }

    override fun createViewState(): NotificationHistoryState = NotificationHistoryState()

    /**
     * Created on first use with whatever activity is at that moment; onCreateView is normally that
     * first use, through setupNotificationHistoryAdapter.
     */
    private val notificationHistoryAdapter: NotificationHistoryAdapter by lazy {
        NotificationHistoryAdapter(activity)
    }

    inner class NotificationHistoryAdapter(val context: Context?) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), Swipeable {

        inner class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
            fun bind(message: NotificationMessage) {
                context?.let {
                    val deviceServerTime = serverTime
                    if (deviceServerTime != null) {
                        // The formatted string is written into the message itself, so it is kept
                        // when the row is recycled and rebound.
                        message.formattedTime = TimeUtils.formatToYesterdayOrToday(it, message.time, deviceServerTime)
                    }
                }

                view.findViewById<IconImageView>(R.id.itemIcon).setIconUrl(message.unit?.iconUrl)
                view.findViewById<TextView>(R.id.itemName).text = message.unit?.name
                view.findViewById<TextView>(R.id.notificationMessageTime).text = message.formattedTime
                view.findViewById<TextView>(R.id.notificationTemplateName).text = message.notificationName
                view.findViewById<TextView>(R.id.notificationMessage).text = message.text
                // In deletion mode a tap toggles the checkbox, which runs the checked-change
                // listener set below; otherwise the tap goes to the presenter.
                view.setOnClickListener {
                    if (deletionModeEnabled) {
                        view.findViewById<CheckBox>(R.id.selectForDeletion).run {
                            isChecked = !isChecked
                        }
                    } else {
                        presenter.onNotificationMessageClick(message)
                    }
                }
                // Copies the text to the clipboard, labelled with the notification name. Returning
                // true consumes the long press, so the click listener does not also fire.
                view.setOnLongClickListener {
                    val clipboard: ClipboardManager? = activity?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
                    val clip = ClipData.newPlainText(message.notificationName, message.text)
                    clipboard?.setPrimaryClip(clip)
                    activity?.getString(R.string.copied)?.let { text ->
                        showMessageAlert(text)
                    }
                    true
                }

                if (deletionModeEnabled) {
                    view.findViewById<CheckBox>(R.id.selectForDeletion).visible()
                    // The old listener is removed before isChecked is set; otherwise a recycled
                    // row's listener would write this state into the message it was last bound to
                    // and send stale count events.
                    view.findViewById<CheckBox>(R.id.selectForDeletion).setOnCheckedChangeListener(null)
                    view.findViewById<CheckBox>(R.id.selectForDeletion).isChecked = message.isSelected
                    view.findViewById<CheckBox>(R.id.selectForDeletion).setOnCheckedChangeListener { _, isChecked ->
                        message.isSelected = isChecked
                        // Only allCheckBoxesChecked is cleared, so deleteSelected later takes the
                        // "except" branch. For example, after select-all on 5 rows, unchecking 1
                        // leaves 4 selected and that 1 row passed as the exception.
                        if (!isChecked) allCheckBoxesChecked = false

                        // Counts over the whole list, including rows not on screen; filterNotNull
                        // skips the loading row.
                        val selected = messages.filterNotNull().filter { it.isSelected }
                        val count = selected.size

                        notificationController?.handleViewEvent(NotificationTabControllerViewEvent.UpdateSelectedCountView(count))

                        // A count of 0 disables the delete-selected button, and any other count
                        // enables it.
                        val event = if (count != 0)
                            NotificationTabControllerViewEvent.EnableDeleteSelectedButton
                        else
                            NotificationTabControllerViewEvent.DisableDeleteSelectedButton
                        notificationController?.handleViewEvent(event)
                    }
                } else {
                    // Outside deletion mode the checkbox is hidden but still mirrors isSelected,
                    // with no listener attached.
                    view.findViewById<CheckBox>(R.id.selectForDeletion).gone()
                    view.findViewById<CheckBox>(R.id.selectForDeletion).setOnCheckedChangeListener(null)
                    view.findViewById<CheckBox>(R.id.selectForDeletion).isChecked = message.isSelected
                }
            }
        }

        inner class LoadingViewHolder(view: View) : RecyclerView.ViewHolder(view)

        private var VIEW_TYPE_ITEM = 0
        private val VIEW_TYPE_LOADING = 1

        // A null entry stands for the loading row at the end of the list
        private var messages: MutableList<NotificationMessage?> = mutableListOf()

        /**
         * Set by selectAll and cleared by unselectAll or by a bulk delete; the first is also cleared
         * when a row is unchecked. The second flag records
         * that select-all happened even if rows were later unchecked.
         */
        var allCheckBoxesChecked: Boolean = false
        var allCheckBoxesCheckedExceptUnselected: Boolean = false


        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            // Type 0 inflates a message row; any other type inflates the loading row.
            val viewHolder = if (viewType == VIEW_TYPE_ITEM) ViewHolder(parent._inflate(R.layout.item_notification_history)) else LoadingViewHolder(parent._inflate(R.layout.item_loading))
            return viewHolder
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val message = messages[position]
            // Loading rows (null entries) have nothing to bind.
            if (message != null && holder is ViewHolder) {
                holder.bind(message)
            }
        }

        override fun getItemCount(): Int {
            return messages.size
        }

        override fun getItemViewType(position: Int): Int {
            // The row type is derived only from whether the entry is null.
            return if (messages[position] == null) VIEW_TYPE_LOADING
            else VIEW_TYPE_ITEM
        }

        /**
         * Swipeable entry point; the position indexes messages directly.
         */
        override fun swipe(position: Int) {
            delete(messages[position])
        }

        /**
         * Replaces the whole list and scrolls to the top. Unlike addNew and addNext, it does not
         * reapply select-all to the new messages.
         */
        fun addAll(messages: List<NotificationMessage?>) {
            this.messages.clear()
            this.messages.addAll(messages)
            notifyDataSetChanged()
            view?.findViewById<RecyclerView>(R.id.notificationHistory)?.scrollToPosition(0)

            val event =
                if (this.messages.isEmpty()) NotificationTabControllerViewEvent.DisableSelectForDeletionButton
                else NotificationTabControllerViewEvent.EnableSelectForDeletionButton
            notificationController?.handleViewEvent(event)
        }

        /**
         * Builds a new list with the incoming messages first. For example, old [A, B] plus new [C]
         * gives [C, A, B]. While select-all is active, every entry, new ones included, becomes
         * selected.
         */
        fun addNew(messages: List<NotificationMessage?>) {
            val oldMessages = this.messages
            val newMessages = messages.toMutableList().apply {
                addAll(oldMessages)
            }
            this.messages = newMessages

            if (allCheckBoxesChecked) {
                newMessages.forEach { it?.isSelected = true }
            }
            notifyDataSetChanged()

            val event =
                if (this.messages.isEmpty()) NotificationTabControllerViewEvent.DisableSelectForDeletionButton
                else NotificationTabControllerViewEvent.EnableSelectForDeletionButton
            notificationController?.handleViewEvent(event)
        }

        fun addNext(messages: List<NotificationMessage?>) {
            // Drops the trailing loading row, if there is one, before appending the next page.
            if (this.messages.isNotEmpty() && this.messages.last() == null) {
                this.messages.removeAt(this.messages.count() - 1)
                // After removeAt, count() equals the old last index. For example, with 11 entries
                // the null at index 10 is removed, count becomes 10 and position 10 is notified.
                notifyItemRemoved(this.messages.count())
            }
            this.messages.addAll(messages)

            if (allCheckBoxesChecked) {
                // Keeps select-all in force for the page that was just appended.
                this.messages.forEach { it?.isSelected = true }
            }
            notifyDataSetChanged()

            val event =
                if (this.messages.isEmpty()) NotificationTabControllerViewEvent.DisableSelectForDeletionButton
                else NotificationTabControllerViewEvent.EnableSelectForDeletionButton
            notificationController?.handleViewEvent(event)
        }

        /**
         * Sets both flags, so deleteSelected can ask the presenter to remove the whole history
         * rather than only the loaded rows.
         */
        fun selectAll() {
            allCheckBoxesChecked = true
            allCheckBoxesCheckedExceptUnselected = true
            messages.forEach { it?.isSelected = true }
            notifyDataSetChanged()
        }

        /**
         * Clears both flags and every mark; used both for the UnselectAll event and for leaving
         * deletion mode.
         */
        fun unselectAll() {
            allCheckBoxesChecked = false
            allCheckBoxesCheckedExceptUnselected = false
            messages.forEach { it?.isSelected = false }
            notifyDataSetChanged()
        }

        /**
         * Expects the list to hold no loading row and every message to have a unit; the !!
         * operators throw otherwise.
         */
        fun deleteSelected() {
            val toDelete = messages
                .filter { it!!.isSelected }
                .map { Pair(it!!.time, it.unit!!.id) }

            val newMessages = messages
                .filter { it!!.isSelected.not() }
                .toMutableList()

            // The diff is computed between the old and the filtered list before messages is
            // replaced, so dispatchUpdatesTo can animate only the removed rows.
            val diff = DiffUtilCallBack(messages, newMessages)

            val diffResult = DiffUtil.calculateDiff(diff)
            messages = newMessages
            diffResult.dispatchUpdatesTo(this)

            // Reads the name filter from the concrete presenter; an empty string means no name
            // filter, matching the value the filter dialog sends for its first entry.
            val checkedNotificationName = (presenter as NotificationHistoryPresenter).checkedNotificationName

            // If select-all is still intact, the whole history (or every notification with the
            // checked name) is marked removed, not just the rows loaded so far.
            if (allCheckBoxesChecked) {
                if (checkedNotificationName.isEmpty()) presenter.markAllNotificationsAsRemoved()
                else presenter.markNotificationsAsRemovedByName(checkedNotificationName)

                allCheckBoxesChecked = false
            } else if (allCheckBoxesCheckedExceptUnselected) {
                if (checkedNotificationName.isEmpty()) {
                    // The rows that stay are the exceptions: everything else, loaded or not, is
                    // marked removed.
                    val except = newMessages.map { Pair(it!!.time, it.unit!!.id) }
                    presenter.markAllNotificationsAsRemovedExcept(except)
                } else {
                    val except = newMessages.map { Pair(it!!.time, it.unit!!.id) }
                    presenter.markNotificationsAsRemovedByNameExcept(checkedNotificationName, except)
                }

                allCheckBoxesCheckedExceptUnselected = false
            } else {
                // Without select-all, only the explicitly checked rows are sent, keyed by (time,
                // unit id).
                presenter.markNotificationsAsRemoved(toDelete)
            }

            // When the list becomes empty, the hint replaces it and selecting for deletion is
            // disabled.
            if (messages.isEmpty()) {
                showHint()
                notificationController?.handleViewEvent(NotificationTabControllerViewEvent.DisableSelectForDeletionButton)
            }
        }

        /**
         * A single-row delete, used by swipe.
         */
        private fun delete(message: NotificationMessage?) {
            val time = message?.time
            val unitId = message?.unit?.id
            // The presenter is called only when both parts of the key exist; the row is removed
            // from the list either way.
            if (time != null && unitId != null) {
                presenter.markNotificationsAsRemoved(listOf(Pair(time, unitId)))
            }

            messages.remove(message)
            notifyDataSetChanged()

            if (messages.isEmpty()) {
                showHint()
                // Leaves deletion mode only if it was on, so the parent is not sent a redundant
                // event.
                if (deletionModeEnabled) {
                    notificationController?.handleViewEvent(NotificationTabControllerViewEvent.DisableDeletionMode)
                }
                notificationController?.handleViewEvent(NotificationTabControllerViewEvent.DisableSelectForDeletionButton)
            }
        }
    }

    override fun onViewStateInstanceRestored(instanceStateRetained: Boolean) {
        // A restored view state and a new one both start the presenter with the same name, so they
        // behave the same.
        presenter.start(nameFromSystemNotification)
    }

    override fun onNewViewStateInstance() {
        presenter.start(nameFromSystemNotification)
    }

    override fun createPresenter(): NotificationHistoryPresenter {
        return component.getNotificationHistoryPresenter()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        val view = container._inflate(R.layout.controller_notification_history).apply {

            setupNotificationHistoryAdapter()

            findViewById<MaterialButton>(R.id.filterNotificationHistoryByName).setOnClickListener {
                val filter = presenter.getNotificationFilterByName()
                if (filter != null) {
                    // Only runs when the presenter supplies a filter. The chosen name is stored,
                    // then applied, then shown on the button, in that order.
                    showFilterNotificationsByNameDialog(filter) { checkedName ->
                        presenter.setCheckedNotificationName(checkedName)
                        presenter.filterNotificationsByName(checkedName)
                        updateFilteringLayout(checkedName)
                    }
                }
            }
        }

        return view
    }

    override fun onAttach(view: View) {
        super.onAttach(view)
        presenter.onAttach()
        presenter.trackScreen()
    }

    override fun onDestroyView(view: View) {
        // Closes an open filter dialog before the view goes away, so it does not outlive the view
        // it belongs to.
        filterNotificationsByNameDialog?.dismiss()

        super.onDestroyView(view)
    }

    private fun View.setupNotificationHistoryAdapter() {
        findViewById<RecyclerView>(R.id.notificationHistory).apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(activity)
            adapter = notificationHistoryAdapter
            // Swipe-to-delete is attached only when an activity is available; otherwise the list
            // shows without it.
            activity?.let {
                val deleteSwipeHandler = SwipeToDeleteCallback(it, notificationHistoryAdapter, R.color.background_critical, R.drawable.ic_notification_delete)
                val itemTouchHelper = ItemTouchHelper(deleteSwipeHandler)
                itemTouchHelper.attachToRecyclerView(this)
            }
        }
    }

    /**
     * Loading hides the empty hint and records the loading state in the view state.
     */
    override fun showProgressBar() {
        view?.apply {
            setVisible(true, findViewById<ProgressBar>(R.id.progressBar))
        }

        hideHint()

        viewState?.setStateLoading()
    }

    override fun hideProgressBar() {
        view?.apply {
            setVisible(false, findViewById<ProgressBar>(R.id.progressBar))
        }
        viewState?.setStateNothing()
    }

    /**
     * The hint and the list are shown alternately: showing one hides the other.
     */
    override fun showHint() {
        view?.apply {
            setVisible(true, findViewById<EmptyListHint>(R.id.hint))
            findViewById<RecyclerView>(R.id.notificationHistory)?.gone()
        }
    }

    override fun hideHint() {
        view?.apply {
            setVisible(false, findViewById<EmptyListHint>(R.id.hint))
            findViewById<RecyclerView>(R.id.notificationHistory)?.visible()
        }
    }

    override fun enableSelectForDeletionButton() {
        notificationController?.handleViewEvent(NotificationTabControllerViewEvent.EnableSelectForDeletionButton)
    }

    override fun disableSelectForDeletionButton() {
        notificationController?.handleViewEvent(NotificationTabControllerViewEvent.DisableSelectForDeletionButton)
    }

    /**
     * Widens the list to nullable entries for the adapter and makes the list visible before
     * replacing its contents.
     */
    override fun onNotificationMessages(messages: List<NotificationMessage>) {
        val newList: MutableList<NotificationMessage?> = mutableListOf()
        newList.addAll(messages)

        view?.findViewById<RecyclerView>(R.id.notificationHistory)?.visible()
        view?.findViewById<EmptyListHint>(R.id.hint)?.gone()
        notificationHistoryAdapter.addAll(newList)
    }

    override fun onNextNotificationMessages(messages: List<NotificationMessage>) {
        val newList: MutableList<NotificationMessage?> = mutableListOf()
        newList.addAll(messages)

        notificationHistoryAdapter.addNext(newList)
    }

    override fun onNewNotificationMessages(messages: List<NotificationMessage>) {
        val newList: MutableList<NotificationMessage?> = mutableListOf()
        newList.addAll(messages)

        notificationHistoryAdapter.addNew(newList)
    }

    override fun showFilteringLayout() {
        view?.findViewById<FrameLayout>(R.id.notificationHistoryFilteringLayout)?.visible()
    }

    override fun hideFilteringLayout() {
        // Invisible rather than gone, so the layout keeps its space.
        view?.findViewById<FrameLayout>(R.id.notificationHistoryFilteringLayout)?.invisible()
    }

    override fun updateFilteringLayout(notificationName: String) {
        // An empty name is shown as the "all notifications" label.
        view?.findViewById<MaterialButton>(R.id.filterNotificationHistoryByName)?.text =
            if (notificationName == "") getString(R.string.all_notifications) else notificationName
    }

    override fun updateFiltering(notificationName: String) {
        presenter.updateNotificationFiltering(notificationName)
    }

    private fun showFilterNotificationsByNameDialog(
        filter: NotificationHistoryContract.Presenter.NotificationFilterByName, onFilter: (String) -> Unit
    ) {
        // The first entry is displayed as the "all notifications" label when it is an empty
        // string; the positive button maps index 0 back to an empty name.
        val names = filter.names.toMutableList()
        if (names.first() == "") names[0] = getString(R.string.all_notifications)
        // Updated by the choice listener; the positive button reads the last choice, and Cancel
        // discards it.
        var checkedName = filter.checkedNameIndex

        filterNotificationsByNameDialog = MaterialAlertDialogBuilder(activity)
            .setTitle(getString(R.string.filter_by_name))
            .setSingleChoiceItems(
                names.toTypedArray(), filter.checkedNameIndex
            ) { _: DialogInterface?, which: Int -> checkedName = which }
            .setNegativeButton(getString(R.string.cancel)) { _: DialogInterface?, _: Int -> }
            .setPositiveButton(getString(R.string.ok)) { _: DialogInterface?, _: Int ->
                // The first entry stands for all notifications and is passed on as an empty name
                val updatedCheckedName = if (names.size > 1 && checkedName == 0) "" else names[checkedName]
                onFilter(updatedCheckedName)
            }
            .show()
    }


    override fun handleViewEvent(viewEvent: ViewEvent) {
        when (viewEvent) {
            NotificationControllerViewEvent.UpdateRecyclerView -> {}
            NotificationControllerViewEvent.EnableDeletionMode -> {
                deletionModeEnabled = true
                // Rebinds every row so that the checkboxes appear.
                notificationHistoryAdapter.notifyDataSetChanged()
            }
            NotificationControllerViewEvent.DisableDeletionMode -> {
                deletionModeEnabled = false
                // Leaving deletion mode also clears all selections; unselectAll rebinds the rows,
                // which hides the checkboxes.
                notificationHistoryAdapter.unselectAll()
            }
            NotificationControllerViewEvent.SelectAll -> {
                notificationHistoryAdapter.selectAll()
            }
            NotificationControllerViewEvent.UnselectAll -> {
                notificationHistoryAdapter.unselectAll()
            }
            NotificationControllerViewEvent.DeleteSelected -> {
                notificationHistoryAdapter.deleteSelected()
            }
            else -> {}
        }
    }

    /**
     * Resolved once, on first use. If the parent is not a NotificationController, the value is
     * null and every event sent through it is dropped.
     */
    private val notificationController: NotificationController? by lazy {
        parentController as? NotificationController
    }

    companion object {
        /**
         * The args key shared by init and the Bundle constructor.
         */
        const val KEY_NAME_FROM_SYSTEM_NOTIFICATION: String = "name_from_system_notification"
        const val TAG: String = "NotificationHistoryController"
    }
}
