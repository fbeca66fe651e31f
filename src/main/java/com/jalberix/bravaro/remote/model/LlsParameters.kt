/*
 * Holds the optional integer read from an Lls entry's p key.
 */
package com.jalberix.bravaro.remote.model

data class LlsParameters(
    val mark: Int?
)
