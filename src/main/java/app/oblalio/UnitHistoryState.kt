package app.oblalio

import em.ViewState

/** The history tab's view state: nothing is kept, the tab loads the unit's history again. */
class UnitHistoryState : ViewState<EventsView>
