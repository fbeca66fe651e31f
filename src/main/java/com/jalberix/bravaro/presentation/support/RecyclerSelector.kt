/*
 * Shows a horizontal row of selectable named chips backed by the private items list, which the
 * inner adapter reads directly. Callers add items and update badges, and each of these changes
 * calls notifyDataSetChanged. Setting selectedItem, from a chip click or from selectItem, clears
 * that chip's badge, rebinds all rows and tells onItemSelectedListener. When the combined text of
 * all chips fits within the display width and spreadChips is on, the adapter widens each chip
 * toward an equal share of the screen. makeItemsClickable dims the row and turns the adapter's
 * click handling off or on.
 */
package com.jalberix.bravaro.presentation.support

import android.content.Context
import android.graphics.Paint
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.jalberix.bravaro.R
import android.widget.Button
import android.widget.ImageView

// Views of item_recycler_selector, looked up by id.
private val View.itemButton: Button get() = findViewById(R.id.itemButton)
private val View.badgeImageView: ImageView get() = findViewById(R.id.badgeImageView)

class RecyclerSelector : RecyclerView {

    private val items = mutableListOf<RecyclerSelectorItem>()
    var onItemSelectedListener: OnItemSelectedListener? = null

    var spreadChips = true
    // The id is also used as a list index here and when snapping, so the badge is cleared only
    // where ids match positions. E.g. id 2 clears items[2], while -1 or an id past the end clears
    // nothing. The listener fires on every set, even when the id is the same.
    var selectedItem: Long = -1
        get() = field
        set(value) {
            field = value
            if (selectedItem >= 0 && items.size > selectedItem) {
                items[selectedItem.toInt()].hasBadge = false
            }
            adapter?.notifyDataSetChanged()
            onItemSelectedListener?.onItemSelected(value)
        }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    init {
        // Must stay this adapter type, since makeItemsClickable casts to it.
        adapter = RecyclerSelectorAdapter()
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
    }

    interface OnItemSelectedListener {
        fun onItemSelected(itemId: Long)
    }

    fun addItem(itemId: Long, itemName: String) {
        items.add(RecyclerSelectorItem(itemId, itemName))
        adapter?.notifyDataSetChanged()
    }

    // Does not notify the adapter, so the old rows stay on screen until the next notify.
    fun clearItems() { items.clear() }

    inner class RecyclerSelectorAdapter : Adapter<RecyclerSelectorAdapter.ViewHolder>() {

        /**
         * Read at click time, so toggling it affects existing holders without a rebind.
         */
        var itemsAreClickable = true

        override fun getItemCount() = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val viewHolder = ViewHolder(parent.inflate(R.layout.item_recycler_selector))
            // Caps each chip at 80% of screenWidth, so one long name cannot take the whole row.
            viewHolder.itemView.itemButton.maxWidth = (screenWidth * NOTIFICATION_NAME_BUTTON_WIDTH_PERCENT).toInt()
            return viewHolder
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            if (itemsIsSmall() && spreadChips) {
                val containerWidth = getContainerWidth(itemCount)
                val params: ViewGroup.LayoutParams =
                    holder.itemView.itemButton.layoutParams
                // Only chips whose text plus 16 dp is narrower than the share are widened; wider
                // ones keep their current layout width.
                if (getTextWidth(items[position].itemName) + 16f.dpToPx() < containerWidth
                ) {
                    params.width = containerWidth
                }
                holder.itemView.itemButton.layoutParams = params
            }
            holder.bind(items[position])
        }

        fun makeItemsClickable(clickable: Boolean) { itemsAreClickable = clickable }

