package app.service

/**
 * Reports connection status and retry counters.
 */
interface ConnectionState {
    fun isConnected(): Boolean

    fun getRetryCount(): Int

    fun isReconnecting(): Boolean

    /**
     * Compare getRetryCount against this limit to decide whether to keep reconnecting.
     */
    fun getMaxRetries(): Int

    fun getConnectionStatus(): String

    fun reconnect()

    fun setOnline(state: Boolean)
}
