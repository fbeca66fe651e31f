/*
 * Shows one message's title, body and time, which arrive either as constructor values or from the
 * args Bundle. The value constructor writes all three into args, so both constructors leave the
 * same fields. onAttach notifies the presenter, and showMessage fills the view. showMessage
 * formats the time against serverTime, so setServerTime must have been called before it.
 */
package com.jalberix.bravaro.presentation.settings.infomessages.infomessagedetails

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.jalberix.bravaro.R
import com.jalberix.bravaro.domain.entities.ServerTime
import com.jalberix.bravaro.presentation.BaseController
import com.jalberix.bravaro.presentation.support.TimeUtils
import kotlinx.android.synthetic.main.controller_info_message_details.view.*

@Suppress("DEPRECATION")
class InfoMessageDetailsController : BaseController<InfoMessageDetailsContract.ContractView, InfoMessageDetailsContract.Presenter>, InfoMessageDetailsContract.ContractView {

    private var serverTime: ServerTime? = null
    private var title: String = ""
    private var message: String = ""
    private var time: Long = 0L

    // Restores from args: the title and message keys must be present because getString is forced
    // non-null, while a missing time reads as 0.
    constructor(args: Bundle) : super(args) {
        this.title = args.getString(KEY_MESSAGE_TITLE)!!
        this.message = args.getString(KEY_MESSAGE)!!
        this.time = args.getLong(KEY_TIME)
    }

    // Writes the values into args under the companion keys so the Bundle constructor can rebuild
    // the same state later.
    constructor(title: String, message: String, time: Long) : super() {
        this.title = title
        this.message = message
        this.time = time
        args.putString(KEY_MESSAGE_TITLE, title)
        args.putString(KEY_MESSAGE, message)
        args.putLong(KEY_TIME, time)
    }

    override fun createPresenter(): InfoMessageDetailsContract.Presenter {
        return component.infoMessageDetailsPresenter()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        val view = inflater.inflate(R.layout.controller_info_message_details, container, false)
        view.toolbar.setNavigationOnClickListener { activity?.onBackPressed() }
        return view

    }


    override fun onAttach(view: View) {
        super.onAttach(view)
        presenter.onAttach()
    }

    override fun showMessage() {
        // view is null while no view exists, and then nothing is shown.
        view?.apply {
            toolbar.title = title
            titleTextView.text = title
            timeTextView.text = TimeUtils.formatToYesterdayOrToday(context, time, serverTime!!)
            messageTextView.text = message
        }
    }

    override fun setServerTime(time: ServerTime) {
        this.serverTime = time

    }

    // Both branches are empty, so this call has no effect.
    override fun update(isActive: Boolean) {
        if (activity != null && isActive) {
        }
    }


    companion object {

        /**
         * Keys shared by both constructors; changing one breaks reading values written under the
         * old key.
         */
        const val KEY_MESSAGE_TITLE = "MessageTitle"
        const val KEY_MESSAGE = "Message"
        const val KEY_TIME = "Time"
    }
}