        inner class ViewHolder(private val v: View) : RecyclerView.ViewHolder(v) {

            /**
             * Set in bind before the row is shown, so the click handler can read it.
             */
            lateinit var item: RecyclerSelectorItem

            init {
                v.setOnClickListener {
                    if (itemsAreClickable) {
                        // Assigning the property runs its setter, which rebinds and notifies the
                        // listener.
                        this@RecyclerSelector.selectedItem = item.itemId
                        v.isSelected = true
                        this@RecyclerSelector.smoothSnapToPosition(
                            this@RecyclerSelector.selectedItem.toInt()
                        )
                    }
                }
            }

            fun bind(item: RecyclerSelectorItem) {
                this.item = item
                v.itemButton.text = item.itemName
                v.itemButton.setTag(item.itemId)
                v.itemButton.isSelected = (item.itemId == selectedItem)
                if (item.hasBadge) v.badgeImageView.visible() else v.badgeImageView.gone()
            }
        }
    }

    class RecyclerSelectorItem(
        val itemId: Long,
        val itemName: String,
        var hasBadge: Boolean = false
    )

    fun makeItemsClickable(clickable: Boolean) {
        /**
         * 0.3 alpha marks the disabled state; the chips are still drawn.
         */
        if (clickable) alpha = 1.0f else {
            alpha = 0.3f
        }
        (adapter as RecyclerSelectorAdapter).makeItemsClickable(clickable)
    }

    fun selectItem(itemId: Long) {
        selectedItem = itemId
        adapter?.notifyDataSetChanged()
        // The snap runs ANIMATION_DELAY_MILLIS after the rebind that the setter requests.
        Handler(Looper.getMainLooper()).postDelayed({
            this@RecyclerSelector.smoothSnapToPosition(
                this@RecyclerSelector.selectedItem.toInt(),
                2
            )
        }, ANIMATION_DELAY_MILLIS)
    }


    fun removeBadgeFromChip(tabName: String) {
        // Only the first item with that exact name is changed.
        items.firstOrNull { it.itemName == tabName }?.hasBadge = false
        adapter?.notifyDataSetChanged()
    }

    fun updateBadges(listOfNames: List<String>?) {
        // An empty string in the list badges the first chip; items.first() throws
        // NoSuchElementException when there are no items. Without an empty string, the first chip
        // loses its badge only when there are two or more items.
        if (listOfNames?.firstOrNull { it == "" } != null) items.first().hasBadge = true
        else if (items.size > 1) items.first().hasBadge = false
        // Listed names add badges, but chips that are not listed keep their earlier badge; a null
        // or empty list clears every badge. E.g. items All, Work, Home with list [Home]: All is
        // cleared as first of several, Work keeps its state and Home is badged.
        items.forEach { item ->
            listOfNames?.firstOrNull { it == item.itemName }?.apply { item.hasBadge = true }
            if (listOfNames.isNullOrEmpty()) item.hasBadge = false
        }
        adapter?.notifyDataSetChanged()
    }

    fun getContainerWidth(count: Int): Int {
        val metrics = DisplayMetrics()
        (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.getMetrics(metrics)
        // Equal share of the display width minus 16 dp; e.g. 1080 px over 3 chips, with 16 dp as
        // 42 px, gives 360 − 42 = 318 px.
        val width = metrics.widthPixels / count - 16f.dpToPx()
        return width
    }

    fun itemsIsSmall(): Boolean {
        var itemsString = ""
        items.forEach { itemsString += it.itemName }
        val widthItems = getTextWidth(itemsString)
        // Adds 16 dp of padding per chip to the combined text width, then compares the total with
        // the display width in pixels.
        val width = widthItems + 16f.dpToPx() * items.size
        val metrics = DisplayMetrics()
        (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.getMetrics(metrics)
        return width < metrics.widthPixels
    }

    fun getTextWidth(text: String): Int {
        val bounds = Rect()
        // Measured with a new Paint at 14 sp rather than the button's own paint; getTextBounds
        // gives the glyphs' drawn bounds.
        val textPaint = Paint().apply {
            textSize = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, 14f,
                context.resources.displayMetrics
            )
        }

        textPaint.getTextBounds(text, 0, text.length, bounds)

        return bounds.width()
    }

    fun selectedItem(): Long { return 0 }
    companion object {
        const val ANIMATION_DELAY_MILLIS = 500L
        const val NOTIFICATION_NAME_BUTTON_WIDTH_PERCENT = 0.8
    }
}
