package app.reports

import android.os.Bundle
import state.StateSaver

/**
 * Every callback is empty, so nothing is saved or restored for an ItemsView.
 */
class NoOpStateSaver : StateSaver<ItemsView> {
    override fun fromBundle(bundle: Bundle?): StateSaver<ItemsView> = this
    override fun saveState(out: Bundle) {
    }

    override fun bindState(item: ItemsView?, restored: Boolean) {
    }
}
