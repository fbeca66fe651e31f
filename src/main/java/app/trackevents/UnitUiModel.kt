/*
 * Holds a unit's id, name and optional trackSpeed setting for display. Value equality covers all
 * three fields.
 */
package app.trackevents

class UnitUiModel(
    val id: Long,
    val name: String,
    val trackSpeed: String?
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UnitUiModel) return false

        if (id != other.id) return false
        if (name != other.name) return false
        if (trackSpeed != other.trackSpeed) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + name.hashCode()
        // A null trackSpeed contributes 0, so it hashes consistently with equals.
        result = 31 * result + (trackSpeed?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "UnitUiModel(id=$id, name=$name, trackSpeed=$trackSpeed)"
    }
}
