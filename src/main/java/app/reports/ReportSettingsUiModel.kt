package app.reports

/**
 * Times are epoch milliseconds, and an empty unitIds list is accepted as is.
 */
data class ReportSettingsUiModel(
    val unitIds: List<Long?>,
    val fromInMs: Long,
    val toInMs: Long
)
