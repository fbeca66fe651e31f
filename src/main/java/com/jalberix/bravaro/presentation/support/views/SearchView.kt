/*
 * A single-line edit text with a search action key that reports its whole current text to a
 * listener after every change. Text put back by a state restore is kept from the listener.
 * clearSearch, clear, reset and hide all empty the text through setText, so they do report the
 * empty query.
 */
package com.jalberix.bravaro.presentation.support.views

import android.content.Context
import android.os.Parcelable
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.inputmethod.EditorInfo
import androidx.appcompat.widget.AppCompatEditText

/** Search field of the list screens: reports each change of the query to its listener. */
class SearchView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.editTextStyle,
) : AppCompatEditText(context, attrs, defStyleAttr) {

    interface OnSearchQueryListener {
        fun onSearchQuery(query: String)
    }

    private var listener: OnSearchQueryListener? = null

    init {
        isSingleLine = true
        imeOptions = EditorInfo.IME_ACTION_SEARCH
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            override fun afterTextChanged(s: Editable?) {
                // A null Editable becomes an empty query, so the listener always receives a
                // non-null string.
                listener?.onSearchQuery(s?.toString().orEmpty())
            }
        })
    }

    fun setOnSearchQueryListener(listener: OnSearchQueryListener?) {
        this.listener = listener
    }

    /**
     * The text put back with the view's saved state is no query the user typed: the listener is not
     * told (the screen's pages may have no views yet then).
     */
    override fun onRestoreInstanceState(state: Parcelable?) {
        val listener = this.listener
        // The field is nulled instead of the watcher being removed; the TextWatcher reads listener
        // each time it runs, so it reports nothing during the restore.
        this.listener = null
        super.onRestoreInstanceState(state)
        this.listener = listener
    }

    fun setHint(hint: String) {
        this.hint = hint
    }

    /** Empties the query (the listener gets the empty query). */
    fun clearSearch() {
        setText("")
    }

    fun clear() = clearSearch()

    /** Empties the query and drops the focus. */
    fun reset() {
        clearSearch()
        clearFocus()
    }

    /** Leaves the search: the query emptied, the focus dropped. */
    fun hide() = reset()
}
