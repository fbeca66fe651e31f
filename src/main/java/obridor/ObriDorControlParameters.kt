/*
 * Holds one notification rule's trigger mode, chosen parameter and numeric bounds.
 */
package obridor

data class ObriDorControlParameters(
    val triggerInRange: Boolean,
    val selectedParameter: String,
    val lowLimit: Double,
    val highLimit: Double,
)
