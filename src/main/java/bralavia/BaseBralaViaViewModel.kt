/*
 * Declares what the screen uses: a one-off action stream, an observable list of info section
 * items, and calls to load or save one item.
 */
package bralavia

import androidx.lifecycle.ViewModel
import com.jalberix.bravaro.domain.entities.InfoSectionItem
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

abstract class BaseBralaViaViewModel : ViewModel() {

    abstract val actions: SharedFlow<BralaViaViewModel.Action>
    abstract val infoSectionItems: StateFlow<List<InfoSectionItem>>
    abstract fun getBralaVia()
    abstract fun setBralaVia(infoSectionItem: InfoSectionItem)
}
