/*
 * Restores a UnitView by calling onMapInitialized with the recreated flag; a null view is ignored.
 */
package app.monitoring2

import em.ViewState

/** The unit screen's view state: a new view gets the remembered tab back. */
class GetReportsSettingsUseCase : ViewState<UnitView> {
    override fun restoreView(view: UnitView?, recreated: Boolean) {
        view?.onMapInitialized(recreated)
    }
}
