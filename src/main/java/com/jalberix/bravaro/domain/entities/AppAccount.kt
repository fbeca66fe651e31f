package com.jalberix.bravaro.domain.entities

/**
 * A saved account of the app: the account name, its type, the server address it logs in to and
 * its token.
 */
data class AppAccount(
    val name: String,
    val type: String,
    val sdkUrl: String,
    val token: String
)
