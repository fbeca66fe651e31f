/*
 * Nullable text forms read under the Lls format key, matched by property name.
 */
package com.jalberix.bravaro.remote.model

data class LlsFormattedValue(
    val value: String?,
    val filled: String?,
    val theft: String?,
    val custom_value: String?
)
