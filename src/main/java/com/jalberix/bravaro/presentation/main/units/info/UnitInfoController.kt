/*
 * Shows a unit's details as a list of collapsible sections, built from the unit model and a
 * section configuration that the presenter supplies. The presenter answers loadSections with
 * onSectionsLoaded, which stores the configuration in section. When a model comes with it,
 * prepareSection then adds, updates or removes each adapter section according to whether its type
 * is visible. onUnitUpdated and onUpdateSensorsInfo later refresh only some sections. The unit id
 * is kept in args so that restore and changeUnit reload the same unit, and a tooltip is built in
 * showTooltip but shown only from showTooltipIfNeeded.
 */
package com.jalberix.bravaro.presentation.main.units.info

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
import androidx.recyclerview.widget.RecyclerView
import com.jalberix.bravaro.R
import com.jalberix.bravaro.data.model.InfoSectionType
import com.jalberix.bravaro.domain.entities.InfoSectionItem
import com.jalberix.bravaro.domain.entities.UnitEvent
import com.jalberix.bravaro.presentation.BaseViewStateController
import com.jalberix.bravaro.presentation.main.units.UnitChangeable
import com.jalberix.bravaro.presentation.main.units.UnitController
import model.UnitModel
import com.jalberix.bravaro.presentation.settings.bralavia.InfoSectionController
import com.jalberix.bravaro.presentation.support.OnItemClickListener
import com.jalberix.bravaro.presentation.support.convertKmToMiles
import com.jalberix.bravaro.presentation.support.convertMilesToKm
import com.jalberix.bravaro.presentation.support.distanceFormat
import com.jalberix.bravaro.presentation.support.gone
import com.jalberix.bravaro.presentation.support.setVisible
import com.jalberix.bravaro.presentation.support.views.PromoView
import com.jalberix.bravaro.presentation.support.visible
import com.skydoves.balloon.Balloon
import com.skydoves.balloon.BalloonAnimation
import com.skydoves.balloon.BalloonSizeSpec
import com.skydoves.balloon.overlay.BalloonOverlayRect
import com.skydoves.balloon.showAlignTop
import kotlinx.android.synthetic.main.controller_unit_info.view.*

