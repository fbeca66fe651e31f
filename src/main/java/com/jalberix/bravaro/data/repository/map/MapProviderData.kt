package com.jalberix.bravaro.data.repository.map

/** A map provider the server offers, with its key. */
data class MapProviderData(
    val name: String,
    val key: String
)
