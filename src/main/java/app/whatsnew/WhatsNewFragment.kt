/*
 * Shows a what's-new screen built from a string array. Each entry is inflated as a circle_contents
 * row and added to a linear layout. An animation runs on the astronaut view when the view is
 * attached. The continue button behaves like a back press. The presenter comes from
 * WhatsNewViewState, which calls dismiss when it restores the view.
 */
package app.whatsnew

import android.animation.AnimatorInflater
import android.animation.AnimatorSet
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import appupdate.BaseFragment2

import online.iotplatform.iotsolution.R

import ui.binding.CircleContentsBinding
import ui.binding.ControllerWhatsNewBinding

import utils.ViewUtils

class WhatsNewFragment : BaseFragment2<WhatsNewContract, WhatsNewPresenter, WhatsNewViewState>(), WhatsNewContract {

    private lateinit var binding: ControllerWhatsNewBinding

    override fun onNewViewStateInstance() {

    }

    override fun onAttach(view: View) {
        super.onAttach(view)
        // This depends on binding having been set by onCreateView first.
        animateView(binding.astronaut, R.animator.nod_right_set)
    }

    override fun createPresenter() = viewState.getWhatsNewPresenter()

    override fun createViewState() = WhatsNewViewState()

    /**
     * This does nothing, so the dismiss call from WhatsNewViewState has no visible effect.
     */
    override fun dismiss() {

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedInstanceState: Bundle?): View {
        binding = ControllerWhatsNewBinding.inflate(inflater, container, false)
        binding.apply {
            // A null resources falls back to an empty array, which adds no rows.
            val items = resources?.getStringArray(R.array.whats_new_items) ?: emptyArray()
            items.forEachIndexed { i, label ->
                val bindingContent = CircleContentsBinding.bind(
                    inflater.inflate(R.layout.circle_contents, whatsNewLinearLayout, false)
                )
                bindingContent.apply {
                    contentsTextView.text = label
                    whatsNewLinearLayout.addView(root)
                    // The first item gets a larger top margin
                    var margin = ViewUtils.dpToPx(16f)
                    // The first row gets 24dp of top margin and every other row gets 16dp. The
                    // params are set after addView, so the row already has margin layout params to
                    // cast.
                    if (i == 0) margin = ViewUtils.dpToPx(24f)
                    root.layoutParams = (root.layoutParams as ViewGroup.MarginLayoutParams).apply {
                        topMargin = margin
                    }
                }
            }
            continueButton.setOnClickListener(::onBackClicked)
        }

        return binding.root
    }

    private fun onBackClicked(view: View) {
        // The continue button hands control to the activity's back handling instead of closing the
        // screen itself.
        activity?.onBackPressed()
    }

    private fun animateView(view: View, resId: Int) {
        val animator = AnimatorInflater.loadAnimator(activity, resId) as AnimatorSet
        animator.setTarget(view)
        animator.start()
    }
}
