/*
 * Shows one notification's unit name, type, message, time and icon, and copies the message to the
 * clipboard on a long press. The five values come in through the primary constructor and are
 * written into args under fixed keys. The Bundle constructor reads those same keys back, so a
 * fragment rebuilt from args shows the same content. A long click on the message only raises a
 * shared flag, and the touch listener copies when that press is lifted.
 */
package app.notification

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.MotionEvent.ACTION_DOWN
import android.view.MotionEvent.ACTION_UP
import android.view.View
import android.view.View.OnTouchListener
import android.view.ViewGroup
import appupdate.BaseFragment2
import ui.binding.ControllerNotificationDetailsBinding
import kotlin.jvm.internal.Ref
import utils.ViewUtils

class NotificationDetailFragment(
    private val unitName: String?,
    private val notificationName: String?,
    private val text: String?,
    private val formattedTime: String?,
    private var iconUrl: String?
) : BaseFragment2<NotificationView, NotificationPresenter, ScreenState>(), NotificationView {

    private lateinit var binding: ControllerNotificationDetailsBinding

    /**
     * These keys must match the reads in the Bundle constructor; a null value is stored and read
     * back as null.
     */
    init {
        args.putString(ARG_UNIT_NAME, unitName)
        args.putString(ARG_NOTIFICATION_NAME, notificationName)
        args.putString(ARG_TEXT, text)
        args.putString(ARG_FORMATTED_TIME, formattedTime)
        args.putString(ARG_ICON_URL, iconUrl)
    }

    /**
     * Rebuilds the fragment from an args Bundle; a missing key gives a null field.
     */
    constructor(args: Bundle) : this(
        args.getString(ARG_UNIT_NAME),
        args.getString(ARG_NOTIFICATION_NAME),
        args.getString(ARG_TEXT),
        args.getString(ARG_FORMATTED_TIME),
        args.getString(ARG_ICON_URL)
    )

    override fun onNewViewStateInstance() {}

    override fun showContent() {}

    override fun createPresenter(): NotificationPresenter {
        // The presenter is supplied by the view state rather than built here.
        return viewState.getNotificationDetailPresenter()
    }

    override fun createViewState(): ScreenState {
        return ScreenState()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup,
        savedViewState: Bundle?
    ): View {
        binding = ControllerNotificationDetailsBinding.inflate(inflater, container, false)
        binding.toolbar.setNavigationOnClickListener { onNavigateUpClick(it) }
        binding.messageTextView.text = text
        binding.timeTextView.text = formattedTime
        binding.notificationTypeTextView.text = notificationName
        binding.titleTextView.text = unitName
        binding.notificationImageView.setIconUrl(iconUrl)
        ViewUtils.makeSelectable(binding.messageTextView)
        binding.toolbar.title = notificationName
        // A long press on the surrounding layout copies at once, without waiting for the finger to
        // lift.
        binding.constraint.setOnLongClickListener { onMessageLongClick(it) }

        // Shared by the long-click and touch listeners, so the message is copied once, on the UP
        // that ends a long press.
        val isLongClick = Ref.BooleanRef()
        binding.messageTextView.setOnLongClickListener { markLongClick(isLongClick, it) }
        binding.messageTextView.setOnTouchListener(NotificationTouchListener(isLongClick, this))

        return binding.root
    }

    private fun onNavigateUpClick(view: View) {
        activity?.onBackPressed()
    }

    private fun onMessageLongClick(view: View): Boolean {
        copyToClipboard(text.orEmpty(), notificationName.orEmpty())
        return true
    }

    // Finishes a long press on the message text when the finger is lifted.
    private class NotificationTouchListener(
        private val isLongClick: Ref.BooleanRef,
        private val fragment: NotificationDetailFragment
    ) : OnTouchListener {
        /**
         * On the UP that ends a long press, copies with empty strings standing in for a null text
         * or name, then returns true so the view's own handling skips that event; any other event
         * goes to the view's onTouchEvent.
         */
        override fun onTouch(v: View, event: MotionEvent) =
            if (event.action == ACTION_UP && isLongClick.element) {
                fragment.copyToClipboard(fragment.text.orEmpty(), fragment.notificationName.orEmpty())
                isLongClick.element = false
                true
            } else {
                // A new press clears a flag left over from an earlier gesture.
                if (event.action == ACTION_DOWN) {
                    isLongClick.element = false
                }
                v.onTouchEvent(event)
            }
    }

    companion object {
        private const val ARG_UNIT_NAME = "unitName"
        private const val ARG_NOTIFICATION_NAME = "notificationName"
        private const val ARG_TEXT = "text"
        private const val ARG_FORMATTED_TIME = "formattedTime"
        private const val ARG_ICON_URL = "iconUrl"

        /**
         * Returns false so the long click is not consumed and the text view's own long-press
         * handling still runs.
         */
        private fun markLongClick(isLongClick: Ref.BooleanRef, view: View): Boolean {
            isLongClick.element = true
            return false
        }
    }
}
