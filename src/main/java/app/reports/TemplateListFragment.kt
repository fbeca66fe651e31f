/*
 * Shows a searchable list of report templates, marks the current selection with a check, and hands
 * a tapped template back to the controller stored as target before popping itself. The presenter's
 * loadTemplates runs from onRetry and onRefresh with the current selection, and its results come
 * back through showTemplates, showEmpty and hideEmpty. Search queries go to the adapter's filter.
 * The adapter's getItemCount(size) hook then scrolls to the top and toggles the empty message. The
 * keyboard is hidden on any scroll and on selection.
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
import common.BaseRecyclerAdapter as BindableListAdapter
import utils.EventBindable
import utils.ViewUtils
import ui.binding.ReportsTemplatesBinding
import ui.binding.TemplateItemBinding
import app.reports.TemplateListFragment.TemplateSelectListener

/**
 * Both bounds on T let the first constructor require a listener that is a BaseDialogFragment and
 * also implements TemplateSelectListener.
 */
class TemplateListFragment<T> : BaseFragment2<TemplatesView, TemplateListPresenter, TemplateViewState>, TemplatesView
        where T : BaseDialogFragment, T : TemplateSelectListener {
    private lateinit var binding: ReportsTemplatesBinding
    private val adapter = TemplateAdapter()
    // Drives the check mark in bind, is replaced on tap, and is passed to every loadTemplates
    // call.
    private var selectedTemplate: TemplateModel? = null
    private var selectedItem: ItemModel? = null

    constructor(selectedTemplate: TemplateModel?, selectedItem: ItemModel?, listener: T) {
        this.selectedTemplate = selectedTemplate
        this.selectedItem = selectedItem

        // The Bundle constructor reads selectedTemplate back from these args.
        args.putParcelable("selectedTemplate", selectedTemplate)
        args.putParcelable("selectedItem", selectedItem)

        // The listener is kept as the target controller and read back in selectTemplate.
        targetController = listener
    }

    constructor(args: Bundle) : super(args) {
        selectedTemplate = args.getParcelable("selectedTemplate")
    }

    override fun onRetry() {
        presenter.loadTemplates(selectedTemplate)
    }

    override fun createPresenter(): TemplateListPresenter {
        return viewState.getTemplatePresenter()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedInstanceState: Bundle?): View {
        binding = ReportsTemplatesBinding.inflate(inflater, container, false)

        binding.toolbar.setNavigationOnClickListener {
            activity?.onBackPressed()
        }

        binding.recyclerView.apply {
            setHasFixedSize(true)
            // onCreateViewHolder builds a single kind of row, so view type 0 covers every holder
            // and is given no pool limit.
            recycledViewPool.setMaxRecycledViews(0, Int.MAX_VALUE)
            layoutManager = LinearLayoutManager(binding.root.context)
            adapter = this@TemplateListFragment.adapter
            // Any scroll state change, including the start of a drag, hides the search keyboard.
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    hideKeyboard()
                }
            })
        }
        binding.templatesSearchView.setOnSearchQueryListener(object : SearchView.OnSearchQueryListener {
            override fun onSearchQuery(query: String) {
                // The filtered count comes back through getItemCount(size) into scrollAndUpdate,
                // which updates the empty message.
                adapter.filter.filter(query)
            }
        })
        return binding.root
    }

    override fun createViewState(): TemplateViewState {
        return TemplateViewState()
    }

    override fun showTemplates(templates: List<TemplateModel>) {
        // An empty list goes to showEmpty, which also clears the adapter, so no old rows remain
        // under the message.
        if (!templates.isNullOrEmpty()) {
            adapter.setItems(templates)
            hideEmptyMessage()
        } else {
            showEmpty()
        }
    }

    fun hideEmptyMessage() {
        // Each view call checks the activity first because results can arrive after the fragment is
        // detached, when the binding must not be touched.
        if (activity == null) {
            return
        }

        ViewUtils.hide(binding.noTemplatesTextView)
    }

    override fun onRefresh(refreshing: Boolean) {
        presenter.loadTemplates(selectedTemplate)
    }

    override fun showEmpty() {
        if (activity == null) {
            return
        }

        adapter.setItems(emptyList())
        ViewUtils.show(binding.noTemplatesTextView)
    }

    override fun hideEmpty() {
        if (activity == null) {
            return
        }

        ViewUtils.hide(binding.noTemplatesTextView)
    }

    interface TemplateSelectListener {
        fun onTemplateSelected(template: TemplateModel?)
    }

    inner class TemplateAdapter : BindableListAdapter<TemplateAdapter.TemplateViewHolder, TemplateModel>() {

        /**
         * Forwards the size from the base adapter. For example, a query that matches nothing gives
         * 0 and shows the empty message.
         */
        override fun getItemCount(size: Int) {
            scrollAndUpdate(size)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int)
                : TemplateViewHolder {
            return TemplateViewHolder(TemplateItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        }

        fun scrollAndUpdate(size: Int) {
            if (activity == null) {
                return
            }

            // Jumps to the first row so a new result set is seen from its top.
            binding.recyclerView.scrollToPosition(0)
            if (size != 0) {
                hideEmptyMessage()
            } else {
                showEmpty()
            }

        }

        /**
         * The steps run in this order: store the choice, hide the keyboard, notify the listener,
         * pop this fragment, then rebind the rows.
         */
        fun selectTemplate(template: TemplateModel) {
            selectedTemplate = template
            hideKeyboard()

            val listener = targetController

            // The runtime check is needed because targetController is not typed as the listener
            // interface.
            if (listener is TemplateSelectListener) {
                listener?.onTemplateSelected(template)
            }

            router.popController(this@TemplateListFragment)
            // Rebind rows so the check mark follows the new selection
            notifyDataSetChanged()
        }

        inner class TemplateViewHolder(private val itemBinding: TemplateItemBinding) : RecyclerView.ViewHolder(itemBinding.root),
                EventBindable<TemplateModel> {
            lateinit var template: TemplateModel

            /**
             * The click handler is set once per holder and reads whatever template the last bind
             * stored. Since template is lateinit, bind must run before a click.
             */
            init {
                itemBinding.root.setOnClickListener {
                    selectTemplate(template)
                }
            }

            override fun bind(template: TemplateModel, position: Int) {
                this.template = template
                if (selectedTemplate != null) {
                    // All three fields must match. A template with the same id but a different
                    // name shows no check mark.
                    if (template.id == selectedTemplate!!.id &&
                            template.name == selectedTemplate!!.name &&
                            template.resourceId == selectedTemplate!!.resourceId) {
                        ViewUtils.show(itemBinding.checkImageView)
                    } else {
                        ViewUtils.gone(itemBinding.checkImageView)
                    }
                } else {
                    ViewUtils.gone(itemBinding.checkImageView)
                }
                itemBinding.nameTextView.text = template.name
            }
        }
    }
}
