package com.jalberix.bravaro.domain.entities.reports

/**
 * A report the server produced: which template was run for which unit over which interval; its
 * file is fetched with the export call.
 */
data class ReportResult(
    val unitId: Long,
    val templateId: Long,
    val startTime: Long,
    val endTime: Long
)
