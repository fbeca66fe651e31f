// A plain stand-in for the app's FAQ library (not served): see the README, "Stand-ins in stubs/".
package fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import model.Faq

/** One question of the FAQ and its answer. */
class FaqDetailFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val faq = requireArguments().getSerializable(KEY_FAQ) as Faq
        return LinearLayout(requireContext()).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(48, 32, 48, 32)
            listOf(faq.question, faq.answer).forEach { text -> addView(TextView(context).apply { this.text = text }) }
        }
    }

    companion object {
        private const val KEY_FAQ = "faq"

        fun newInstance(faq: Faq) = FaqDetailFragment().apply { arguments = Bundle().apply { putSerializable(KEY_FAQ, faq) } }
    }
}
