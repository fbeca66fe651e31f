package ui.dashboard.units

import em.ViewState

/** The view state of the units list: the list keeps its state and units in its own saved view state. */
class UnitsFragmentPresenter : ViewState<UnitsView>
