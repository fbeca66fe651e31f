/*
 * Shows a searchable list of report items, marks the one already chosen, and on a tap hands the
 * tapped item to the listener, then pops itself from the router. The first constructor stores the
 * selection, the template and the item-type name in args, and the Bundle constructor reads the
 * same keys back. loadData and onRefresh both show progress and ask the presenter for items.
 * showItems and showEmpty fill the list or show the "no objects" text, then hide progress. Search
 * text goes to the adapter's filter, and the adapter's count hook toggles the same empty text.
 */
package app.reports

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import appupdate.BaseFragment2
import base.BaseDialogFragment
import com.jalberix.bravaro.presentation.support.views.SearchView
import common.BaseRecyclerAdapter as BaseItemsAdapter
import utils.EventBindable
import utils.ViewUtils
import geofences.GeoFence
import online.iotplatform.iotsolution.R
import ui.binding.ItemReportObjectBinding
import ui.binding.ReportsItemsBinding
import app.reports.ItemType2 as ItemType

/**
 * T must be both a BaseDialogFragment and an OnItemSelectedListener, so the listener given to the
 * first constructor can be kept as targetController and called when a row is tapped.
 */
class ItemSelectionFragment<T> : BaseFragment2<ItemsView, ItemsPresenter, NoOpStateSaver>, ItemsView where T : BaseDialogFragment, T : ItemSelectionFragment.OnItemSelectedListener {
    /**
     * The direct-creation path writes each value into args as well as into the fields, so an
     * instance rebuilt through the Bundle constructor ends up with the same state.
     */
    constructor(
        selectedItem: ItemModel?,
        selectedTemplate: TemplateModel?,
        listener: T
    ) : super() {
        this.selectedItem = selectedItem
        this.selectedTemplate = selectedTemplate
        // A template whose itemType is GROUPS gives "GROUPS"; with no template the name falls back
        // to UNITS.
        this.itemTypeName = selectedTemplate?.itemType?.name ?: ItemType.UNITS.name
        this.args.putParcelable(EXTRA_ITEM, selectedItem)
        this.args.putParcelable(EXTRA_TEMPLATE, selectedTemplate)
        this.args.putString(EXTRA_ITEM_TYPE, itemTypeName)
        // The listener is not stored in args; it is reached only through targetController.
        targetController = listener
    }

    /**
     * The restore path reads back the three keys written above; a missing type string again
     * defaults to UNITS, and missing parcelables stay null.
     */
    constructor(args: Bundle) : super(args) {
        selectedItem = args.getParcelable(EXTRA_ITEM)
        selectedTemplate = args.getParcelable(EXTRA_TEMPLATE)
        itemTypeName = args.getString(EXTRA_ITEM_TYPE, ItemType.UNITS.name)
    }

    companion object {

        /**
         * These keys must match between the writing and reading constructors.
         */
        private const val EXTRA_ITEM = "selectedItemModel"
        private const val EXTRA_TEMPLATE = "selectedTemplate"
        private const val EXTRA_ITEM_TYPE = "itemType"
    }

    /**
     * onItemClicked calls this once with the tapped item, just before this screen is popped.
     */
    interface OnItemSelectedListener {
        fun onItemSelected(item: ItemModel)
    }


    private lateinit var binding: ReportsItemsBinding
    private val adapter = ItemsAdapter()
    /**
     * The value must be an ItemType constant name, because onCreateView passes it to valueOf.
     */
    private var itemTypeName = ItemType.UNITS.name
    private var selectedItem: ItemModel? = null
    private var selectedTemplate: TemplateModel? = null

    override fun createPresenter(): ItemsPresenter = viewState.getTransportService()

    override fun createViewState(): NoOpStateSaver = NoOpStateSaver()

