/*
 * Shows a list of geofences in a RecyclerView and keeps one row highlighted. The index of that row
 * is stored in selectedPosition, which both the view holders and selectPosition update. Each view
 * holder shows the name, the icon, a hidden-state marker and the row background. A tap on a row
 * selects it and reports it through onRowSelected. The more button and a long press both log an
 * analytics event and open a popup menu, and the menu choices go to actionListener. The analytics
 * dependency is injected during construction, so analyticsPostEvent must not be read before init
 * runs.
 */
package geofence.list

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.jalberix.bravaro.App
import com.jalberix.bravaro.domain.entities.AnalyticsEvent
import common.BaseItemAdapter
import utils.EventBindable
import common.colorCompat
import common.dimenPx
import common.hide
import common.show
import ui.binding.ItemGeofenceBinding
import app.di.StreamingComponent
import app.interactor.AnalyticsPostEvent
import menus.showGeofenceMenu
import models.Geofence
import online.iotplatform.iotsolution.R
import javax.inject.Inject

class GeofenceAdapter(
    context: Context
) : BaseItemAdapter<GeofenceAdapter.GeofenceViewHolder, Geofence>() {

    /**
     * The streaming component is built from the app component on first access, and init reads it
     * at once, so it is always created during construction.
     */
    private val componentLazy = lazy {
        App.from(context).appComponent().streamingComponentBuilder().build()
    }
    val component: StreamingComponent by componentLazy

    init {
        // Fills the @Inject field analyticsPostEvent, which the button and long-press handlers
        // call.
        component.inject(this)
    }

    inner class GeofenceViewHolder(private val binding: ItemGeofenceBinding) :
        RecyclerView.ViewHolder(binding.root), EventBindable<Geofence> {

        /**
         * Holds the row last passed to bind, which the click handlers and the popup menu read.
         */
        lateinit var item: Geofence

        init {
            binding.layout.setOnClickListener {
                handleSelectClick()
            }
            binding.moreButton.setOnClickListener {
                handleMenuClick()
            }
            binding.root.setOnLongClickListener {
                handleLongClick()
            }
        }

        private fun handleSelectClick() {
            // The old row and the new row are both redrawn, so bind clears the old highlight and
            // paints the new one. For example, moving from row 2 to row 5 notifies 2 and then 5.
            // The listener is called even when the same row is tapped again.
            if (selectedPosition != bindingAdapterPosition) {
                notifyItemChanged(selectedPosition)
                selectedPosition = bindingAdapterPosition
                notifyItemChanged(selectedPosition)
            }
            actionListener?.onRowSelected(item, selectedPosition)
        }

        private fun handleMenuClick() {
            analyticsPostEvent.setEvent(AnalyticsEvent("geofence_menu_open", "type", "button")).execute { }
            showPopupMenu()
        }

        private fun handleLongClick(): Boolean {
            analyticsPostEvent.setEvent(AnalyticsEvent("geofence_menu_open", "type", "longtap")).execute { }
            showPopupMenu()
            // Returning true consumes the long press.
            return true
        }

        private fun showPopupMenu() {
            // A null description and an empty description both count as having no description.
            val hasDescription = item.description?.isNotEmpty() == true

            binding.root.showGeofenceMenu(
                hasDescription = hasDescription,
                isVisible = item.isVisible(),
                isShownOnMap = visibilityById[item.resourceId] ?: false,
                isEditable = editable,
                showNotificationItem = item.type == 3
            ) { menuItem ->
                when (menuItem.itemId) {
                    R.id.itemShowDescription -> actionListener?.onToggleDescription(item)
                    R.id.itemMakeVisibility -> actionListener?.onToggleVisibility(item)
                    R.id.itemEditGeofence -> actionListener?.onEdit(item)
                    R.id.itemCopyGeofence -> actionListener?.onCopy(item)
                    R.id.itemDelete -> actionListener?.onDelete(item)
                    R.id.itemCreateNotification -> actionListener?.onCreateNotification(item)
                }
                // The lambda returns true for every item id, including ids not matched above.
                true
            }
        }

        override fun bind(item: Geofence, position: Int) {
            this.item = item
            binding.geofenceTextView.text = item.name

            // With an icon, setIcon draws it at the list image size. Without one, any Glide
            // request on the view is cleared before the type's drawable is set.
            if (item.icon != null) {
                binding.unitIconImageView.setIcon(item.icon!!, item.iconResId(),
                    binding.root.context.dimenPx(R.dimen.default_list_item_image_size))
            } else {
                Glide.with(binding.unitIconImageView).clear(binding.unitIconImageView)
                binding.unitIconImageView.setImageDrawable(binding.root.context.getDrawable(item.iconResId()))
            }

            // The marker is hidden first and shown again only for invisible geofences, so a reused
            // view never keeps an earlier row's marker.
            binding.invisibleImageView.hide()

            if (!item.isVisible()) {
                binding.invisibleImageView.show()
            }

            // The highlight is decided by comparing the bound position with selectedPosition.
            if (position == selectedPosition) {
                binding.layout.setBackgroundColor(binding.root.context.colorCompat(R.color.background_row_active))
            } else {
                binding.layout.setBackgroundColor(binding.root.context.colorCompat(R.color.background_row))
            }
        }
    }

    /**
     * A value of -1 means no row is selected.
     */
    var selectedPosition: Int = -1
    var actionListener: ItemActionListener? = null
    var editable: Boolean = false
    var visibilityById: Map<Long, Boolean> = LinkedHashMap()
    var onItemClick: ((Int) -> Unit) = {}

    @Inject
    lateinit var analyticsPostEvent: AnalyticsPostEvent

    /**
     * Forwards to onItemClick through notifyItemClick.
     */
    override fun invokeCallback(position: Int) {
        notifyItemClick(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GeofenceViewHolder {
        val binding = ItemGeofenceBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return GeofenceViewHolder(binding)
    }

    open fun notifyItemClick(position: Int) {
        onItemClick.invoke(position)
    }

    /**
     * Unlike a tap, this always notifies both positions and never calls onRowSelected.
     */
    fun selectPosition(position: Int) {
        notifyItemChanged(selectedPosition)
        selectedPosition = position
        notifyItemChanged(position)
    }

    interface ItemActionListener {
        fun onToggleDescription(item: Geofence)
        fun onToggleVisibility(item: Geofence)
        fun onEdit(item: Geofence)
        fun onCopy(item: Geofence)
        fun onDelete(item: Geofence)
        fun onCreateNotification(item: Geofence)
        fun onRowSelected(item: Geofence, position: Int)
    }
}
