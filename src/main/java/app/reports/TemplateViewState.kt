package app.reports

import android.os.Bundle
import em.StateSaver

// Keeps no state of its own; the list is reloaded instead.
class TemplateViewState : StateSaver<TemplatesView> {
    override fun saveState(out: Bundle) {
    }

    override fun restoreState(bundle: Bundle?): StateSaver<TemplatesView> {
        return this
    }

    override fun restoreView(view: TemplatesView?, recreated: Boolean) {
    }
}
