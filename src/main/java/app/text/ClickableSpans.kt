/*
 * Rewrites a TextView's text as a SpannableString carrying one ClickableSpan and sets
 * LinkMovementMethod, without which the span would receive no taps.
 */
package app.text

import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView

/**
 * Turns the part of a TextView's text enclosed in [delimiter]s (e.g. "Try _this_ now") into a
 * coloured link; the delimiters are dropped from the shown text. Without a closed pair the whole
 * text becomes the link.
 */
object ClickableSpans {

    fun makeClickable(textView: TextView, delimiter: String, color: Int, onClick: () -> Unit) {
        val source = textView.text.toString()
        val start = source.indexOf(delimiter)
        // The closing delimiter is searched for after the opening one, so a lone delimiter leaves
        // end at -1 and the whole text becomes the link.
        val end = if (start >= 0) source.indexOf(delimiter, start + delimiter.length) else -1
        val text: String
        val linkStart: Int
        val linkEnd: Int
        if (start >= 0 && end > start) {
            text = source.substring(0, start) +
                source.substring(start + delimiter.length, end) +
                source.substring(end + delimiter.length)
            linkStart = start
            // For "Try _this_ now" with "_", start is 4 and end is 9; the text becomes "Try this
            // now" and the link covers 4 to 8, "this". The end moves back by one delimiter length
            // because the opening delimiter before it was removed.
            linkEnd = end - delimiter.length
        } else {
            text = source
            linkStart = 0
            linkEnd = source.length
        }
        val spannable = SpannableString(text)
        spannable.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) = onClick()

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = color
            }
        }, linkStart, linkEnd, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE)
        textView.text = spannable
        textView.movementMethod = LinkMovementMethod.getInstance()
    }
}
