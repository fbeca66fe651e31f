/*
 * Shows a Conductor screen where the user enters a minimum and maximum visibility value and hands
 * the pair back to the controller that opened it. The range comes in through the constructor and
 * is mirrored into args so the bundle constructor can rebuild it. onCreateView inflates the
 * binding and fills both fields. Text listeners keep Done enabled only for a valid range. Done
 * passes the parsed numbers to the target controller, then pops this screen.
 */
package app.geofence.edit

import android.os.Bundle
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bluelinelabs.conductor.Controller
import ui.binding.VisibilityBinding
import utils.ViewUtils

/**
 * Generic bound makes the listener both a Controller and a VisibilityListener, so the chosen range can be
 * delivered back to it.
 */
class VisibilityDialog<T> : Controller where T : Controller, T : VisibilityDialog.VisibilityListener {

    interface VisibilityListener {
        fun onVisibilityChosen(minVisibility: Int, maxVisibility: Int)
    }

    /**
     * These defaults hold only until a constructor runs, and both constructors overwrite them.
     */
    private var minVisibility = 1
    private var maxVisibility = 19

    /**
     * Values are also written to args so the bundle constructor can restore them; targetController records the
     * listener that onApplyClicked later reads back.
     */
    constructor(minVisibility: Int, maxVisibility: Int, listener: T) : super() {
        this.minVisibility = minVisibility
        this.maxVisibility = maxVisibility
        args.putInt(BUNDLE_MIN_VISIBILITY_KEY, minVisibility)
        args.putInt(BUNDLE_MAX_VISIBILITY_KEY, maxVisibility)
        targetController = listener
    }

    constructor(bundle: Bundle) : super(bundle) {
        // getInt returns 0 for an absent key, so a bundle without these entries gives 0, not the
        // defaults above.
        minVisibility = bundle.getInt(BUNDLE_MIN_VISIBILITY_KEY)
        maxVisibility = bundle.getInt(BUNDLE_MAX_VISIBILITY_KEY)
    }

    /**
     * Set in onCreateView before setupInputs runs; setupInputs and onApplyClicked both read it, so
     * they must not run before inflation.
     */
    private lateinit var binding: VisibilityBinding

    private fun hideKeyboard() {
        activity?.let { ViewUtils.hideKeyboard(it) }
    }

    private fun setupInputs() {
        binding.minVisibilityTextView.setText(minVisibility.toString())
        binding.maxVisibilityTextView.setText(maxVisibility.toString())

        binding.minVisibilityTextView.filters = inputFilters
        binding.maxVisibilityTextView.filters = inputFilters

        // Done is disabled while either field is blank or min exceeds max: min 12 with max 5
        // disables it, min 5 with max 12 enables it. The blank check comes first so toInt never
        // sees empty text.
        ViewUtils.setOnTextChangedListener(binding.minVisibilityTextView) { s ->
            var isValid = !s.isBlank() && !binding.maxVisibilityTextView.text.isBlank()
            ViewUtils.enableButton(isValid, binding.editDone)
            if (isValid) {
                isValid =
                    binding.minVisibilityTextView.text.toString().toInt() <= binding.maxVisibilityTextView.text.toString().toInt()
                ViewUtils.enableButton(isValid, binding.editDone)
            }
        }
        // Mirrors the min listener, so editing either field re-checks the same range.
        ViewUtils.setOnTextChangedListener(binding.maxVisibilityTextView) { s ->
            var isValid = !s.isBlank() && !binding.minVisibilityTextView.text.isBlank()
            ViewUtils.enableButton(isValid, binding.editDone)
            if (isValid) {
                isValid =
                    binding.maxVisibilityTextView.text.toString().toInt() >= binding.minVisibilityTextView.text.toString().toInt()
                ViewUtils.enableButton(isValid, binding.editDone)
            }
        }
    }

    private fun onNavigateBack(view: View) {
        activity?.onBackPressed()
    }

    private fun onApplyClicked(thisApply: VisibilityBinding, view: View) {
        hideKeyboard()
        // The values are parsed with no blank check because Done is enabled only when both fields
        // hold numbers.
        val target = targetController
        (target as? VisibilityListener)?.onVisibilityChosen(
            thisApply.minVisibilityTextView.text.toString().toInt(),
            thisApply.maxVisibilityTextView.text.toString().toInt()
        )
        router.popController(this)
    }

    // Accepts an edit only when the resulting text is a number from 1 to 19.
    private val inputFilters: Array<InputFilter> = arrayOf(
        InputFilter { source, start, end, dest, dstart, dend ->
            try {

                // input is the current text with the replaced span cut out, and new puts the typed
                // text back at dstart. With "1" present, typing "5" gives "15", which is kept;
                // with "19" present, typing "9" gives "199", which is replaced by nothing.
                val input = dest.toString().substring(0, dstart) +
                        dest.toString().substring(dend, dest.toString().length)

                val new =
                    input.substring(0, dstart) + source + input.substring(dstart, input.length)

                val coeff: Int? = new?.toInt()

                if (coeff!! in 1..19) {
                    return@InputFilter null
                }

            } catch (nfe: NumberFormatException) {
            }
            ""
        }
    )

    companion object {
        private const val BUNDLE_MIN_VISIBILITY_KEY = ".min_visibility"
        private const val BUNDLE_MAX_VISIBILITY_KEY = ".max_visibility"
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup,
        savedInstanceState: Bundle?
    ): View {
        binding = VisibilityBinding.inflate(inflater, container, false)
        binding.toolbar.setNavigationOnClickListener { onNavigateBack(it) }
        binding.editDone.setOnClickListener { onApplyClicked(binding, it) }
        setupInputs()
        return binding.root
    }
}