class UnitInfoController(unitId: Long, unitName: String?, isFromMap: Boolean = false) :
        BaseViewStateController<UnitInfoContract.ContractView, UnitInfoContract.Presenter, UnitInfoState>(),
        UnitInfoContract.ContractView, UnitChangeable {

    // Replaced by changeUnit; the args bundle holds the same id, and the load paths read it from
    // there.
    private var unitId: Long = unitId
    private var unitName = unitName
    // Kept from the last onUpdateUnit call; nothing shown here reads it.
    private var unitModel: UnitModel? = null
    // Set by showTooltip and cleared when the user dismisses the promo; showTooltipIfNeeded does
    // nothing while it is false.
    private var isNeedToShowTooltip = false
    // Built by showTooltip and displayed later; dismissPromo nulls it so a detach leaves no
    // balloon attached to an old view.
    private var promoForInfo: Balloon? = null
    // Per-type visibility and open state, looked up by InfoSectionType in every refresh method;
    // while it is empty, prepareSection removes every section type it handles.
    var section: List<InfoSectionItem> = emptyList()

    // The first listener copies a tapped row to the clipboard, and the second reports a section
    // being expanded or collapsed.
    private val sectionsAdapter: SectionsAdapter = SectionsAdapter(
            object : OnItemClickListener<Any> {
                override fun onItemClick(item: Any, v: View, position: Int) {
                    val text: String
                    val label: String
                    // A child row copies its value under its title, and a section header copies
                    // its value under its name.
                    if (item is SectionChild) {
                        text = item.value
                        label = item.title
                    } else if (item is Section) {
                        text = item.value
                        label = item.name
                    } else {
                        // Any other item type copies an empty text with an empty label.
                        text = ""
                        label = ""
                    }

                    // With no activity the clipboard is null, so nothing is copied, but the
                    // message is still shown.
                    val clipboard = activity?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
                    val clip = ClipData.newPlainText(label, text)
                    clipboard?.primaryClip = clip

                    // The message quotes the copied text, followed by the lower-cased "copied"
                    // string.
                    showMessageAlert("\"$text\" ${activity?.getString(R.string.copied)?.toLowerCase()}")
                }
            },
            { section, isOpen ->
                val sectionName = when (section.name) {
                    // Section names are matched against localized strings, so the analytics key
                    // depends on the current locale's text; an unmatched name maps to "".
                    getString(R.string.custom_fields) -> "custom_fields"
                    getString(R.string.sensors) -> "sensors"
                    getString(R.string.profile) -> "profile"
                    getString(R.string.connectivity_settings) -> "hardware"
                    getString(R.string.counters) -> "counters"
                    getString(R.string.message_params) -> "parameters"
                    getString(R.string.trailers) -> "trailers"
                    getString(R.string.drivers) -> "drivers"
                    else -> ""
                }
                // Analytics fire only when a known section is opened, not when it is closed.
                if (sectionName.isNotBlank() && isOpen) {
                    presenter.postAnalyticsSectionEvent(sectionName)
                }
                // The open state is stored even for an unmatched section, under the empty key.
                presenter.updateOpenStateSections(sectionName, isOpen)
            }
    )

    // The keys written here must match the ones the Bundle constructor and the load paths read
    // back.
    init {
        args.putLong("UnitId", unitId)
        args.putString("UnitName", unitName)
        args.putBoolean("IsFromMap", isFromMap)
    }

    // Rebuilds the controller from saved args; if "IsFromMap" is missing, getBoolean yields false,
    // the same as the primary default.
    constructor(args: Bundle) : this(args.getLong("UnitId"), args.getString("UnitName"), args.getBoolean("IsFromMap"))

    // Writing args first makes any later restore load the new unit rather than the old one.
    override fun changeUnit(unitId: Long, unitName: String) {
        args.putLong("UnitId", unitId)
        args.putString("UnitName", unitName)

        this.unitId = unitId
        this.unitName = unitName
        // The spinner hides the content until the presenter's answer reaches onSectionsLoaded or
        // onUpdateUnit.
        showProgressBar(true)
        // Old rows are dropped before the load, so no data from the previous unit stays visible.
        sectionsAdapter.sectionsItems.clear()
        presenter.loadSections(unitId)
        // Update notifications are stopped for the old unit before they are started for the new
        // one.
        presenter.disableUnitsUpdateNotification()
        presenter.receiveUnitsUpdateNotification(unitId)
    }

    override fun createPresenter(): UnitInfoContract.Presenter = component.unitInfoPresenter

    override fun createViewState() = UnitInfoState()

    // After a restore the adapter is reloaded from args, because the rows are not restored with
    // the view state.
    override fun onRestoreViewState(view: View, savedViewState: Bundle) {
        super.onRestoreViewState(view, savedViewState)
        showProgressBar(true)
        presenter.loadSections(args.getLong("UnitId"))
    }

    override fun onNewViewStateInstance() {
        showProgressBar(true)
        presenter.loadSections(args.getLong("UnitId"))
    }

    // Called when this page becomes active or inactive; with no activity the call is ignored.
    override fun update(isActive: Boolean) {
        if (activity == null) {
            return
        }

        if (isActive) {
            presenter.receiveUnitsUpdateNotification(args.getLong("UnitId"))
        } else {
            presenter.disableUnitsUpdateNotification()
        }
    }

    // The settings button opens the section configuration screen full-screen and logs that it was
    // shown.
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        val rootView = inflater.inflate(R.layout.controller_unit_info, container, false)

        val recyclerView: RecyclerView = rootView.recyclerView
        val layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = sectionsAdapter

        rootView.sectionSettings.setOnClickListener {
            showFullScreen(InfoSectionController())
            presenter.logShowInfoSectionEvent()
        }

        return rootView
    }

    override fun onAttach(view: View) {
        super.onAttach(view)
        // The presenter decides whether the tooltip is still due; the tooltip path runs through
        // showTooltip.
        presenter.checkIsNeedToShowTooltip()
    }

    override fun onDetach(view: View) {
        super.onDetach(view)
        dismissPromo()
    }

    // Also hides the scroll blocker that showTooltip made visible, so the list can scroll again.
    private fun dismissPromo() {
        promoForInfo?.dismiss()
        promoForInfo = null
        view?.findViewById<View>(R.id.scrollDisabler)?.gone()
    }

    // Requires the view to exist, since both lines force-unwrap it; the spinner and the content
    // are always shown in opposite states.
    override fun showProgressBar(show: Boolean) {
        setVisible(show, view!!.progressBar)
        setVisible(!show, view!!.content)
    }

    override fun onUpdateUnit(unitModel: UnitModel) {
        this.unitModel = unitModel
        prepareSection(unitModel)
        showProgressBar(false)
    }

    // Refreshes only counters, profile and parameters, and only the visible ones; unlike
    // prepareSection, it never removes a section.
    override fun onUnitUpdated(unitModel: UnitModel) {
        section.find { InfoSectionType.fromString(it.type) == InfoSectionType.COUNTERS }?.let {
            if (it.isVisible) {
                sectionsAdapter.updateCounters(
                        unitModel.getFormattedDistance(resources!!),
                        "${unitModel.engineHoursCounter} ${activity?.getString(R.string.h) ?: "h"}",
                        "${unitModel.gprsCounter} KB",
                        it.isOpen
                )
            }
        }

        section.find { InfoSectionType.fromString(it.type) == InfoSectionType.PROFILE }?.let {
            if (it.isVisible) {
                sectionsAdapter.updateProfile(unitModel.profileFields ?: emptyList(), it.isOpen)
            }
        }

        section.find { InfoSectionType.fromString(it.type) == InfoSectionType.PARAMETERS }?.let {
            if (it.isVisible) {
                sectionsAdapter.updateParameters(unitModel, it.isOpen)
            }
        }
    }

    // Rows are built only if a model came with the sections; the spinner is hidden and the tooltip
    // is checked either way.
    override fun onSectionsLoaded(unitModel: UnitModel?, sections: List<InfoSectionItem>) {
        section = sections
        unitModel?.let {
            prepareSection(unitModel)
            // A full notify follows prepareSection, because it may have added and removed several
            // sections.
            sectionsAdapter.notifyDataSetChanged()
        }

        showProgressBar(false)
        showTooltipIfNeeded()
    }

    // find can return null here, and a missing hardware entry in the configuration removes the
    // section, just as a hidden one does.
    override fun onHwLoaded(hw: String) {
        section.find { InfoSectionType.fromString(it.type) == InfoSectionType.HARDWARE }.let {
            if (it != null && it.isVisible) {
                sectionsAdapter.setHardwareDeviceType(hw, it.isOpen)
            } else {
                sectionsAdapter.removeHwSection()
            }
        }
    }

    // Each known section type is handled the same way: if it is visible, it is filled from the
    // model; otherwise it is removed from the adapter.
    private fun prepareSection(unitModel: UnitModel) {
        section.find { InfoSectionType.fromString(it.type) == InfoSectionType.CUSTOM_FIELDS }.let {
            if (it != null && it.isVisible) {
                // With no custom and no admin fields the section is left as it is
                if ((unitModel.adminFields.isNullOrEmpty() && unitModel.customFields.isNullOrEmpty()).not()) {
                    // Custom fields are listed first and admin fields after them; each map entry
                    // contributes its value pair, and the map keys are not used.
                    val customFields = arrayListOf<Pair<String, String>>()
                    if(unitModel.customFields.isNullOrEmpty().not()) {
                        unitModel.customFields!!.forEach {
                            customFields.add(it.value.first to it.value.second)
                        }
                    }
                    if(unitModel.adminFields.isNullOrEmpty().not()) {
                        unitModel.adminFields!!.forEach {
                            customFields.add(it.value.first to it.value.second)
                        }
                    }
                    // For example, with 2 custom and 1 admin field, the section gets 3 rows, with
                    // the admin row last.
                    sectionsAdapter.addCustomFieldSection(customFields, it.isOpen)
                }
            } else {
                sectionsAdapter.removeCustomFieldSection()
            }
        }

        section.find { InfoSectionType.fromString(it.type) == InfoSectionType.HARDWARE }.let {
            if (it != null && it.isVisible) {
                sectionsAdapter.setHwParameters(unitModel, it.isOpen)
            } else {
                sectionsAdapter.removeHwSection()
            }
        }

        section.find { InfoSectionType.fromString(it.type) == InfoSectionType.COUNTERS }.let {
            if (it != null && it.isVisible) {
                sectionsAdapter.setCounters(
                        unitModel.getFormattedDistance(resources!!),
                        "${unitModel.engineHoursCounter} ${activity?.getString(R.string.h) ?: "h"}",
                        "${unitModel.gprsCounter} KB",
                        it.isOpen
                )
            } else {
                sectionsAdapter.removeCountersSection()
            }
        }

        section.find { InfoSectionType.fromString(it.type) == InfoSectionType.PARAMETERS }.let {
            if (it != null && it.isVisible) {
                // A visible section with no parameters is left untouched, not removed, so rows
                // already in the adapter stay; trailers, profile and drivers work the same way.
                if (unitModel.parameters.isNullOrEmpty().not()) {
                    sectionsAdapter.updateParameters(unitModel, it.isOpen)
                }
            } else {
                sectionsAdapter.removeParametersSection()
            }
        }

        section.find { InfoSectionType.fromString(it.type) == InfoSectionType.TRAILERS }.let {
            if (it != null && it.isVisible) {
                // Only the first element of each trailer pair is passed to the adapter.
                if (unitModel.trailer.isNullOrEmpty().not()) {
                    sectionsAdapter.updateTrailers(unitModel.trailer!!.map { trailerItem -> trailerItem.first }, it.isOpen)
                }
            } else {
                sectionsAdapter.removeTrailerSection()
            }
        }

        section.find { InfoSectionType.fromString(it.type) == InfoSectionType.PROFILE }.let {
            if (it != null && it.isVisible) {
                if (!unitModel.profileFields.isNullOrEmpty()) {
                    sectionsAdapter.updateProfile(unitModel.profileFields, it.isOpen)
                }
            } else {
                sectionsAdapter.removeProfileSection()
            }
        }

        section.find { InfoSectionType.fromString(it.type) == InfoSectionType.DRIVERS }.let {
            if (it != null && it.isVisible) {
                if (unitModel.drivers.isNullOrEmpty().not()) {
                    sectionsAdapter.updateDrivers(unitModel.drivers!!, it.isOpen)
                }
            } else {
                sectionsAdapter.removeDriversSection()
            }
        }

        section.find { InfoSectionType.fromString(it.type) == InfoSectionType.ALTITUDE }.let {
            if (it != null && it.isVisible) {
                // A missing measure system or altitude falls back to 0; the altitude is truncated
                // to an integer before formatting.
                sectionsAdapter.setAltitude(distanceFormat(unitModel.userMeasureSystem ?: 0, unitModel.position?.altitude?.toInt()
                        ?: 0, activity!!.applicationContext))
            } else {
                sectionsAdapter.removeAltitudeSection()
            }
        }

        section.find { InfoSectionType.fromString(it.type) == InfoSectionType.SATELLITES }.let {
            if (it != null && it.isVisible) {
                // A missing position shows "0" satellites.
                sectionsAdapter.setSatellites((unitModel.position?.satellitesCount ?: 0).toString())
            } else {
                sectionsAdapter.removeSatelliteSection()
            }
        }
    }

    override fun onUpdateSensorsInfo(events: List<UnitEvent>) {
        section.find { InfoSectionType.fromString(it.type) == InfoSectionType.SENSORS }.let {
            if (it != null && it.isVisible) {
                sectionsAdapter.updateSensorsInfo(events, it.isOpen)
            } else {
                sectionsAdapter.removeSensorsSection()
            }
        }
        // Sensor rows change the content height, so the tooltip position is checked again.
        showTooltipIfNeeded()
    }

    // Codes 0 and 3 count as metric and codes 1 and 2 as imperial, both for the user's system and
    // for the unit's own system; the counter is converted only across the two groups.
    private fun UnitModel.getFormattedDistance(resources: Resources): String {
        var mileageCounter = this.mileageCounter ?: 0
        val str = StringBuilder()

        val userSystem = userMeasureSystem
        val sendSystem = measureSystem

        // Any other user code, including null, is neither metric nor imperial, so no conversion
        // happens and "mi" is printed.
        val userMetric = userSystem == 0 || userSystem == 3
        val userImperial = userSystem == 1 || userSystem == 2
        val sendData = sendSystem == 1 || sendSystem == 2
        val sendMetric = sendSystem == 0 || sendSystem == 3

        // For example, with user 1 and unit 0, km is converted to miles and printed with "mi";
        // with user 0 and unit 3, the systems differ but both are metric, so the value is printed
        // unchanged with "km".
        if (sendSystem != userSystem) {
            if (userMetric && sendData || userImperial && sendMetric) {
                mileageCounter = if (userImperial) {
                    mileageCounter.convertKmToMiles()
                } else {
                    mileageCounter.convertMilesToKm()
                }
            }
        }

        return str.append("$mileageCounter ${resources.getString(if (userMetric) R.string.km else R.string.mi)}")
                .toString()
    }

    // Only builds the balloon, without showing it; showTooltipIfNeeded shows it once the settings
    // button has been scrolled into view.
    override fun showTooltip() {
        activity?.let { context ->
            val promoView = PromoView("${getString(R.string.info_section_alert)}\n", context) {
                // Dismissing the promo tells the presenter not to show it again, then removes the
                // balloon and the scroll blocker.
                presenter.doNotShowTooltip()
                isNeedToShowTooltip = false
                dismissPromo()
            }
            promoForInfo = Balloon.Builder(context)
                    .setLayout(promoView)
                    .setWidthRatio(1.0f)
                    .setMarginLeft(context.resources.getDimension(R.dimen.margin_small).toInt())
                    .setMarginRight(context.resources.getDimension(R.dimen.margin_small).toInt())
                    .setHeight(BalloonSizeSpec.WRAP)
                    .setIsVisibleOverlay(true)
                    .setArrowColor(ContextCompat.getColor(context, R.color.gray_800))
                    .setOverlayColor(ContextCompat.getColor(context, R.color.overlay_default_dark))
                    .setOverlayShape(BalloonOverlayRect)
                    .setDismissWhenTouchOutside(false)
                    .setDismissWhenOverlayClicked(false)
                    .setBalloonAnimation(BalloonAnimation.FADE)
                    .build()
        }
        presenter.logTooltipShow()
        isNeedToShowTooltip = true
        // The scroll blocker stays visible until the balloon is placed or dismissed.
        view?.findViewById<View>(R.id.scrollDisabler)?.visible()
    }

    // Runs after sections load and after sensor updates; it needs the tooltip flag set and the
    // view present.
    private fun showTooltipIfNeeded() {
        view?.let { rootView ->
            if (!isNeedToShowTooltip) {
                // The parent controller is cast to UnitController, so this path requires that
                // parent.
                return
            }

            (parentController as UnitController).upInfoTabForTooltip()

            // Posting waits for layout, so the scroll checks use measured sizes.
            rootView.content.post {
                // A positive direction asks whether the content can still scroll down.
                if (rootView.content.canScrollVertically(130)) {
                    // The bottom is reached when scrollY equals the child height minus the
                    // viewport height; for example, with 2000 and 1200, that happens at 800.
                    rootView.content.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v, _, scrollY, _, _ ->
                        if (scrollY == v.getChildAt(0).measuredHeight - v.measuredHeight) {
                            // Removing the listener makes the balloon appear only once per scroll
                            // to the bottom.
                            rootView.content.setOnScrollChangeListener(null as NestedScrollView.OnScrollChangeListener?)
                            // If the balloon is already showing it is only moved to the button;
                            // otherwise it is shown above the button.
                            promoForInfo?.let {
                                if (it.isShowing) {
                                    promoForInfo?.update(rootView.sectionSettings)
                                } else {
                                    rootView.sectionSettings.showAlignTop(promoForInfo!!)
                                }
                            }
                            rootView.findViewById<View>(R.id.scrollDisabler)?.run {
                                gone()
                            }
                        }
                    })
                    // Scrolls to the bottom programmatically, which triggers the listener set
                    // above.
                    rootView.content.fullScroll(View.FOCUS_DOWN)
                } else {
                    // If nothing can scroll, the button is already in view, so the balloon is
                    // shown right away.
                    promoForInfo?.let {
                        if (it.isShowing) {
                            promoForInfo?.update(rootView.sectionSettings)
                        } else {
                            rootView.sectionSettings.showAlignTop(promoForInfo!!)
                        }
                    }
                    rootView.findViewById<View>(R.id.scrollDisabler)?.run {
                        gone()
                    }
                }
            }
        }
    }
}
