/*
 * Backs the info section screen by wrapping two use cases. Loading puts the returned items into a
 * StateFlow, and saving posts INFO_SECTIONS_UPDATE to the event observable. Each use case reports
 * through a callback whose result is folded into two branches, and state writes are launched in
 * viewModelScope.
 */
package bralavia

import androidx.lifecycle.viewModelScope
import app.interactor.GetSessionInfo
import app.interactor.InfoSectionUpdateUseCase
import com.jalberix.bravaro.domain.entities.InfoSectionItem
import be.EventObservable
import be.EventType
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class BralaViaViewModel(
    private val getBralaVia: GetSessionInfo,
    private val setBralaVia: InfoSectionUpdateUseCase,
    private val eventObservable: EventObservable,
) : BaseBralaViaViewModel() {

    /**
     * It has no replay and no buffer, so a collector that subscribes late never receives earlier
     * actions.
     */
    private val mutableActions = MutableSharedFlow<Action>()
    override val actions: SharedFlow<Action> = mutableActions.asSharedFlow()

    /**
     * Starts empty. StateFlow skips a value equal to the current one, so reloading an unchanged
     * list notifies no collector.
     */
    private val mutableBralaVia = MutableStateFlow<List<InfoSectionItem>>(emptyList())
    override val infoSectionItems: StateFlow<List<InfoSectionItem>> = mutableBralaVia.asStateFlow()

    private val mutableLoading = MutableStateFlow(false)
    /**
     * Not part of the base class, so only callers that hold the concrete type can observe it.
     */
    val loading: StateFlow<Boolean> = mutableLoading.asStateFlow()

    override fun getBralaVia() {
        getBralaVia.execute { result ->
            result.fold(
                {
                    // viewModelScope dispatches on the main thread and is cancelled when the model
                    // is cleared, so a callback that arrives after clearing changes nothing.
                    viewModelScope.launch { mutableLoading.value = true }
                },
                {
                    viewModelScope.launch {
                        mutableBralaVia.value = it
                    }
                }
            )
        }
    }

    override fun setBralaVia(infoSectionItem: InfoSectionItem) {
        setBralaVia.withInfoSection(infoSectionItem).execute { result ->
            result.fold(
                {
                    viewModelScope.launch { mutableLoading.value = true }
                },
                {
                    // On success only the event is published. The local list is not changed here,
                    // so it stays stale until getBralaVia runs again.
                    eventObservable.post(EventType.INFO_SECTIONS_UPDATE)
                }
            )
        }
    }

    interface Action {
        object Idle : Action
    }
}
