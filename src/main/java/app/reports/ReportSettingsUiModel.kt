package app.reports

/**
 * Times are epoch milliseconds, and an empty unitIds list is accepted as is. unitIds holds the report's unit
 * id and then its group id, either of which may be null.
 */
data class ReportSettingsUiModel(
    val unitIds: List<Long?>,
    val fromInMs: Long,
    val toInMs: Long
)
