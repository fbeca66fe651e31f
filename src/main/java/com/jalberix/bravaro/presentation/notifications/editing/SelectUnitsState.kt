/*
 * A view state that holds nothing: apply leaves the view unchanged and saving writes nothing to
 * the bundle.
 */
package com.jalberix.bravaro.presentation.notifications.editing

import android.os.Bundle
import com.hannesdorfmann.mosby3.mvp.viewstate.RestorableViewState

class SelectUnitsState : RestorableViewState<SelectUnitsContract.ContractView> {
    /**
     * Returns this same instance even for a null bundle.
     */
    override fun restoreInstanceState(bundle: Bundle?): RestorableViewState<SelectUnitsContract.ContractView> = this

    override fun apply(view: SelectUnitsContract.ContractView?, retained: Boolean) {}

    override fun saveInstanceState(out: Bundle) {}
}
