/*
 * Collects the template, the object, the period, the server time and the orientation in fields.
 * render then copies them to the view state and to the widgets. Pickers pushed over the screen
 * report back through the listener callbacks, while the presenter fills the form through
 * showReport and its neighbours. The tab's extras are held until a template exists, then applied
 * once through applyExtras. Running the report hands every value to the presenter, and showLoading
 * and hideLoading disable and enable the run button.
 */
package app.reports

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.datemenu.RootController
import appupdate.BaseFragment2
import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.changehandler.FadeChangeHandler
import com.jalberix.bravaro.databinding.ControllerReportsBinding
import com.jalberix.bravaro.domain.entities.ServerTime
import java.util.Calendar
import online.iotplatform.iotsolution.R
import utils.TimeFormatter
import utils.ViewUtils
import app.reports.ItemType2 as ItemType
import app.reports.OrientationPickerDialog.Companion.Orientation

/**
 * The reports tab (tab 2): the report's template, its object (a unit or a unit group), its period and
 * page orientation, and the button that runs it; the report opens in the PDF viewer. The tab's
 * extras fill it in: a ReportSettingsUiModel (unit and group ids, period; the track player) or a
 * List<Long> of unit ids (one unit, or a group's units; the units' "Report" menus).
 */
class ReportSettingsFragment : BaseFragment2<ItemsPresenterView, TemplateEditPresenter, ReportState>, ItemsPresenterView,
    RootController.ChildResultListener, TemplateListFragment.TemplateSelectListener,
    ItemSelectionFragment.OnItemSelectedListener, OrientationPickerDialog.OrientationListener,
    DateTimePickerDialog.DateTimeListener {

    private lateinit var binding: ControllerReportsBinding
    private var template: TemplateModel? = null
    private var item: ItemModel? = null
    private var from: Long? = null
    private var to: Long? = null
    private var serverTime: ServerTime? = null
    /**
     * Landscape is used until the picker or a restored view state (showReport's format) changes
     * it.
     */
    private var orientation = Orientation.LANDSCAPE

    /** The tab's extras, applied once a template is there. */
    private var extras: Any? = null

    /**
     * The extras are only kept here; they are applied once a template has loaded
     * (onTemplatesLoaded or showReport).
     */
    constructor(extras: Any?) : super() {
        this.extras = extras
    }

    constructor(args: Bundle) : super(args)

    override fun createPresenter(): TemplateEditPresenter = viewState.getReportsPresenter()

    override fun createViewState() = ReportState()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        binding = ControllerReportsBinding.inflate(inflater, container, false)
        binding.toolbar.setTitle(R.string.reports)
        binding.reportTemplates.setOnClickListener { open(TemplateListFragment(template, item, this)) }
        binding.objects.setOnClickListener { open(ItemSelectionFragment(item, template, this)) }
        binding.fromDateTextView.setOnClickListener { pickTime(true) }
        binding.fromTimeTextView.setOnClickListener { pickTime(true) }
        binding.toDateTextView.setOnClickListener { pickTime(false) }
        binding.toTimeTextView.setOnClickListener { pickTime(false) }
        binding.orientationLayout.setOnClickListener { open(OrientationPickerDialog(orientation, this)) }
        binding.executeButton.setOnClickListener { execute() }
        return binding.root
    }

    /**
     * A fresh view state has no template or server time, so both are loaded, keeping any period
     * already set.
     */
    override fun onNewViewStateInstance() = presenter.getServerTime(from, to)

    /** The pickers open over this screen, which stays as it is. */
    private fun open(picker: Controller) = router.pushController(
        RouterTransaction.with(picker).pushChangeHandler(FadeChangeHandler(false)).popChangeHandler(FadeChangeHandler())
    )

    private fun pickTime(isFrom: Boolean) {
        // Without a server time zone, or without the end of the period being edited, nothing
        // opens.
        val zone = serverTime?.timeZone ?: return
        val time = Calendar.getInstance(zone).apply { timeInMillis = (if (isFrom) from else to) ?: return }
        // The from picker gets the current end time and the to picker gets the current start time,
        // each as the limit on its own side; the other limit is null.
        open(DateTimePickerDialog(time, isFrom, if (isFrom) null else from, if (isFrom) to else null, this))
    }

    private fun execute() {
        // Any missing value (template, object, period or server time) makes the tap do nothing. An
        // empty string goes as the time preset and the orientation's value as the page format.
        val template = template ?: return
        val item = item ?: return
        presenter.showReportParams(item.id, template.id, item.name, template, from ?: return, to ?: return,
            serverTime ?: return, "", orientation.value)
    }

    /** Fills the screen in from the chosen values and keeps them in the view state. */
    private fun render() {
        // The view state is updated even with no view, so the values survive until the view is
        // created again.
        getViewStateHolder()?.apply {
            setTemplates(template); setItem(item); setOrientation(orientation)
            from?.let { setIntervalFrom(it) }; to?.let { setIntervalTo(it) }; serverTime?.let { setServerTime(it) }
        }
        // binding is lateinit and only valid while a view exists, so the widget part is skipped
        // before onCreateView.
        if (view == null) return
        val context = binding.root.context
        val zone = serverTime?.timeZone
        binding.templatesTextView.text = template?.name.orEmpty()
        binding.objectsTextView.text = item?.name.orEmpty()
        // The object label follows the template's kind: "group" for group templates, otherwise the
        // generic object label.
        binding.objectsHint.setText(if (template?.itemType == ItemType.GROUPS) R.string.group else R.string.reports_object)
        // With no server time yet the period fields stay blank, because dates are formatted in the
        // server's zone and not the device's.
        binding.fromDateTextView.text = if (zone == null) "" else from?.let { TimeFormatter.formatDate(context, it, zone) }
        binding.fromTimeTextView.text = if (zone == null) "" else from?.let { TimeFormatter.formatTime(context, it, zone) }
        binding.toDateTextView.text = if (zone == null) "" else to?.let { TimeFormatter.formatDate(context, it, zone) }
        binding.toTimeTextView.text = if (zone == null) "" else to?.let { TimeFormatter.formatTime(context, it, zone) }
        binding.orientationTextView.setText(if (orientation == Orientation.LANDSCAPE) R.string.landscape else R.string.portrait)
        // Only the template and object gate the button; execute still checks the period and server
        // time on its own.
        binding.executeButton.isEnabled = template != null && item != null
    }

    /** The tab's extras: the object is looked up (and a template of its kind chosen) by the presenter. */
    private fun applyExtras() {
        // With no template yet the extras stay pending for a later call.
        val template = template ?: return
        // A list of more than one id gets a null put in front, which marks it as a group. [5]
        // becomes a unit with id 5, and [5, 6] becomes [null, 5, 6], a group looked up by its
        // units 5 and 6.
        val ids = when (val extras = extras) {
            is ReportSettingsUiModel -> extras.also { from = it.fromInMs; to = it.toInMs }.unitIds
            is List<*> -> extras.filterIsInstance<Long>().let { if (it.size > 1) listOf(null) + it else it }
            else -> return
        }
        // Cleared before the lookup, so the same extras are never applied twice.
        extras = null
        render()
        // An empty id list matches neither branch and returns without asking the presenter.
        val target = ids.firstOrNull()?.let { ItemModel(it, "", itemType = ItemType.UNITS) }
            ?: ids.drop(1).filterNotNull().takeIf { it.isNotEmpty() }?.let {
                ItemModel(it.first(), "", itemType = ItemType.GROUPS, itemIds = it)
            } ?: return
        presenter.openTemplate(template, target)
    }

    override fun setResult(result: Any?) {
        extras = result
        // Without a view the result waits in extras until the next showReport or
        // onTemplatesLoaded.
        if (view != null) applyExtras()
    }

    override fun onTemplateSelected(template: TemplateModel?) {
        // A null pick (nothing chosen) leaves the current template as it is.
        template?.let { presenter.showTemplateDetails(it) }
    }

    override fun onItemSelected(item: ItemModel) = showSelectedItem(item)

    override fun onOrientationSelected(orientation: Orientation) {
        this.orientation = orientation
        render()
    }

    override fun onDateTimeSelected(isFrom: Boolean, timeMillis: Long) {
        if (isFrom) from = timeMillis else to = timeMillis
        render()
    }

    override fun showLoading() {
        getViewStateHolder()?.setStateReady()
        if (view == null) return
        ViewUtils.show(binding.reportProgressBar)
        binding.executeButton.isEnabled = false
    }

    override fun hideLoading() {
        getViewStateHolder()?.setStateIdle()
        if (view == null) return
        ViewUtils.gone(binding.reportProgressBar)
        render()
    }

    override fun showItemType(itemType: ItemType) {
        // A kept object that is not of the new template's kind is dropped, so a unit is never sent
        // with a group template.
        if (item?.itemType != itemType) item = null
        render()
    }

    override fun showServerTime(serverTime: ServerTime) {
        this.serverTime = serverTime
        render()
    }

    override fun showSelectedItem(item: ItemModel) {
        this.item = item
        render()
    }

    override fun showTemplate(template: TemplateModel) {
        this.template = template
        render()
    }

    /** The whole form at once: after the templates load, and again when the view comes back. */
    override fun showReport(
        template: TemplateModel?, item: ItemModel?, from: Long?, to: Long?, serverTime: ServerTime?,
        isAutoReport: Boolean, format: Orientation?
    ) {
        this.template = template
        this.item = item
        this.from = from
        this.to = to
        this.serverTime = serverTime
        format?.let { orientation = it }
        render()
        if (isAutoReport) showLoading()
        // A form without a template or server time reloads both; otherwise any pending extras are
        // applied now.
        if (template == null || serverTime == null) presenter.getServerTime(from, to) else applyExtras()
    }

    override fun showTitle(title: String) {
        binding.toolbar.title = title
    }

    override fun showError(message: String) = showToast(message)

    override fun onTemplatesLoaded() = applyExtras()

    override fun showEmptyState() {
        if (view != null) ViewUtils.show(binding.noData)
    }

    override fun hideEmptyState() {
        if (view != null) ViewUtils.gone(binding.noData)
    }
}
