// A plain stand-in for the app's FAQ library (not served): see the README, "Stand-ins in stubs/".
package fragments

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import online.iotplatform.iotsolution.R

/** Shown after the mail to support was handed to the mail app. */
class EmailSentFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        TextView(requireContext()).apply {
            setText(R.string.faq_email_sent)
            gravity = Gravity.CENTER
        }
}
