package app.unit.info

/**
 * A section of the unit's info tab (custom fields, hardware, counters, ...): its title and rows,
 * whether it is open, and an open/close request queued before its row is bound.
 */
class InfoSection(
    val key: String,
    val title: String,
    val rows: List<InfoRow>,
    var isOpen: Boolean,
    var pendingExpand: Boolean? = null,
) {
    /** The section's rows as one text, for copying. */
    val value: String
        get() = rows.joinToString("\n") { if (it.value.isEmpty()) it.title else "${it.title}: ${it.value}" }
}

/** One line of the info tab: a name and its value. */
class InfoRow(val title: String, val value: String)

/** The child rows of a section are InfoRows. */
typealias InfoSectionChild = InfoRow
