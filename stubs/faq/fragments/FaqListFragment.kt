// A plain stand-in for the app's FAQ library (not served): see the README, "Stand-ins in stubs/".
package fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.google.gson.Gson
import com.jalberix.faq.presenter.FaqActivity
import model.Faq
import online.iotplatform.iotsolution.R
import startup.FaqStartup

/**
 * The questions of the FAQ (res/raw/faq.json); a question opens its answer. Below them: the
 * documentation and the mail to support.
 */
class FaqListFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val host = requireActivity() as FaqActivity
        val list = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        fun row(text: String, onClick: (() -> Unit)?) = list.addView(TextView(context).apply {
            this.text = text
            setPadding(48, 32, 48, 32)
            onClick?.let { click -> setOnClickListener { click() } }
        })
        if (FaqStartup.showHint) {
            row(getString(R.string.faq_hint), null)
            FaqStartup.hintShown()
        }
        val faqs = resources.openRawResource(R.raw.faq).reader().use { Gson().fromJson(it, Array<Faq>::class.java) }
        faqs.forEach { faq -> row(faq.question) { host.openFaq(faq) } }
        row(getString(R.string.faq_open_doc)) { host.openDocumentUrl() }
        row(getString(R.string.feedback)) { host.sendEmail() }
        return ScrollView(context).apply { addView(list) }
    }
}
