/*
 * Holds already formatted strings that describe a user block for display.
 */
package app.blocking

class BlockAlertInfo(
    val userName: String,
    val serverTime: String,
    val blockDate: String,
    val alertDate: String,
    val reason: String
)
