/*
 * Presenter for the unit info screen. It runs domain use cases and passes their results to the
 * attached UnitInfoView through runOnView. loadSections fetches the unit, its state, the section
 * list and the hardware text. It also registers a reload action and an INFO_SECTIONS_UPDATE
 * subscription, which both call it again. subscribeUnitUpdates starts UNIT_UPDATE handling that
 * reloads only the unit, and refreshUnit or destroy stops that handling. The other methods post
 * analytics events, store section visibility or the tooltip flag, or show the tooltip when its use
 * case returns true.
 */
package app.unit.info

import be.EventSubscriber
import be.EventType
import app.interactor.AnalyticsPostEvent
import app.interactor.GetUnitInfo
import app.interactor.InfoSectionUpdateUseCase
import app.interactor.LegacyCutoffUseCase
import app.interactor.LoadUnitWithState
import app.interactor.ResetSessionFlag
import app.log.debug
import app.mapper.toUnitModelWithState
import appupdate.BasePresenter
import com.jalberix.bravaro.domain.entities.AnalyticsEvent

class UnitInfoPresenter(
    private val subscriber: EventSubscriber,
    private var getUnit: LoadUnitWithState,
    private var prepareUnitInfo: GetUnitInfo,
    private var analyticsPostEvent: AnalyticsPostEvent,
    private var setBralaVia: InfoSectionUpdateUseCase,
    private var isNeedToShowInfoTooltip: LegacyCutoffUseCase,
    private var setDoNotShowInfoTooltip: ResetSessionFlag
) : BasePresenter<UnitInfoView>(subscriber), UnitInfoPresenterContract {

    private var isFirstLoad: Boolean = true

    /**
     * Later reloads (and section update events) always run with forceUpdate = true.
     */
    override fun loadSections(id: Long, forceUpdate: Boolean) {
        setReloadAction { loadSections(id, true) }
        subscribe(EventType.INFO_SECTIONS_UPDATE) { loadSections(id, true) }

        // If the load fails, it is only logged and the view is not called, so the screen keeps
        // what it last showed.
        prepareUnitInfo.configure(id, forceUpdate).execute {
            it.fold(
                {
                    debug("prepare unit Failure")
                },
                { unitInfoParams ->
                    runOnView { view ->
                        view.showUnitInfo(
                            unitInfoParams.unit.toUnitModelWithState(unitInfoParams.unitState),
                            unitInfoParams.bralaVia
                        )
                        // showHardware is called only for a non-null, non-empty string. If the
                        // string is empty, any earlier hardware text stays on screen.
                        if (!unitInfoParams.unitHardware.isNullOrEmpty()) view.showHardware(unitInfoParams.unitHardware!!)
                    }
                }
            )
        }

    }

    override fun trackSectionCheck(name: String) {
        // The section name is sent as the value of the "section" parameter.
        analyticsPostEvent.setEvent(AnalyticsEvent("path_unit_check_info", "section", name)).execute { }
    }

    override fun refreshUnit() {
        // Stops unit updates started by subscribeUnitUpdates; the name does not mean a reload.
        unsubscribe(EventType.UNIT_UPDATE)
    }

    override fun trackPromoInfo() {
        analyticsPostEvent.setEvent(AnalyticsEvent("promo_info")).execute { }
    }

    override fun subscribeUnitUpdates(id: Long) {
        subscribe(EventType.UNIT_UPDATE) { fetchUnit(id) }
    }

    override fun destroy() {
        super.destroy()
        // Runs the base teardown first, then removes the UNIT_UPDATE subscription.
        refreshUnit()
    }

    override fun setSectionVisibility(type: String, visibility: Boolean) {
        // The empty callback ignores both success and failure of the visibility update.
        setBralaVia.withSectionType(type, visibility).execute { }
    }

    override fun checkTooltip() {
        isNeedToShowInfoTooltip
            .execute {
                // On failure nothing is shown. On success the tooltip appears only when the result
                // is true.
                it.fold({
                    debug("Something wrong")
                }, { isShow ->
                    runOnView { view -> if (isShow) view.showTooltip() }
                })
            }
    }

    override fun hideTooltipForever() {
        setDoNotShowInfoTooltip.execute { }
    }

    override fun trackInfoVisibility() {
        analyticsPostEvent.setEvent(AnalyticsEvent("unit_info_visibility", "source", "from_unit")).execute { }
    }

    /**
     * The result is a pair of the unit and its state, and both are mapped together into one
     * UnitModel.
     */
    private fun fetchUnit(id: Long) {
        getUnit.setUnitId(id).execute {
            it.fold(
                {
                    debug("Get unit Failure")
                },
                { unit ->
                    runOnView { view -> view.showUnit(unit.first.toUnitModelWithState(unit.second)) }
                })
        }
    }
}
