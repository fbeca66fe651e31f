package com.jalberix.bravaro.domain.entities

/**
 * A message the server sends to the user (the CMS messages shown in the app): id, heading, text,
 * time (epoch seconds) and whether the user has read it.
 */
data class UserMessage(
    val messageId: Int?,
    val head: String?,
    val body: String?,
    val time: Long?,
    val isRead: Boolean?,
)
