/*
 * Binds one geofence row in a list, showing the name, the icon, a marker for non-editable items
 * and the selection background. Taps, long taps and menu choices are routed to the
 * GeoFenceAdapter's listener. Selection lives in the adapter's selectedPosition, which each holder
 * reads when binding and changes on tap. Each menu opening is reported through an injected
 * analytics event.
 */
package geofence.ui

import base.BaseViewHolder
import android.content.Context
import android.view.MenuItem
import android.view.View
import app.di.StreamingComponent
import app.interactor.AnalyticsPostEvent
import app.ui.messages.showGeofenceMenu
import com.bumptech.glide.Glide
import com.jalberix.bravaro.App
import com.jalberix.bravaro.domain.entities.AnalyticsEvent
import javax.inject.Inject
import model.GeoFence2
import online.iotplatform.iotsolution.R
import ui.binding.ItemGeofenceBinding
import utils.ViewUtils

class GeoFenceViewHolder(private val groupsAdapter: GeoFenceAdapter, itemBinding: ItemGeofenceBinding) : BaseViewHolder<GeoFence2>(itemBinding.getRoot()) {
    private val itemBinding: ItemGeofenceBinding
    lateinit var item: GeoFence2
    /**
     * Built on first access from the App's main component. The init block touches it first, so the
     * component exists before injection.
     */
    val service: StreamingComponent by lazy { App.from(itemView.context).mainComponent.getStreamingFactory().build() }
    /**
     * Filled by service.inject in init. Any access before that throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var analyticsPostEvent: AnalyticsPostEvent

    init {
        service.inject(this)
        this.itemBinding = itemBinding
        itemBinding.layout.setOnClickListener { v -> onEditClick(v) }
        itemBinding.moreButton.setOnClickListener { v -> onMenuClick(v) }
        itemBinding.getRoot().setOnLongClickListener { v -> onItemLongClick(v) }
    }

    private fun onEditClick(view: View?) {
        // On a new selection, both the old and new rows are notified so each rebinds with the
        // right background. The listener is called even when the row was already selected.
        if (groupsAdapter.selectedPosition != adapterPosition) {
            groupsAdapter.notifyItemChanged(groupsAdapter.selectedPosition)
            groupsAdapter.selectedPosition = adapterPosition
            groupsAdapter.notifyItemChanged(groupsAdapter.selectedPosition)
        }
        groupsAdapter.getListener()?.onItemClick(item, groupsAdapter.selectedPosition)
    }

    private fun onMenuClick(view: View?) {
        // The event call is subscribed with an empty handler, so its result is ignored.
        analyticsPostEvent
                .setEvent(AnalyticsEvent("geofence_menu_open", "type", "button"))
                .subscribe { }
        showPopupMenu()
    }

    private fun onItemLongClick(view: View?): Boolean {
        analyticsPostEvent
                .setEvent(AnalyticsEvent("geofence_menu_open", "type", "longtap"))
                .subscribe { }
        showPopupMenu()
        return true
    }

    private fun showPopupMenu() {
        val view: View = itemView
        val description: String? = item.description
        val hasDescription: Boolean = !description.isNullOrEmpty()
        val editable: Boolean = item.isEditable
        // Items missing from the visibility map count as not visible.
        val visible = groupsAdapter.getVisibilityMap().get(item.resourceId) ?: false
        val groupEditable: Boolean = groupsAdapter.isEditableGroup
        // Only type 3 is passed to the menu as a group type.
        val isGroupType: Boolean = (item.type == 3)
        showGeofenceMenu(view, hasDescription, visible, editable, groupEditable, isGroupType) { item -> onMenuItemSelected(item) }
    }

    private fun onMenuItemSelected(menuItem: MenuItem?): Boolean {
        // A null menu item throws here. Every id, including unmatched ones, returns true, so the
        // click always counts as handled.
        when (menuItem!!.getItemId()) {
            R.id.itemMakeVisibility -> {
                groupsAdapter.getListener()?.onMakeVisible(item)
            }
            R.id.itemShowDescription -> {
                groupsAdapter.getListener()?.onShowDescription(item)
            }
            R.id.itemCopyGeofence -> {
                groupsAdapter.getListener()?.onCopy(item)
            }
            R.id.itemCreateNotification -> {
                groupsAdapter.getListener()?.onCreateNotification(item)
            }
            R.id.itemDelete -> {
                groupsAdapter.getListener()?.onDelete(item)
            }
            R.id.itemEditGeofence -> {
                groupsAdapter.getListener()?.onEdit(item)
            }
        }
        return true
    }

    override fun bind(item: GeoFence2, position: Int) {
        this.item = item
        itemBinding.geofenceTextView.setText(item.name)
        val image: String? = item.icon
        // With an icon string, setIcon gets the default list image size. Without one, any Glide
        // request on the reused view is cleared before the resource drawable is set, so an earlier
        // load cannot replace it.
        if (image != null) {
            val iconRes: Int = item.iconResId
            val context: Context = itemView.getContext()
            itemBinding.unitIconImageView.setIcon(image, iconRes, ViewUtils.dimenSize(context, R.dimen.default_list_item_image_size))
        } else {
            Glide.with(itemBinding.unitIconImageView).clear(itemBinding.unitIconImageView)
            itemBinding.unitIconImageView.setImageDrawable(itemBinding.getRoot().getContext().getDrawable(item.iconResId))
        }
        // Hidden first because holders are reused. It is shown again only for items that are not
        // editable.
        ViewUtils.hide(itemBinding.invisibleImageView)
        if (!item.isEditable) {
            ViewUtils.show(itemBinding.invisibleImageView)
        }
        if (position == groupsAdapter.selectedPosition) {
            itemBinding.layout.setBackgroundColor(ViewUtils.colorOf(itemView.getContext(), R.color.background_row_active))
        } else {
            itemBinding.layout.setBackgroundColor(ViewUtils.colorOf(itemView.getContext(), R.color.background_row))
        }
    }
}
