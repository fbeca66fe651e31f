/*
 * Requests a share link from the use case for a duration and unit ids. It passes a failure to the
 * view as an empty string and a success as the token's text. When ids are given, it also posts an
 * analytics event.
 */
package monitoring

import app.interactor.AnalyticsPostEvent
import app.interactor.UnitsAccessUseCase
import com.jalberix.bravaro.domain.entities.AnalyticsEvent
import am.MvpPresenter

class SharePresenter(
    private val locatorUrlCreator: UnitsAccessUseCase,
    private val analyticsPostEvent: AnalyticsPostEvent) : MvpPresenter<UnitListView>(), UnitListPresenter {


    override fun loadUnits(durationInSeconds: Long, ids: LongArray) {
        val currentUnits = durationInSeconds
        val usePresenter = locatorUrlCreator.withUnits(currentUnits, ids)
        usePresenter.let { either ->
            either.execute { result ->
                result.fold({
                    dispatchAction { view -> view.setSearchHint("") }
                }, { token ->
                    dispatchAction { view -> view.setSearchHint(token.toString()) }
                })
            }
        }
        // The event is posted as soon as the request starts, without waiting for its result.
        if (ids.isNotEmpty()) {
            // One id counts as "unit_menu", more than one as "group_menu", and an empty array
            // posts nothing.
            val event = if (ids.size == 1) "unit_menu" else "group_menu"
            analyticsPostEvent.setEvent(AnalyticsEvent(event, "type", "SHARE_LOCATION")).execute { }
        }
    }
}
