/*
 * Shows the information page for one unit as a list of collapsible sections, where the presenter's
 * section settings decide which sections appear and whether each starts open. The presenter calls
 * showUnitInfo for a full build through bindSections, and showUnit for live updates that touch
 * only counters, profile, parameters, drivers and sensors. The unit id and name are kept both in
 * fields and in the args bundle, and most reloads read the id back from args. A one-time tooltip
 * is built in showTooltip but only placed later by updateBalloonPosition, after the content has
 * been scrolled to its end; meanwhile scrollDisabler stays visible.
 */
package app.unit.info

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.res.Resources
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import app.address2.PromoView
import appupdate.BaseFragment2
import com.jalberix.bravaro.data.model.InfoSectionType
import com.jalberix.bravaro.domain.entities.InfoSectionItem
import com.skydoves.balloon.Balloon
import bralavia.InfoSectionController
import model.UnitModel
import online.iotplatform.iotsolution.R
import com.skydoves.balloon.BalloonAnimation
import com.skydoves.balloon.overlay.BalloonOverlayEmpty
import com.jalberix.bravaro.presentation.MainActivity
import com.jalberix.bravaro.databinding.ControllerUnitInfoBinding as FragmentUnitInfoBinding
import app.monitoring2.HistoryScrollCallbacks
import app.monitoring2.UnitController
import common.ItemClickListener
import utils.SpanFormatter
import utils.ViewUtils

