/*
 * Shows the user's messages in a list, newest first, and passes taps on a row to the presenter.
 * When update is called with an active flag and an attached activity, it asks the presenter for
 * messages, which come back through showMessages and go into the inner adapter. Each row formats
 * its time against the server time kept by setServerTime, so that call must come before any row is
 * bound. Unread rows get a blue title and a visible indicator; read rows get a black title and no
 * indicator.
 */
package com.jalberix.bravaro.presentation.settings.infomessages

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalberix.bravaro.R
import com.jalberix.bravaro.domain.entities.ServerTime
import com.jalberix.bravaro.domain.entities.UserMessage
import com.jalberix.bravaro.presentation.BaseController
import com.jalberix.bravaro.presentation.support.TimeUtils
import com.jalberix.bravaro.presentation.support._inflate
import com.jalberix.bravaro.presentation.support.gone
import com.jalberix.bravaro.presentation.support.visible
import kotlinx.android.synthetic.main.controller_info_messages.view.*
import kotlinx.android.synthetic.main.item_info_message.view.*

class InfoMessagesController :
    BaseController<InfoMessagesContract.ContractView, InfoMessagesContract.Presenter>(),
    InfoMessagesContract.ContractView {

    private val infoMessagesAdapter: InfoMessagesAdapter = InfoMessagesAdapter()
    // Stays null until setServerTime runs; bind dereferences it with !!, so binding a row before
    // then throws.
    private var serverTime: ServerTime? = null

    override fun setServerTime(time: ServerTime) {
        serverTime = time
    }

    override fun createPresenter(): InfoMessagesContract.Presenter {
        return component.infoMessagesPresenter()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup,
        savedViewState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.controller_info_messages, container, false)
        view.toolbar.setNavigationOnClickListener { activity?.onBackPressed() }
        view.messagesRecyclerView.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(context)
            adapter = infoMessagesAdapter
        }
        return view
    }

    override fun onAttach(view: View) {
        super.onAttach(view)
    }

    // Sorted ascending by time, then reversed: times 5, 9, 7 become 5, 7, 9 and then 9, 7, 5.
    override fun showMessages(messages: MutableList<UserMessage>) {
        // newest messages first
        infoMessagesAdapter.setData(messages.sortedBy { it.time }.reversed())
    }


    // Does nothing when there is no host activity or the flag is false, so messages are fetched
    // only while the screen is active.
    override fun update(isActive: Boolean) {
        val controller = activity
        if (controller != null && isActive) {
            presenter.getUserMessages()
        }
    }

    inner class InfoMessagesAdapter : RecyclerView.Adapter<InfoMessagesAdapter.ViewHolder>() {
        var units: List<UserMessage> = emptyList()

        /**
         * Swaps the whole list and redraws every row without diffing, so any list may be passed.
         */
        fun setData(units: List<UserMessage>) {
            this.units = units
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
            ViewHolder(parent._inflate(R.layout.item_info_message))

        override fun getItemCount(): Int = units.size

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            holder.bind(units[position])
        }

        inner class ViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {

            /**
             * Reassigned on every bind so the single click listener set in init reports the
             * message now shown, as holders are recycled between positions.
             */
            lateinit var item: UserMessage

            init {
                view.setOnClickListener { presenter.onUserMessageItemClicked(item) }
            }


            fun bind(item: UserMessage) {
                this.item = item
                with(view) {
                    titleTextView.text = item.head
                    timeTextView.text =
                        TimeUtils.formatToYesterdayOrToday(view.context, item.time!!, serverTime!!)
                    messageTextView.text = item.body
                    // isRead and time are forced non-null, so a message missing either throws
                    // while binding.
                    if (!item.isRead!!) {
                        // Both branches set the color and the indicator because a recycled row
                        // keeps the look of whatever message it showed last.
                        titleTextView.setTextColor(
                            ContextCompat.getColor(
                                view.context,
                                R.color.icon_blue
                            )
                        )
                        view.unreadMessageIndicator.visible()
                    } else {
                        titleTextView.setTextColor(
                            ContextCompat.getColor(
                                view.context,
                                R.color.black
                            )
                        )
                        view.unreadMessageIndicator.gone()
                    }
                }
            }
        }
    }
}
