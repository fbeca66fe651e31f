/*
 * Loads units through the use case, sorts them and pushes them to the view, switching the progress
 * bar around each load. Reloads happen on every view start and on CONNECTIVITY_RESTORED, but only
 * after subscribeToEvents has stored the resume action. A unit click opens the unit setup screen,
 * and onUpdateLater records a screen view.
 */
package app.obnenex

import appupdate.BasePresenter
import appupdate.Navigator
import be.EventSubscriber
import be.EventType
import app.interactor.TrackScreenView
import app.mapper.toSortedUnitModels
import model.UnitModel
import app.video.usecase.GetUnitsWithVideoUseCase

class ObneNexPresenterImpl(
    private val searchVideoUnits: GetUnitsWithVideoUseCase,
    subscriber: EventSubscriber,
    private val appNavigator: Navigator,
    private val analyticsTrackScreen: TrackScreenView
) : BasePresenter<ObneNexView>(subscriber), ObneNexPresenter {

    override fun loadUnits(showProgress: Boolean) {
        // Progress is shown only on request, and both outcomes below turn it off.
        if (showProgress) runOnView { it.showProgress(true) }
        // On failure, the progress bar is hidden and no error is shown. On success, the units are
        // sorted before display.
        searchVideoUnits.execute { either ->
            either.fold(
                { runOnView { it.showProgress(false) } },
                { units ->
                    runOnView { view ->
                        view.showUnits(units.toSortedUnitModels())
                        // Hides progress only after the list has been handed over.
                        view.showProgress(false)
                    }
                }
            )
        }
    }

    override fun subscribeToEvents() {
        // Stores the reload without running it, and onViewStarted runs it.
        subscribeOnResume { loadUnits(true) }
        subscribe(EventType.CONNECTIVITY_RESTORED) { loadUnits(true) }
    }

    /**
     * A no-op until subscribeToEvents, so view starts before that reload nothing.
     */
    private var onResume: () -> Unit = {}

    /**
     * Keeps one action, so a later call replaces the earlier one.
     */
    private fun subscribeOnResume(action: () -> Unit) {
        onResume = action
    }

    /** Each time the list is shown again (attached to the window). */
    override fun onViewStarted() {
        super.onViewStarted()
        onResume()
    }

    override fun onUnitClick(unit: UnitModel) {
        // Every unit opens setup with its id, its name, false and the model itself.
        when {
            else -> appNavigator.openUnitSetup(
                unit.id,
                unit.name,
                false,
                unit
            )
        }
    }

    /**
     * Only records the "path_video" screen name and ignores the result.
     */
    override fun onUpdateLater() {
        analyticsTrackScreen
            .setScreenName("path_video")
            .execute { }

    }
}
