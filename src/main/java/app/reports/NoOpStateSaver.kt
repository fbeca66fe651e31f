/*
 * Implements StateSaver for ItemsView with no state: nothing is saved, and restoring returns this
 * same instance.
 */
package app.reports

import android.os.Bundle
import em.StateSaver

class NoOpStateSaver : StateSaver<ItemsView> {
    override fun restoreState(state: Bundle?): StateSaver<ItemsView> = this
    override fun saveState(out: Bundle) {
    }

    override fun restoreView(view: ItemsView?, recreated: Boolean) {
    }
}
