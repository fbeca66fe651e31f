/*
 * State and events of the parameter picker's view model.
 */
package ui.parameters

/**
 * The message parameter picker's state: the parameters shown (after the search query), the one
 * picked (selectedName, empty for none) and whether they are being loaded.
 */
data class ItemParameterUiState(
    val parameters: List<String> = emptyList(),
    val query: String = "",
    val selectedName: String = "",
    val isLoading: Boolean = false,
) {
    /**
     * The same value as selectedName under a second name.
     */
    val selected: String get() = selectedName
}

sealed interface ParametersUiEvent {
    /** Load the recent message parameters of the template's units. */
    object Load : ParametersUiEvent

    /**
     * Carries the whole query as typed, not only the last character.
     */
    data class Filter(val query: String) : ParametersUiEvent
}
