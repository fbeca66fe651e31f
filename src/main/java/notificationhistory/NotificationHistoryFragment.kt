/*
 * Shows a scrollable history of notification messages and lets the user filter it by notification
 * name, open or copy a message, and delete messages by swipe or through a multi-select mode. The
 * presenter pushes state into the fragment through the view-contract callbacks (loading, empty,
 * content, list, name label), and the fragment calls back into it to load, filter and remove
 * messages. The inner adapter holds the message list and two selection flags, and reads the
 * fragment's selectionMode, serverTime and binding. It reports selection changes to the parent
 * container as ViewEvents, while events coming down from the container arrive in handle.
 */
package notificationhistory

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.notifications.NotificationHistoryView
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import app.notifications2.ListDiffCallback
import app.ui.selection.ActionHandler
import app.ui.selection.ClearSelectionAction
import app.ui.selection.DeleteSelectionAction
import app.ui.selection.ExportSelectionAction
import app.ui.selection.FilterSelectionAction
import app.ui.selection.GroupSelectionAction
import app.ui.selection.HideSelectionAction
import app.ui.selection.RefreshSelectionAction
import app.ui.selection.SelectAllAction
import app.ui.selection.ShowSelectionAction
import app.ui.selection.SortSelectionAction
import app.ui.selection.ToggleSelectionAction
import app.ui.selection.UpdateSelectedCountView
import app.ui.selection.ViewEvent
import appupdate.BaseFragment2
import com.jalberix.bravaro.domain.entities.NotificationMessage
import com.jalberix.bravaro.domain.entities.ServerTime
import common.ItemSwipeListener
import common.SelectionCallbackHelper
import utils.TimeFormatter
import utils.ViewUtils
import online.iotplatform.iotsolution.R
import ui.binding.FragmentNotificationHistoryBinding
import ui.binding.ItemNotificationBinding

/**
 * The optional name limits loading to one notification's messages; null or absent means no such
 * limit is passed to loadMessages. Both constructors run the init block, so the name is always
 * written back into args under the same key the Bundle constructor reads, which lets a rebuilt
 * fragment get it again.
 */