class UnitInfoFragment: BaseFragment2<UnitInfoView, UnitInfoPresenterContract, UnitInfoViewState>,
    UnitInfoView,
    HistoryScrollCallbacks {

    private var unitId: Long
    private var unitName: String?
    private var infoBalloon: Balloon? = null
    /**
     * True from showTooltip until the tooltip's close button is pressed; while true, each data
     * update scrolls the content down and places the balloon again.
     */
    private var alertShown = false
    /**
     * Section settings from the latest showUnitInfo; each show method looks up the first entry of
     * a type here, and a type that has no entry is treated as hidden.
     */
    private var sections = emptyList<InfoSectionItem>()

    /**
     * Rebuilds the fragment from a saved bundle, using the same three keys that the other
     * constructor writes.
     */
    constructor(args: Bundle) : this(
        unitId = args.getLong("UnitId"),
        unitName = args.getString("UnitName"),
        isFromMap = args.getBoolean("IsFromMap")
    )

    /**
     * The init block has already created the adapter before this body runs; the body only mirrors
     * the values into args so that the bundle constructor can restore them.
     */
    constructor(
        unitId: Long,
        unitName: String?,
        isFromMap: Boolean
    ){
        this.unitId = unitId
        this.unitName = unitName
        this.args.putLong(
            "UnitId",
            unitId
        )
        this.args.putString(
            "UnitName",
            unitName
        )
        this.args.putBoolean(
            "IsFromMap",
            isFromMap
        )
    }

    /**
     * Switches the page to another unit: args and fields are updated first, old rows are cleared,
     * then the presenter loads, refreshes and subscribes for the new id.
     */
    override fun setUnit(unitId: Long, unitName: String?) {
        args.putLong("UnitId", unitId)
        args.putString("UnitName", unitName)
        this.unitId = unitId
        this.unitName = unitName
        showProgress(true)
        adapter.items.clear()
        presenter.loadUnit(unitId)
        presenter.refreshUnit()
        presenter.subscribeUnitUpdates(unitId)
    }

    private lateinit var binding: FragmentUnitInfoBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup,
        savedViewState: Bundle?
    ): View {
        binding = FragmentUnitInfoBinding.inflate(
            inflater,
            container,
            false
        )
        // The adapter field is created in init, so it exists before any view is made and keeps its
        // items across view recreation.
        binding.recyclerView.apply {
            this.layoutManager = LinearLayoutManager(this.context)
            this.adapter = this@UnitInfoFragment.adapter
        }
        // Opens the section settings screen only when hosted by MainActivity, but the presenter is
        // told it was opened either way.
        binding.sectionSettings.setOnClickListener {
            (activity as? MainActivity)?.showController(InfoSectionController(), true)
            presenter.onSettingsOpened()
        }
        return binding.root
    }

    /**
     * Clears the reference so the next showTooltip builds a new balloon; binding is touched only
     * while a view exists because it is assigned in onCreateView.
     */
    private fun dismissInfoBalloon() {
        infoBalloon?.dismiss()
        infoBalloon = null
        if (view != null) {
            ViewUtils.hide(binding.scrollDisabler)
        }
    }

    /**
     * The presenter is obtained from the view state instead of being constructed here.
     */
    override fun createPresenter(): UnitInfoPresenterContract = viewState.getUnitInfoPresenter()

    override fun createViewState(): UnitInfoViewState = UnitInfoViewState()

    override fun onViewDestroyed(view: View) {
        super.onViewDestroyed(view)
        dismissInfoBalloon()
    }

    override fun onAttach(view: View) {
        super.onAttach(view)
        presenter.onViewAttached()
    }

    /**
     * Each new view starts with the spinner and a load of the id stored in args, which setUnit
     * keeps current.
     */
    override fun onViewCreated(view: View) {
        super.onViewCreated(view)
        showProgress(true)
        presenter.loadUnit(args.getLong("UnitId"))
    }

    fun reloadUnit() {
        showProgress(true)
        presenter.loadUnit(args.getLong("UnitId"))
    }

    /**
     * Stores the section settings before binding, because bindSections and later showUnit calls
     * read this.sections to decide what to show.
     */
    override fun showUnitInfo(unitModel: UnitModel, sections: List<InfoSectionItem>) {
        this.sections = sections
        unitModel?.let{
            bindSections(unitModel)
            adapter.submitItems(
                emptyList()
            )
        }
        showProgress(false)
        updateBalloonPosition()
    }

    /**
     * Partial refresh for live data: counters use updateCounters rather than setCounters, and
     * sections not handled here (custom fields, trailers, altitude, satellites, hardware) stay as
     * the last full bind left them.
     */
    override fun showUnit(unitModel: UnitModel) {
        sections.firstOrNull {
            InfoSectionType.fromString(it.type) == InfoSectionType.COUNTERS
        }.let {
            if (it != null && it.isVisible) {
                val counterMileage = formatMileage(unitModel, resources!!)
                adapter.updateCounters(
                    counterMileage,
                    "${unitModel.engineHoursCounter} ${activity?.getString(R.string.h) ?: "h"}",
                    "${unitModel.gprsCounter} KB",
                    it.isOpen
                )
            }
        }

        sections.firstOrNull {
            InfoSectionType.fromString(it.type) == InfoSectionType.PROFILE
        }.let {
            if (it != null && it.isVisible) {
                adapter.setProfile(
                    unitModel.profileFields ?: emptyList(),
                    it.isOpen
                )
            }
        }

        sections.firstOrNull {
            InfoSectionType.fromString(it.type) == InfoSectionType.PARAMETERS
        }.let {
            if (it != null && it.isVisible) {
                // Unlike bindSections, parameters are passed on here even when the unit has none.
                adapter.setParameters(unitModel, it.isOpen)
            }
        }

        sections.firstOrNull {
            InfoSectionType.fromString(it.type) == InfoSectionType.DRIVERS
        }.let {
            if (it != null && it.isVisible) {
                if (!unitModel.attachedDrivers.isNullOrEmpty()) {
                    adapter.setDrivers(unitModel.attachedDrivers!!, it.isOpen)
                } else {
                    adapter.removeDrivers()
                }
            } else {
                adapter.removeDrivers()
            }
        }

        sections.firstOrNull {
            InfoSectionType.fromString(it.type) == InfoSectionType.SENSORS
        }.let {
            if (it != null && it.isVisible) {
                // When state or its sensors are null the sensors section is left unchanged instead
                // of removed.
                unitModel.state?.sensors?.let { sensors -> adapter.setSensors(sensors, it.isOpen) }
            } else {
                adapter.removeSensors()
            }
        }
        updateBalloonPosition()
    }

    /**
     * Builds every section from a full model; each block adds the section when its setting is
     * visible and removes it otherwise.
     */
    private fun bindSections(unitModel: UnitModel) {
        sections.firstOrNull {
            InfoSectionType.fromString(it.type) == InfoSectionType.CUSTOM_FIELDS
        }.let {
            if (it != null && it.isVisible) {
                // When the section is visible but both maps are empty or null, neither set nor
                // remove is called, so earlier rows stay.
                if (!unitModel.adminFields.isNullOrEmpty() || !unitModel.customFields.isNullOrEmpty()) {
                    // Custom fields go first, admin fields after them
                    val fields = mutableListOf<Pair<String, String>>()
                    if (!unitModel.customFields.isNullOrEmpty()) {
                        for (field in unitModel.customFields!!.entries) {
                            // Only each entry's value is used: its first becomes the row title and
                            // its second the row value; the map keys are dropped.
                            fields.add(Pair(field.value.first, field.value.second))
                        }
                    }
                    if (!unitModel.adminFields.isNullOrEmpty()) {
                        for (field in unitModel.adminFields!!.entries) {
                            fields.add(Pair(field.value.first, field.value.second))
                        }
                    }
                    adapter.setCustomFields(fields, it.isOpen)
                }
            } else {
                adapter.removeCustomFields()
            }
        }

        sections.firstOrNull {
            InfoSectionType.fromString(it.type) == InfoSectionType.HARDWARE
        }.let {
            if (it != null && it.isVisible) {
                adapter.setHardware(
                    unitModel,
                    it.isOpen
                )
            } else {
                adapter.removeHardware()
            }
        }

        sections.firstOrNull {
            InfoSectionType.fromString(it.type) == InfoSectionType.COUNTERS
        }.let {
            if (it != null && it.isVisible) {
                val counterMileage = formatMileage(unitModel, resources!!)
                adapter.setCounters(
                    counterMileage,
                    "${unitModel.engineHoursCounter} ${activity?.getString(R.string.h) ?: "h"}",
                    "${unitModel.gprsCounter} KB",
                    it.isOpen
                )
            } else {
                adapter.removeCounters()
            }
        }

        sections.firstOrNull {
            InfoSectionType.fromString(it.type) == InfoSectionType.PARAMETERS
        }.let {
            if (it != null && it.isVisible) {
                // As with custom fields, a visible section with no parameters is neither set nor
                // removed.
                if (!unitModel.parameters.isNullOrEmpty()) {
                    adapter.setParameters(
                        unitModel,
                        it.isOpen
                    )
                }
            } else {
                adapter.removeParameters()
            }
        }

        sections.firstOrNull {
            InfoSectionType.fromString(it.type) == InfoSectionType.TRAILERS
        }.let {
            if (it != null && it.isVisible) {
                if (!unitModel.trailer.isNullOrEmpty()) {
                    // Only the first element of each trailer pair is shown.
                    adapter.setTrailers(unitModel.trailer!!.map { item-> item.first }, it.isOpen)
                }
            } else {
                adapter.removeTrailers()
            }
        }

        sections.firstOrNull {
            InfoSectionType.fromString(it.type) == InfoSectionType.PROFILE
        }.let {
            if (it != null && it.isVisible) {
                if (!unitModel.profileFields.isNullOrEmpty()) {
                    adapter.setProfile(
                        unitModel.profileFields,
                        it.isOpen
                    )
                }
            } else {
                adapter.removeProfile()
            }
        }

        sections.firstOrNull {
            InfoSectionType.fromString(it.type) == InfoSectionType.DRIVERS
        }.let {
            if (it != null && it.isVisible) {
                if (!unitModel.attachedDrivers.isNullOrEmpty()) {
                    adapter.setDrivers(
                        unitModel.attachedDrivers!!,
                        it.isOpen
                    )
                } else {
                    adapter.removeDrivers()
                }
            } else {
                adapter.removeDrivers()
            }
        }

        sections.firstOrNull {
            InfoSectionType.fromString(it.type) == InfoSectionType.ALTITUDE
        }.let {
            if (it != null && it.isVisible) {
                // Missing values fall back to 0 for both the measure system and the altitude, so a
                // unit with no location shows an altitude of 0.
                adapter.setAltitude(SpanFormatter.formatAltitude(
                    unitModel.userMeasureSystem ?: 0,
                    unitModel.location?.altitude?.toInt() ?: 0,
                    activity!!.applicationContext
                ))
            } else {
                adapter.removeAltitude()
            }
        }

        sections.firstOrNull {
            InfoSectionType.fromString(it.type) == InfoSectionType.SATELLITES
        }.let {
            if (it != null && it.isVisible) {
                // A missing location or satellite count is shown as "0".
                adapter.setSatellites(unitModel.location?.satellites?.toString() ?: "0")
            } else {
                adapter.removeSatellites()
            }
        }

        sections.firstOrNull {
            InfoSectionType.fromString(it.type) == InfoSectionType.SENSORS
        }.let {
            if (it != null && it.isVisible) {
                unitModel.state?.sensors?.let { sensors-> adapter.setSensors(sensors, it.isOpen) }
            } else {
                adapter.removeSensors()
            }
        }
    }

    /**
     * Runs after each data update while the tooltip is pending: it opens the parent sheet if it is
     * a UnitController and checks scrolling in a post call, so it runs after the new rows have
     * been laid out.
     */
    private fun updateBalloonPosition(){
        if (view == null)
            return
        if (alertShown){
            (parentController as? UnitController)?.expandSheetIfClosed()
            val scrollView = binding.content
            scrollView.post {
                checkScrollable(scrollView)
            }
        }
    }

    // Shows the tooltip at the section settings once the content can't scroll further down
    private fun checkScrollable(scrollView: NestedScrollView) {
        // A positive direction asks whether the content can still scroll down; 130 is the value of
        // View.FOCUS_DOWN, also passed to fullScroll below.
        if (scrollView.canScrollVertically(130)) {
            // The listener waits for the bottom: with a 2000 px child in an 800 px view, it acts
            // when scrollY reaches 1200.
            scrollView.setOnScrollChangeListener { v: NestedScrollView, _: Int, scrollY: Int, _: Int, _: Int ->
                val child: View = v.getChildAt(0)
                if (scrollY == (child.measuredHeight - v.measuredHeight)) {
                    // Removing the listener first makes the balloon placement happen once per
                    // scroll-to-bottom rather than on every later scroll.
                    scrollView.setOnScrollChangeListener(null as NestedScrollView.OnScrollChangeListener?)
                    // An open balloon is only moved to the settings button; a closed one is shown
                    // above it.
                    infoBalloon?.let { balloon ->
                        if (balloon.isShowing) {
                            infoBalloon?.update(binding.sectionSettings)
                        } else {
                            balloon.showAlignTop(binding.sectionSettings)
                        }
                    }
                    ViewUtils.hide(binding.scrollDisabler)
                }
            }
            // Starts the scroll that will eventually satisfy the listener above.
            scrollView.fullScroll(130)
        } else {
            // Content that already fits needs no scroll, so the balloon is placed at once.
            infoBalloon?.let { balloon ->
                if (balloon.isShowing) {
                    infoBalloon?.update(binding.sectionSettings)
                } else {
                    balloon.showAlignTop(binding.sectionSettings)
                }
            }
            ViewUtils.hide(binding.scrollDisabler)
        }
    }

    /**
     * Measure systems 0 and 3 are handled as metric and 1 and 2 as imperial; the raw counter is
     * converted only when the unit's and the user's systems differ and fall into different groups.
     * For example unit system 0 with user system 3 differ but are both metric, so 100 stays "100
     * km".
     */
    private fun formatMileage(unitModel: UnitModel, resources: Resources): String {
        val isMetricUnitRequired = unitModel.userMeasureSystem == 0 ||
                unitModel.userMeasureSystem == 3
        val isImperialUnitRequired = unitModel.userMeasureSystem == 1 ||
                unitModel.userMeasureSystem == 2
        val isImperialUnit = unitModel.measureSystem == 1 ||
                unitModel.measureSystem == 2
        val isMetricUnit = unitModel.measureSystem == 0 ||
                unitModel.measureSystem == 3
        var mileage = unitModel.mileageCounter ?: 0L
        // When the unit's system is metric, kmToMiles is applied, otherwise milesToKm, and the
        // result is rounded to the nearest whole number.
        if (unitModel.measureSystem != unitModel.userMeasureSystem &&
            (isMetricUnitRequired && isImperialUnit ||
                    isMetricUnit && isImperialUnitRequired)) {
            if (isMetricUnit)
                mileage = Math.round(SpanFormatter.kmToMiles(mileage.toDouble()))
            else
                mileage = Math.round(SpanFormatter.milesToKm(mileage.toDouble()))
        }
        // The label follows the user's system only; a user system outside 0 and 3, null included,
        // gets "mi".
        return "$mileage ${resources.getString(if (isMetricUnitRequired)
            R.string.km else
                R.string.mi)}"
    }

    private val adapter: InfoSectionAdapter

    /**
     * Does nothing without a view, since binding is valid only between onCreateView and view
     * destruction; the spinner and the content are always shown in opposite states.
     */
    fun showProgress(show: Boolean) {
        if (view == null)
            return
        ViewUtils.setVisible(show, binding.progressBar)
        ViewUtils.setVisible(!show, binding.content)
    }

    /**
     * Hardware text can arrive separately from the model; it is applied only while the hardware
     * section is visible, otherwise the section is removed.
     */
    override fun showHardware(hw: String) {
        sections.firstOrNull {
            InfoSectionType.fromString(it.type) == InfoSectionType.HARDWARE
        }.let {
            if (it != null && it.isVisible) {
                adapter.updateHardware(hw, it.isOpen)
            } else {
                adapter.removeHardware()
            }
        }
    }

    /**
     * Selected means the page is current, so live updates are subscribed; otherwise the presenter
     * is asked to refresh. Nothing happens without an activity.
     */
    override fun setInBackground(selected: Boolean) {
        if (activity != null){
            when {
                selected -> {
                    presenter.subscribeUnitUpdates(args.getLong("UnitId"))
                }
                else -> {
                    presenter.refreshUnit()
                }
            }
        }
    }

    /**
     * Builds the balloon but does not display it; display waits for the next updateBalloonPosition
     * after data arrives. The presenter is notified, the flag is set and scrolling is blocked even
     * when no activity is available to build the balloon.
     */
    override fun showTooltip() {
        if (view == null)
            return
        activity?.let { context ->
            infoBalloon = Balloon.Builder(context)
                .setLayout(
                    PromoView(
                        message = "${getStringOrEmpty(
                            R.string.info_section_alert
                        )}\n",
                        context = context,
                        onClose = {
                            presenter.hideTooltipForever()
                            alertShown = false
                            dismissInfoBalloon()
                        }
                    )
                ).setWidthRatio(1.0f)
                .setMarginLeft(
                    context.resources.getDimension(
                        R.dimen.margin_small
                    ).toInt()
                ).setMarginRight(
                    context.resources.getDimension(
                        R.dimen.margin_small
                    ).toInt()
                ).setHeight(
                    Int.MIN_VALUE
                ).setIsVisibleOverlay(
                    true
                ).setBackgroundColor(
                    ContextCompat.getColor(
                        context,
                        R.color.gray_800
                    )
                ).setOverlayColor(
                    ContextCompat.getColor(
                        context,
                        R.color.overlay_default_dark
                    )
                ).setOverlayShape(BalloonOverlayEmpty)
                .setDismissWhenTouchOutside(false)
                .setDismissWhenOverlayClicked(false)
                .setBalloonAnimation(BalloonAnimation.FADE)
                .build()
        }
        // scrollDisabler stays visible until checkScrollable places the balloon or the balloon is
        // dismissed.
        presenter.onTooltipShown()
        alertShown = true
        ViewUtils.show(binding.scrollDisabler)
    }

    /**
     * Runs before either constructor body; the callbacks below use presenter and activity only
     * when they fire, after the view exists.
     */
    init {
        adapter = InfoSectionAdapter(
            onItemClickListener = object : ItemClickListener<Any> {
                // Copies the value of a row or section to the clipboard with its title as the
                // label; any other item type copies empty text and label.
                override fun onItemClick(item: Any, v: View, position: Int) {
                    var data = ""
                    var label = ""
                    when (item) {
                        is InfoRow -> {
                            data = item.value
                            label = item.title
                        }
                        is InfoSection -> {
                            data = item.value
                            label = item.title
                        }
                    }
                    (activity?.getSystemService(
                        Context.CLIPBOARD_SERVICE
                    ) as ClipboardManager?)?.setPrimaryClip(
                        ClipData.newPlainText(
                            label,
                            data
                        )
                    )
                    // The toast shows the copied value in quotes followed by the lowercased word
                    // from R.string.copied.
                    showToast("\"$data\" ${activity?.getString(R.string.copied)?.lowercase()}")
                }
            },
            changeSectionDisplayAction = { section, isOpen ->
                val sectionKey = when (section.title) {
                    // Sections are matched by their displayed title, so a title that differs from
                    // these string resources falls to the empty key.
                    getStringOrEmpty(R.string.custom_fields)-> "custom_fields"
                    getStringOrEmpty(R.string.sensors)-> "sensors"
                    getStringOrEmpty(R.string.profile)-> "profile"
                    getStringOrEmpty(R.string.connectivity_settings)-> "hardware"
                    getStringOrEmpty(R.string.counters)-> "counters"
                    getStringOrEmpty(R.string.message_params)-> "parameters"
                    getStringOrEmpty(R.string.trailers)-> "trailers"
                    getStringOrEmpty(R.string.drivers)-> "drivers"
                    else-> ""
                }
                if (!sectionKey.isBlank() && isOpen)
                    presenter.trackSectionCheck(sectionKey)
                presenter.setSectionVisibility(
                    sectionKey,
                    visibility = isOpen
                )
            }
        )
    }
}
