/*
 * Carries three integer speed values, filled in by fromJson from a parameters JSON string.
 */
package speedcontrol

data class SpeedControlParameters(
    val speedLimit: Int,
    val lowerSpeedLimit: Int,
    val upperSpeedLimit: Int
)