    /**
     * Progress is shown before the request; showItems or showEmpty turns it off again.
     */
    override fun loadData() {
        showProgress(true)
        presenter.loadItems(selectedTemplate, selectedItem)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup,
        savedInstanceState: Bundle?
    ): View {
        binding = ReportsItemsBinding.inflate(inflater, container, false)

        binding.toolbar.setNavigationOnClickListener(::onBackClicked)
        // valueOf throws for a name that is not a constant; the else branch covers constants other
        // than these four. For example, "GEOFENCES" picks the geofences string. The title is null
        // when resources is null.
        val title = when (ItemType.valueOf(itemTypeName)) {
            ItemType.UNITS -> resources?.getString(R.string.reports_object)
            ItemType.GROUPS -> resources?.getString(R.string.group)
            ItemType.GEOFENCES -> resources?.getString(R.string.geofences)
            ItemType.GEOFENCES_GROUPS -> resources?.getString(R.string.geofences_groups)
            else -> throw IllegalArgumentException("Invalid ItemType = $itemTypeName")
        }
        binding.toolbar.title = title

        binding.recyclerView.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(binding.root.context)
            adapter = this@ItemSelectionFragment.adapter
            // Any change in scroll state hides the keyboard, so it drops out of the way as soon as
            // the list moves.
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    hideKeyboard()
                }
            })
        }
        binding.searchView.setOnSearchQueryListener(object : SearchView.OnSearchQueryListener {
            override fun onSearchQuery(query: String) {
                // Each query is handed to the adapter's filter, which decides which rows are
                // shown.
                adapter.filter.filter(query)
            }

        })
        return binding.root
    }

    /**
     * force is not read; a refresh repeats the same request as loadData.
     */
    override fun onRefresh(force: Boolean) {
        showProgress(true)
        presenter.loadItems(selectedTemplate, selectedItem)
    }

    override fun showItems(items: List<ItemModel>) {
        // Results that arrive after the view is gone are dropped, since binding would point at a
        // destroyed layout.
        if (view == null) return
        if (items.isNotEmpty()) {
            adapter.setItems(items)
        } else {
            ViewUtils.show(binding.noObjectsTextView)
        }
        showProgress(false)
    }

    override fun showEmpty() {
        if (view == null) return
        ViewUtils.show(binding.noObjectsTextView)
        showProgress(false)
    }

    /**
     * The progress bar and the list are never visible together: show=true hides the list and
     * show=false brings it back.
     */
    fun showProgress(show: Boolean) {
        if (view == null) return
        ViewUtils.setVisible(show, binding.progressBar)
        ViewUtils.setVisible(!show, binding.recyclerView)
    }

    private fun onBackClicked(v: View) {
        activity?.onBackPressed()
    }

    /**
     * This is an inner class so holders can read selectedItem and the fragment's binding, and can
     * reach targetController and router.
     */
    internal inner class ItemsAdapter :
        BaseItemsAdapter<ItemsAdapter.ItemViewHolder, ItemModel>() {

        internal inner class ItemViewHolder(private val binding: ItemReportObjectBinding) : RecyclerView.ViewHolder(binding.root), EventBindable<ItemModel> {

            /**
             * The click listener is set once per holder; item is reassigned on every bind, so a
             * click always uses the row's current item.
             */
            init {
                binding.root.setOnClickListener(::onItemClicked)
            }

            lateinit var item: ItemModel

            override fun bind(item: ItemModel, position: Int) {
                this.item = item

                // A row is checked only when both id and resourceId match the selected item. The
                // explicit hide is needed because recycled holders may still show an old check.
                if (this.item.id == selectedItem?.id && this.item.resourceId == selectedItem?.resourceId) ViewUtils.show(binding.checkImageView) else ViewUtils.hide(binding.checkImageView)

                // A geofence without an icon URL gets a local drawable chosen by its type, with a
                // null type treated as 0. Every other row loads its URL, falling back to the
                // default car icon.
                if (this.item.itemType == ItemType.GEOFENCES && this.item.iconUrl == null) {
                    binding.unitIconImageView.setImageDrawable(binding.root.context.getDrawable(GeoFence.iconResource(this.item.type ?: 0)))
                } else {
                    binding.unitIconImageView.loadIcon(this.item.iconUrl, R.drawable.ic_car_default, ViewUtils.dimenPx(binding.root.context, R.dimen.default_list_item_image_size))
                }

                // Geofence groups show no icon. Both kinds of group wrap their name in brackets,
                // so "North" becomes "[ North ]".
                ViewUtils.setVisible(this.item.itemType != ItemType.GEOFENCES_GROUPS, binding.unitIconImageView)
                if (this.item.itemType == ItemType.GROUPS || this.item.itemType == ItemType.GEOFENCES_GROUPS) {
                    binding.unitNameTextView.text = "[ ${this.item.name} ]"
                } else {
                    binding.unitNameTextView.text = this.item.name
                }
            }

            /**
             * The order is: hide the keyboard, mark the row, notify the listener (only if the
             * target implements the interface), then remove this screen.
             */
            private fun onItemClicked(v: View) {
                hideKeyboard()
                ViewUtils.show(binding.checkImageView)
                // notify parent fragment
                val listener = targetController
                    if (listener is OnItemSelectedListener) listener.onItemSelected(item)
                // dismiss this
                router.popController(this@ItemSelectionFragment)
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
            return ItemViewHolder(ItemReportObjectBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        }


        /**
         * The Int from the base adapter is passed to updateEmptyState; zero shows the empty text.
         */
        override fun getItemCount(position: Int) {
            updateEmptyState(position)
        }

        fun updateEmptyState(position: Int) {
            // For example, a filter leaving 3 rows hides the text, and one leaving 0 rows shows
            // it.
            if (position != 0) {
                ViewUtils.gone(binding.noObjectsTextView)
            } else {
                ViewUtils.show(binding.noObjectsTextView)
            }
        }

    }

}
