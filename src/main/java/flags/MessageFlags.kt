/*
 * One zero-valued entry, used as both the flags and the mask.
 */
package flags

/**
 * Message filters of messages/load_interval (flags and flagsMask). ALL_MESSAGES, 0 for both,
 * filters nothing out.
 */
enum class MessageFlags(val value: Long) {
    ALL_MESSAGES(0x0)
}
