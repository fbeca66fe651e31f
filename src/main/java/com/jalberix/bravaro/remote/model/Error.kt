package com.jalberix.bravaro.remote.model

/**
 * An error the server put in a reply ({"error": code, "reason": message}). Error() stands for a
 * reply that could not be read as the expected shape.
 */
data class Error(val code: Int = 0, val message: String = "")