class NotificationHistoryFragment(private var notificationName: String? = null)
    : BaseFragment2<NotificationsContract.View,
    NotificationsPresenter,
    NotificationHistoryPresenterFactory>(), NotificationHistoryViewContract, ActionHandler {

    private lateinit var binding: FragmentNotificationHistoryBinding
    /**
     * Resolved once on first access and then cached. It is null when the parent is not a
     * NotificationHistoryView, and in that case every container?.handle call in this class is
     * skipped.
     */
    private val containerLazy = lazy {
        parentController as? NotificationHistoryView
    }
    private val container: NotificationHistoryView?
        get() {
            return containerLazy.value
        }
    /**
     * Created on first access with the current activity. Being an inner class, the adapter shares
     * selectionMode, serverTime, presenter and binding with the fragment.
     */
    private val adapterLazy = lazy {
        NotificationAdapter(activity)
    }
    private val adapter: NotificationAdapter
        get() {
            return adapterLazy.value
        }
    /**
     * Kept so onDestroyView can dismiss a dialog that is still open.
     */
    private var filterDialog: AlertDialog? = null
    /**
     * Read by every view holder on bind and on click, so a change only takes effect on rows after
     * the adapter is notified.
     */
    private var selectionMode = false
    /**
     * Stays null until setServerTime is called; until then bind leaves each message's
     * formattedTime unchanged.
     */
    private var serverTime: ServerTime? = null

    constructor(args: Bundle) : this(args.getString("name_from_system_notification"))

    init {
        args.putString("name_from_system_notification", this.notificationName)
    }

    override fun createViewState(): NotificationHistoryPresenterFactory {
        return NotificationHistoryPresenterFactory()
    }

    override fun createPresenter(): NotificationsPresenter {
        return viewState.getNotificationsPresenter()
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        // binding is lateinit, so nothing may touch it before this runs; the callbacks below check
        // view for null before using it.
        binding = FragmentNotificationHistoryBinding.inflate(inflater, container, false)
        setupRecyclerView()
        binding.filterButton.setOnClickListener(this::onFilterButtonClick)
        return binding.root
    }

    private fun setupRecyclerView() {
        with(binding.notificationHistory) {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(activity)
            adapter = this@NotificationHistoryFragment.adapter

            // Swipe-to-delete is only attached when an activity exists. A swipe reaches the
            // adapter's onItemSwiped through the ItemSwipeListener it implements.
            activity?.let {
                ItemTouchHelper(SelectionCallbackHelper(it, this@NotificationHistoryFragment.adapter,
                    R.color.background_critical,
                    R.drawable.ic_notification_delete))
                    .attachToRecyclerView(this)
            }
        }
    }

    private fun onFilterButtonClick(view: View) {
        // No dialog opens when the presenter has no selection state. After a pick, the name is
        // saved, applied as a filter, and shown on the button, in that order.
        presenter.getSelectionState()?.let {
            showFilterDialog(it) { name ->
                presenter.saveSelectedName(name)
                presenter.filterByName(name)
                showNotificationName(name)
            }
        }
    }

    override fun onAttach(view: View) {
        super.onAttach(view)
        // The presenter is told the view is attached before it is asked for the first data.
        presenter.onViewAttached()
        presenter.loadInitialData()
    }

    override fun onDestroyView(view: View) {
        // Dismissed before the view goes away, so an open dialog does not outlive the view it
        // belongs to.
        filterDialog?.dismiss()
        super.onDestroyView(view)
    }

    override fun onSwipeRefresh(state: Boolean) {
        // The state argument is ignored; each refresh reloads using the constructor's name, not
        // the name picked in the filter dialog.
        presenter.loadMessages(notificationName)
    }

    private fun showFilterDialog(
            state: NotificationsContract.Presenter.FilterState,
            onFilter: (String) -> Unit
    ) {
        // A copy is made so the first entry can be relabelled for display only. state.names must
        // not be empty, because first() throws on an empty list. For example, names ["", "Door"]
        // are shown as the all-notifications label and "Door".
        val names = state.names.toMutableList()
        if (names.first().isEmpty()) {
            names[0] = getStringOrEmpty(R.string.all_notifications)
        }
        // Starts at the preselected index and follows radio taps; Cancel leaves it unused, and
        // only OK reads it.
        var checkedNameIndex = state.index
        filterDialog = MaterialAlertDialogBuilder(activity!!)
            .setTitle(getStringOrEmpty(R.string.filter_by_name))
            .setSingleChoiceItems(names.toTypedArray(), state.index) { _, which ->
                checkedNameIndex = which
            }
            .setNegativeButton(getStringOrEmpty(R.string.cancel)) { _, _ -> }
            .setPositiveButton(getStringOrEmpty(R.string.ok)) { _, _ ->
                // The empty name (shown under its label) stands for all notifications
                onFilter(
                    if (state.names[checkedNameIndex].isEmpty()) {
                        ""
                    } else {
                        // The emptiness check above reads state.names rather than names, because
                        // names[0] may already hold the display label. With ["", "Door"], OK on
                        // index 0 passes "" and OK on index 1 passes "Door".
                        names[checkedNameIndex]
                    }
                )
            }
        .show()
    }

    override fun onSelectClick() {
        container?.handle(GroupSelectionAction)
    }

    override fun onBackClick() {
        container?.handle(SortSelectionAction)
    }

    override fun showLoading() {
        // The view may be gone by the time these callbacks arrive. Each one returns early when
        // the view is null.
        if (view == null) return
        ViewUtils.setVisible(true, binding.progressBar)
        // Showing the loader also hides the hint and shows the list, through showContent.
        showContent()
        getViewStateHolder()?.onLoadingStarted()
    }

    override fun hideLoading() {
        if (view == null) return
        ViewUtils.setVisible(false, binding.progressBar)
        getViewStateHolder()?.onLoadingFinished()
    }

    override fun showEmptyState() {
        if (view == null) return
        ViewUtils.setVisible(true, binding.hint)
        ViewUtils.hide(binding.notificationHistory)
    }

    override fun showContent() {
        if (view == null) return
        ViewUtils.setVisible(false, binding.hint)
        ViewUtils.show(binding.notificationHistory)
    }

    override fun showNotifications(messages: List<NotificationMessage>) {
        if (view == null) return
        ViewUtils.show(binding.notificationHistory)
        ViewUtils.hide(binding.hint)
        // Replaces the whole list, unlike prependNotifications, which keeps the current rows.
        adapter.setMessages(messages)
    }

    /**
     * Shows the messages of one notification (a tapped push's): the name is kept as the selected one,
     * as the filter does, so the list shows it also when the tab is built again, and the list reloads.
     */
    fun showNotification(notificationName: String) {
        presenter.saveSelectedName(notificationName)
        presenter.loadMessages(notificationName)
    }

    fun filterByName(notificationName: String) {
        presenter.selectName(notificationName)
    }

    override fun prependNotifications(messages: List<NotificationMessage>) {
        // No view check is needed here: addMessages only notifies the adapter and the container
        // and does not touch binding.
        adapter.addMessages(messages)
    }

    override fun showFilterLayout() {
        if (view == null) return
        ViewUtils.show(binding.notificationHistoryFilteringLayout)
    }

    override fun hideFilterLayout() {
        if (view == null) return
        ViewUtils.makeInvisible(binding.notificationHistoryFilteringLayout)
    }

    override fun setServerTime(serverTime: ServerTime) {
        // Rows are not redrawn here; the new time only shows as each row is bound again.
        this.serverTime = serverTime
    }

    override fun reloadNotifications() {
        // Uses the constructor's name, like onSwipeRefresh.
        presenter.loadMessages(notificationName)
    }

    override fun showNotificationName(notificationName: String) {
        if (view == null) return
        // An empty name is shown as the all-notifications label, matching the dialog's first
        // entry.
        binding.filterButton.text = if (notificationName == "") {
            getStringOrEmpty(R.string.all_notifications)
        } else {
            notificationName
        }
    }

    override fun handle(viewEvent: ViewEvent) {
        // Events not listed here are ignored. ExportSelectionAction does nothing.
        when (viewEvent) {
            ExportSelectionAction -> {

            }
            ToggleSelectionAction -> {
                // Rebinding every row makes each row show its checkbox and wire its listener.
                selectionMode = true
                adapter.notifyDataSetChanged()
            }
            ClearSelectionAction -> {
                selectionMode = false
                // Leaves selection mode and unticks every message, which also clears both pending
                // flags.
                adapter.deselectAll()
            }
            ShowSelectionAction -> {
                // Ticks all messages and marks select-all as pending, which later changes how
                // refreshItems removes messages.
                adapter.selectAll()
            }
            HideSelectionAction -> {
                adapter.deselectAll()
            }
            SelectAllAction -> {
                // Removes every ticked message locally and on the presenter side.
                adapter.refreshItems()
            }
        }
    }

    /**
     * Null entries in the list stand for a loading row; real messages use the item layout.
     */
    inner class NotificationAdapter(val context: Context?) : RecyclerView.Adapter<RecyclerView.ViewHolder>(),
        ItemSwipeListener {

        private var messages : MutableList<NotificationMessage?> = ArrayList()

        private val messageType = 0
        private val loadingType = 1

        /**
         * isSelectAllPending is set by selectAll. Unticking any box, deselectAll or a refreshItems
         * pass clears it. While it is set, addMessages ticks incoming messages and refreshItems
         * removes by name instead of by id.
         */
        private var isSelectAllPending = false
        /**
         * isFilterPending is set together with select-all but is not cleared by unticking a box.
         * After select-all followed by one untick, refreshItems therefore takes the
         * isFilterPending branch.
         */
        private var isFilterPending = false

        inner class NotificationViewHolder(
            private val binding: ItemNotificationBinding
        ) : RecyclerView.ViewHolder(binding.root) {

            fun bind(message : NotificationMessage) {

                context?.let {
                    // The formatted time is written back into the message itself, so it is reused
                    // by later binds even after serverTime changes.
                    this@NotificationHistoryFragment.serverTime?.let { serverTime ->
                        message.formattedTime = TimeFormatter.formatToTime(it, message.time, serverTime)
                    }
                }

                binding.icon.setIconUrl(message.unit?.iconUrl)
                binding.unitName.text = message.unit?.name
                binding.time.text = message.formattedTime
                binding.notificationName.text = message.notificationName
                binding.text.text = message.text

                itemView.setOnClickListener {
                    // In selection mode a tap flips the checkbox, which in turn runs the
                    // checked-change listener set below.
                    if (selectionMode) {
                        binding.selectForDeletion.isChecked = !binding.selectForDeletion.isChecked
                    } else {
                        presenter.openMessage(message)
                    }
                }

                itemView.setOnLongClickListener {
                    val clipboard = activity?.getSystemService(
                        Context.CLIPBOARD_SERVICE) as ClipboardManager?
                    val clip = ClipData.newPlainText(message.notificationName, message.text)
                    clipboard?.setPrimaryClip(clip)
                    activity?.getString(R.string.copied)?.let { copied -> this@NotificationHistoryFragment.showSnackbar(copied) }
                    // Returning true consumes the long press, so the tap listener does not also
                    // run.
                    true
                }

                if (selectionMode) {
                    ViewUtils.show(binding.selectForDeletion)
                    // Recycled rows still carry the previous message's listener. It is removed
                    // before isChecked is set so that setting the box does not write into the
                    // wrong message.
                    binding.selectForDeletion.setOnCheckedChangeListener(null)
                    binding.selectForDeletion.isChecked = message.isSelected
                    binding.selectForDeletion.setOnCheckedChangeListener { _, checked ->
                        message.isSelected = checked
                        // The selection count is recomputed over the whole list each time. For
                        // example, with 3 ticked and one unticked, the count becomes 2, so
                        // UpdateSelectedCountView(2) is followed by FilterSelectionAction; at 0
                        // the container gets DeleteSelectionAction instead.
                        if (!checked) isSelectAllPending = false
                        val selectedCount = messages.count { it?.isSelected ?: false }
                        container?.handle(UpdateSelectedCountView(selectedCount))
                        if (selectedCount == 0) {
                            container?.handle(DeleteSelectionAction)
                        } else {
                            container?.handle(FilterSelectionAction)
                        }
                    }
                } else {
                    ViewUtils.hide(binding.selectForDeletion)
                    binding.selectForDeletion.setOnCheckedChangeListener(null)
                    binding.selectForDeletion.isChecked = message.isSelected
                }
            }
        }

        private fun deleteMessage(message : NotificationMessage?) {
            // The presenter removes a message only when it has both a time and a unit id; the row
            // is removed locally in every case.
            if (message?.time != null && message.unit?.id != null) {
                presenter.removeMessagesByIds(
                    listOf(Pair(message.time!!,
                        message.unit?.id!!)))
            }
            messages.remove(message)
            notifyDataSetChanged()
            // When the last row goes, the empty hint is shown. RefreshSelectionAction is sent only
            // in selection mode, and SortSelectionAction always follows it.
            if (messages.isEmpty()) {
                showEmptyState()
                if (selectionMode) {
                    container?.handle(RefreshSelectionAction)
                }
                container?.handle(SortSelectionAction)
            }
        }

        inner class LoadingViewHolder(view: View) : RecyclerView.ViewHolder(view)

        override fun getItemCount(): Int {
            return messages.size
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return if (viewType == messageType) {
                NotificationViewHolder(
                    ItemNotificationBinding.inflate(LayoutInflater.from(
                        parent.context), parent, false)
                )
            } else {
                LoadingViewHolder(ViewUtils.inflate(parent, R.layout.item_loading))
            }
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val message = messages[position]
            // Loading rows have nothing to bind.
            if (message!= null && holder is NotificationViewHolder) {
                holder.bind(message)
            }

        }

        override fun getItemViewType(position: Int): Int {
            return if (messages[position] == null) loadingType else messageType
        }

        override fun onItemSwiped(position: Int) {
            // The swiped position indexes the current list; a null entry there still reaches
            // deleteMessage.
            deleteMessage(messages[position])
        }

        fun setMessages(messages : List<NotificationMessage?>) {
            // The list object is kept and only its contents are replaced.
            this.messages.clear()
            this.messages.addAll(messages)
            notifyDataSetChanged()
            // Scrolling back to the top is skipped when the view is null.
            if (view != null) {
                binding.notificationHistory.scrollToPosition(0)
            }
            // The parameter shadows the field here, but after addAll both hold the same items, so
            // the empty check gives the same result.
            container?.handle(if (messages.isEmpty()) SortSelectionAction else GroupSelectionAction)
        }

        fun addMessages(messages : List<NotificationMessage?>) {
            // A new list is built with the incoming messages first. For example, old [A, B] plus
            // new [C] becomes [C, A, B].
            this.messages = messages.toMutableList().apply { addAll(this@NotificationAdapter.messages) }

            if (isSelectAllPending) {
                // While select-all is pending, the incoming messages are ticked too, so they count
                // as selected.
                this.messages.forEach { it?.isSelected = true }
            }
            notifyDataSetChanged()
            container?.handle(if (this.messages.isEmpty()) SortSelectionAction else GroupSelectionAction)
        }

        fun selectAll() {
            isSelectAllPending = true
            isFilterPending = true
            messages.forEach { it?.isSelected = true }
            notifyDataSetChanged()
        }

        fun deselectAll() {
            isSelectAllPending = false
            isFilterPending = false
            messages.forEach { it?.isSelected = false }
            notifyDataSetChanged()
        }

        fun refreshItems() {
            // Every entry must be non-null and have a unit, since the !! calls throw otherwise.
            val deletedMessages = messages.filter { it!!.isSelected }
            val deletedMessagesKeys = deletedMessages.map { Pair(it!!.time, it.unit!!.id) }

            val filteredMessages = messages.filter { !it!!.isSelected }
                .toMutableList()
            val diffResult = DiffUtil.calculateDiff(ListDiffCallback(messages, filteredMessages))
            // The list is swapped before the diff is dispatched, so the item counts the
            // RecyclerView reads during dispatch match the new list.
            messages = filteredMessages
            diffResult.dispatchUpdatesTo(this)

            // With select-all pending, everything under the selected name (or everything, for the
            // empty name) is removed. With isFilterPending set, the keys of the messages that stay
            // are passed instead. Otherwise only the ticked messages' keys go; for example,
            // ticking A and C in [A, B, C] sends their two (time, unit id) pairs.
            val name = presenter.getSelectedName()
            if (isSelectAllPending) {
                if (name.isEmpty()) {
                    presenter.removeAllMessages()
                } else {
                    presenter.removeNotificationName(name)
                }
                isSelectAllPending = false
            } else if (isFilterPending) {
                val keys = filteredMessages.map { Pair(it!!.time, it.unit!!.id) }

                if (name.isEmpty()) {
                    presenter.removeMessages(keys)
                } else {
                    presenter.removeMessagesForName(name, keys)
                }
                isFilterPending = false
            } else {
                presenter.removeMessagesByIds(deletedMessagesKeys)
            }
            // Same empty handling as deleteMessage, but RefreshSelectionAction is never sent here.
            if (messages.isEmpty()) {
                showEmptyState()
                container?.handle(SortSelectionAction)
            }
        }
    }

    companion object
}
