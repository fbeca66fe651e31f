/*
 * Builds a promo banner from a layout, with a message that can have a clickable part and a close
 * button. Taps are reported through two optional callbacks.
 */
package app.address2

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.text.ClickableSpans
import online.iotplatform.iotsolution.R
import utils.ViewUtils

class PromoView(
    message: String,
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    var onInteractive: (() -> Unit)? = null,
    var onClose: (() -> Unit)? = null
) : RelativeLayout(context, attrs, defStyleAttr) {

    private var messageView: TextView
    private var closeButton: ImageView

    init {
        ViewUtils.inflate(this, R.layout.layout_promo, true)
        messageView = findViewById(R.id.message)
        messageView.text = message
        // This check runs only once, at construction. Setting onInteractive later adds no
        // clickable span, but an existing span calls whichever callback is current when tapped.
        if (onInteractive != null) {
            ClickableSpans.makeClickable(messageView, "_", ContextCompat.getColor(context, R.color.white)) {
                onInteractive?.invoke()
            }
        }
        closeButton = findViewById(R.id.close)
        closeButton.setOnClickListener { onClose?.invoke() }
    }
}
