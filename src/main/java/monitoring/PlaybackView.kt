/*
 * Fragment where the user picks how long a location share lasts for a set of unit ids. The choices
 * are fixed durations, a custom time picker, or "forever". The chosen duration goes with the ids
 * to the presenter. The presenter answers through setSearchHint: an empty result shows an error
 * toast, otherwise a text share chooser opens with the link. The fragment closes itself either
 * way.
 */
package monitoring

import android.app.TimePickerDialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ui.messages.showToast
import appupdate.BaseFragment
import online.iotplatform.iotsolution.R
import ui.binding.FragmentUnitBinding
import utils.toLocalizedString

class PlaybackView(unitId: LongArray) : BaseFragment<UnitListView, UnitListPresenter>(), UnitListView {

    private lateinit var binding: FragmentUnitBinding
    private val unitIds : LongArray

    init {
        unitIds = unitId
        // Saving the ids under "UnitId" lets the Bundle constructor rebuild the same fragment from
        // its arguments.
        args.putLongArray("UnitId", unitId)
    }

    /**
     * A missing key yields an empty id array rather than null.
     */
    constructor(args: Bundle) : this(args.getLongArray("UnitId") ?: longArrayOf())

    override fun createPresenter(): SharePresenter {
        return viewState.getSharePresenter()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        binding = FragmentUnitBinding.inflate(inflater, container, false)

        binding.shareDuration1.setOnClickListener(clickListener)
        // The count 1 picks the plural form and also fills the localized number into the label.
        binding.shareDuration1.text = resources?.getQuantityString(
                R.plurals.intervalInHours, 1, 1.toLocalizedString())

        binding.shareDuration3.setOnClickListener(clickListener)
        binding.shareDuration3.text = resources?.getQuantityString(
                R.plurals.intervalInHours, 3, 3.toLocalizedString())

        // The custom option opens a picker instead of sharing at once, so it does not go through
        // the one-shot click listener.
        binding.shareCustomSetup.setOnClickListener {
            showDurationPicker()
        }

        binding.shareForever.setOnClickListener(clickListener)

        binding.unitListShare.setOnClickListener(clickListener)

        binding.close.setOnClickListener {
            router.popController(this)
        }

        return binding.root
    }

    private val clickListener: View.OnClickListener = object : View.OnClickListener {
        // Shared by every button that uses this listener, so only the first such click starts a
        // share and later taps are ignored.
        private var handled = false
        override fun onClick(v: View) {
            if (handled) return
            handled = true

            // the view's tag holds the sharing duration in seconds
            shareWithDuration((v.tag as String).toLong())
        }
    }

    private fun showDurationPicker() {
        val picker = TimePickerDialog(activity,
            R.style.TimePickerDialogTheme,
            TimePickerDialog.OnTimeSetListener { _, hourOfDay, minutes ->
                val durationInSeconds = (hourOfDay * 60L + minutes) * 60
                shareWithDuration(durationInSeconds)
            },
            6, 0, true)
        picker.setTitle(activity?.getString(R.string.dialog_link_duration_title))
        picker.show()
    }

    private fun shareWithDuration(durationInSeconds: Long) {
        presenter.loadUnits(durationInSeconds, unitIds)
    }

    override fun setSearchHint(url: String?) {
        // Null or empty is how the presenter reports a failed link request.
        if (url.isNullOrEmpty()) {
            activity?.let { context ->
                showToast(context, context.getString(R.string.error_create_link))
            }
        } else {
            val sendIntent: Intent = Intent().apply {
                action = Intent.ACTION_SEND
                type = "text/plain"
                putExtra(Intent.EXTRA_TEXT, url)
            }
            // The chooser lets the user pick the app that sends the link.
            val shareIntent = Intent.createChooser(sendIntent, "")
            activity?.startActivity(shareIntent)
        }
        // Runs on both failure and success, so the fragment goes away once any result arrives.
        router.popController(this)
    }

    companion object

}
