/*
 * Holds the UI state for choosing a parameter of a notification template's units.
 * setNotificationTemplate must come before a Load event. Loading collects unit ids from the
 * template's targets and fetches their recent parameters. On success it publishes the parameter
 * names with the template's stored parameter preselected. Filter narrows the shown names by a
 * case-insensitive substring match against the last loaded list. reset clears both the state and
 * the template.
 */
package ui.parameters

import androidx.lifecycle.ViewModel
import app.interactor.GetRecentParameters
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import obridor.ObriDorJson
import ui.NotificationTemplate2

class ParametersViewModel(private val loadParametersMessages: GetRecentParameters) :
    ViewModel() {

    private var notificationTemplate: NotificationTemplate2? = null
    private val mutableState = MutableStateFlow(ItemParameterUiState())
    val state: StateFlow<ItemParameterUiState>

    /**
     * The full list from the last successful load, which filtering always starts from.
     */
    private val parameterNames =
        MutableStateFlow(listOf<String>())

    init {
        state = mutableState.asStateFlow()
    }

    fun reset() {
        mutableState.value = ItemParameterUiState()
        notificationTemplate = null
    }

    fun setNotificationTemplate(notificationTemplate: NotificationTemplate2) {
        this.notificationTemplate = notificationTemplate
    }

    fun onUiEvent(uiEvent: ParametersUiEvent) {
        when (uiEvent) {
            ParametersUiEvent.Load -> loadParameters()
            is ParametersUiEvent.Filter -> {
                filterParameters(uiEvent.query)
            }
        }
    }

    private fun applyParameters(parameters: List<String>) {
        // Without a template a loaded result is dropped, and isLoading stays true.
        val template = notificationTemplate ?: return
        val selectedParameter = ObriDorJson.fromJson(template.json).selectedParameter
        // Preselect the parameter stored in the template if it is among the loaded ones
        val selectedName = parameters.firstOrNull { it == selectedParameter } ?: ""
        // The unfiltered list is kept here, so a later filter never searches an already filtered
        // list.
        parameterNames.value = parameters
        mutableState.value = mutableState.value.copy(
            parameters = parameters,
            query = "",
            selectedName = selectedName,
            isLoading = false
        )
    }

    private fun loadParameters() {
        mutableState.value = mutableState.value.copy(isLoading = true)

        val units = mutableListOf<Long>()
        // A group target adds all its unit ids and any other target adds its own id; duplicates
        // are kept. A null template or null targets sends an empty list.
        notificationTemplate?.let { template ->
            template.targets?.forEach { target ->
                if (target.isGroup) {
                    units.addAll(target.unitsIds)
                } else {
                    units.add(target.id)
                }
            }
        }

        loadParametersMessages.setUnitIds(units).execute { result ->
            result.fold({
                // On failure only the loading flag is cleared, and the parameters shown before
                // stay as they were.
                mutableState.value = mutableState.value.copy(isLoading = false)
            }, {
                applyParameters(it.keys.toList())
            })
        }
    }

    private fun filterParameters(query: String) {
        mutableState.value = mutableState.value.copy(query = query)

        // Example: the query "TEMP" keeps "Temperature". An empty query restores the full list.
        // selectedName is never changed here.
        val filteredParameters = if (query.isNotEmpty()) {
            parameterNames.value.filter { it.lowercase().contains(query.lowercase()) }
        } else {
            parameterNames.value
        }

        val selectedParameterNames = filteredParameters
        mutableState.value = mutableState.value.copy(
            parameters = selectedParameterNames
        )
    }
}
