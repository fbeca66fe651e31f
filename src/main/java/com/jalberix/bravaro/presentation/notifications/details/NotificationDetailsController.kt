/*
 * Shows one notification's message, time, type, unit name and icon on a screen whose toolbar
 * navigation button goes back. Each constructor value is copied into args so that the Bundle
 * constructor can rebuild the same controller. Long-pressing the layout or the message copies the
 * text with copyToClipBoard.
 */
package com.jalberix.bravaro.presentation.notifications.details

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import com.jalberix.bravaro.R
import com.jalberix.bravaro.presentation.BaseViewStateController
import com.jalberix.bravaro.presentation.support._inflate
import com.jalberix.bravaro.presentation.support.linkifyPhonesAndUrls
import kotlinx.android.synthetic.main.controller_notification_details.view.*

class NotificationDetailsController(private val unitName: String?, private val notificationName: String?, private val text: String?, private val formattedTime: String?, private var iconUrl: String?) : BaseViewStateController<NotificationDetailsContract.ContractView, NotificationDetailsContract.Presenter, NotificationDetailsState>() {

    // Each key here must match the key the Bundle constructor reads, because a mismatch would
    // rebuild the controller with that field null.
    init {
        args.putString("unitName", unitName)
        args.putString("notificationName", notificationName)
        args.putString("text", text)
        args.putString("formattedTime", formattedTime)
        args.putString("iconUrl", iconUrl)
    }

    // Rebuilds the controller from its saved args, and getString gives null for any key that is
    // absent.
    constructor(args: Bundle) : this(args.getString("unitName"), args.getString("notificationName"),
            args.getString("text"), args.getString("formattedTime"),  args.getString("iconUrl"))

    override fun createViewState(): NotificationDetailsState = NotificationDetailsState()

    override fun onNewViewStateInstance() {}

    override fun createPresenter(): NotificationDetailsPresenter {
        return component.notificationDetailsPresenter
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        val view = container._inflate(R.layout.controller_notification_details)
        view.toolbar.setNavigationOnClickListener { activity?.onBackPressed() }
        view.messageTextView.text = text
        view.timeTextView.text = formattedTime
        view.notificationTypeTextView.text = notificationName
        view.titleTextView.text = unitName
        view.notificationImageView.setIconUrl(iconUrl)
        view.toolbar.title = notificationName
        // Runs after the message text is assigned, so it works on the actual notification content.
        view.messageTextView.linkifyPhonesAndUrls()
        view.constraint.setOnLongClickListener {
            copyToClipBoard(text, notificationName)
            true
        }
        var textLongClicked = false
        // Returns false so the long click is not reported as handled, and only the flag records it
        // for the touch listener below.
        view.constraint.messageTextView.setOnLongClickListener {
            textLongClicked = true
            false
        }
        // After a long press on the message, copy it on release instead of following a link
        view.constraint.messageTextView.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                // After a long press, the following ACTION_UP is consumed and copies the text, and
                // the flag is reset so the next tap behaves normally. Every other event returns
                // false, so the TextView still handles scrolling and link taps.
                if (event.action == MotionEvent.ACTION_UP && textLongClicked) {
                    textLongClicked = false
                    copyToClipBoard(text, notificationName)
                    return true
                }
                return false
            }
        })
        return view
    }
}
