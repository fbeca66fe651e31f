/*
 * Keeps the notification history on the device and serves it to a set of use cases.
 * NotificationMessages is the shared part: it takes the session id and user id from
 * UserPreferences, pulls fired events from UnitDataSource and writes new ones through
 * NotificationDao. It reads through NotificationRepository and turns rows into domain messages,
 * naming units from a cached map. Each use case stores parameters through a chaining call that
 * returns the same instance, so that call comes before execute, and its values stay for later
 * executes. Every query is scoped by userId and accountId.
 */
package oe

import app.error.Error
import app.notification.NotificationRepository
import app.notification3.NotificationDao
import app.notification3.toEntity
import app.service.UserPreferences
import com.jalberix.bravaro.data.repository.notification.NotificationMessageData
import com.jalberix.bravaro.domain.entities.Item
import com.jalberix.bravaro.domain.entities.NotificationMessage
import config.ClientInfo
import datasource.UnitDataSource
import util.result.Either
import util.result.UseCase
import util.result.right

/**
 * The notification history of the user on this app (the client id's hash, as the push path keeps
 * it): the messages kept on the device, the ones the server has fired since its last answer
 * (avl_evts) brought in, and each message's unit named from the server's unit list.
 */
class NotificationMessages(
    private val repository: NotificationRepository,
    private val notificationDao: NotificationDao,
    private val units: UnitDataSource,
    private val preferences: UserPreferences,
) {
    /**
     * Read from the preferences on each access, so a user switch is seen without a new instance; 0
     * when no user id was stored.
     */
    val userId: Long get() = preferences.getUserId()
    /**
     * Computed the same way as in GetUnreadNotificationsUseCase, so both read the same rows.
     */
    val accountId: Int get() = ClientInfo.clientId.hashCode()

    /**
     * Null until loadUnits gets the list; once set, this class never refreshes it, so a unit added
     * later shows without a name while the instance lives.
     */
    private var unitsById: Map<Long, Item>? = null

    /**
     * Keeps the notification messages the server has given since it was last asked; a message
     * already kept (same time, unit and name) is not kept twice. Returns the new ones.
     */
    fun fetchNew(): List<NotificationMessageData> {
        // Without a session id nothing is asked and nothing is stored.
        val sid = preferences.getSessionId() ?: return emptyList()
        // Read once so the dedup query and every built message use the same user.
        val userId = userId
        // Only time, unit id and name form the key, so a fetched message differing from a kept one
        // only in text or position is dropped; e.g. kept (1000, 42, "Speed") hides a fetched
        // (1000, 42, "Speed") with other text.
        val kept = repository.findNotifications(userId, accountId, null)
            .map { Triple(it.time, it.unitId, it.notificationName) }.toSet()
        // A notification with no time is skipped because time is part of the key; a missing unit
        // id becomes 0. An exception from fetchEvents is not caught here and leaves fetchNew.
        val fresh = units.fetchEvents(emptyMap(), sid).notifications.mapNotNull { n ->
            val time = n.time ?: return@mapNotNull null
            // Values the event does not carry are fixed: empty type, no formatted time, serverHash
            // 0.
            NotificationMessageData(
                type = "",
                userId = userId,
                unitId = n.unitId ?: 0L,
                text = n.text ?: "",
                notificationName = n.notificationName ?: "",
                time = time,
                formattedTime = null,
                latitude = n.latitude,
                longitude = n.longitude,
                serverHash = 0
            )
        }.filter { Triple(it.time, it.unitId, it.notificationName) !in kept }
        // Kept under this app's account, as the push path keeps them (the repository's insert
        // leaves the account out).
        if (fresh.isNotEmpty()) notificationDao.insertAll(fresh.map { it.toEntity().copy(accountId = accountId) })
        return fresh
    }

    /** The kept messages, newest first; "" gives those of every name. */
    fun load(notificationName: String): List<NotificationMessageData> =
        if (notificationName.isEmpty()) {
            repository.findNotifications(userId, accountId, null)
        } else {
            // Page 0 with Int.MAX_VALUE as its size asks findByName for every message of the name
            // at once.
            repository.findByName(userId, notificationName, accountId, 0, Int.MAX_VALUE)
        }

    fun toDomain(messages: List<NotificationMessageData>): List<NotificationMessage> {
        val units = unitsById ?: loadUnits()
        return messages.map {
            // userName stays null; every other field is copied from the stored message.
            NotificationMessage(
                userName = null,
                userId = it.userId,
                // A unit the list does not hold (removed, no access) is shown by id without a name.
                unit = units[it.unitId] ?: Item(it.unitId, "", "", false),
                text = it.text,
                notificationName = it.notificationName,
                time = it.time,
                formattedTime = it.formattedTime,
                latitude = it.latitude,
                longitude = it.longitude,
                serverHash = it.serverHash
            )
        }
    }

    private fun loadUnits(): Map<Long, Item> {
        // No session id gives an empty, uncached map, so units show by id; a unit with no name or
        // icon gets "" for it.
        val sid = preferences.getSessionId() ?: return emptyMap()
        // Without the server's list the units are shown by id, and the list is asked for again next time.
        return runCatching { units.getUnits(sid) }.getOrNull()
            ?.associate { it.id to Item(it.id, it.name ?: "", it.iconUrl ?: "", false) }
            ?.also { unitsById = it }
            ?: emptyMap()
    }
}

/** The messages of a name ("" = all), after bringing in the server's new ones. */
class RefreshNotificationMessagesUseCase(private val messages: NotificationMessages) :
    UseCase<List<NotificationMessage>>() {
    private var notificationName = ""

    /**
     * Only stores the name; nothing is fetched until execute.
     */
    fun refresh(notificationName: String) = apply { this.notificationName = notificationName }

    override suspend fun execute(): Either<Error, List<NotificationMessage>> {
        // The history is the device's: without the server (offline, session gone) the kept
        // messages are still listed, and the next refresh brings in what was missed.
        runCatching { messages.fetchNew() }
        return right(messages.toDomain(messages.load(notificationName)))
    }
}

/** One page of the kept messages of a name ("" = all). */
class GetNextNotificationMessagesUseCase(
    private val messages: NotificationMessages,
    private val repository: NotificationRepository,
) : UseCase<List<NotificationMessage>>() {
    private var notificationName = ""
    /**
     * Defaults before withParams: page 0, the start that load also uses, with 50 messages.
     */
    private var page = 0
    private var pageSize = 50

    fun withParams(notificationName: String, page: Int, pageSize: Int) = apply {
        this.notificationName = notificationName
        this.page = page
        this.pageSize = pageSize
    }

    /**
     * Reads only what is kept; nothing new is asked from the server.
     */
    override suspend fun execute(): Either<Error, List<NotificationMessage>> {
        val data = if (notificationName.isEmpty()) {
            // An empty name pages across all names through findPage instead of findByName.
            repository.findPage(messages.userId, messages.accountId, page, pageSize)
        } else {
            repository.findByName(messages.userId, notificationName, messages.accountId, page, pageSize)
        }
        return right(messages.toDomain(data))
    }
}

/** The messages the server has fired since it was last asked, of a name ("" = all). */
class GetNewNotificationMessagesUseCase(private val messages: NotificationMessages) :
    UseCase<List<NotificationMessage>>() {
    private var notificationName = ""

    fun run(notificationName: String) = apply { this.notificationName = notificationName }

    override suspend fun execute(): Either<Error, List<NotificationMessage>> {
        // Only messages kept by this call come back, filtered by name and sorted newest first; a
        // failing fetch throws out of execute.
        val fresh = messages.fetchNew()
            .filter { notificationName.isEmpty() || it.notificationName == notificationName }
            .sortedByDescending { it.time }
        return right(messages.toDomain(fresh))
    }
}

/** The distinct names of the kept messages. */
class GetAllNotificationNamesUseCase(
    private val messages: NotificationMessages,
    private val repository: NotificationRepository,
) : UseCase<List<String>>() {
    /**
     * Names come from every kept message, read or unread.
     */
    override suspend fun execute(): Either<Error, List<String>> =
        right(repository.getNames(messages.userId, messages.accountId))
}

/** The names that have unread messages. */
class GetUnreadNotificationNamesUseCase(private val messages: NotificationMessages) : UseCase<List<String>>() {
    /**
     * Loads the whole history and filters in memory; distinct keeps first occurrences, so unread
     * Speed, Fuel, Speed gives Speed, Fuel.
     */
    override suspend fun execute(): Either<Error, List<String>> =
        right(messages.load("").filter { !it.isRead }.map { it.notificationName }.distinct())
}

/** Marks the messages of a name ("" = all) read. */
class MarkAllNotificationMessagesAsReadUseCase(
    private val messages: NotificationMessages,
    private val repository: NotificationRepository,
) : UseCase<Unit>() {
    private var notificationName = ""

    /**
     * As an operator, useCase("Speed") stores the name and returns the instance for execute.
     */
    operator fun invoke(notificationName: String) = apply { this.notificationName = notificationName }

    override suspend fun execute(): Either<Error, Unit> {
        if (notificationName.isEmpty()) {
            repository.markAllRead(messages.userId, messages.accountId)
        } else {
            repository.markReadByName(messages.userId, notificationName, messages.accountId)
        }
        return right(Unit)
    }
}

/**
 * Removes kept messages: all of them (markAll), those of a name, or those with the given
 * (time, unit id) keys.
 */
class MarkNotificationsRemovedUseCase(
    private val messages: NotificationMessages,
    private val repository: NotificationRepository,
) : UseCase<Unit>() {
    /**
     * Null ids, which markRemoved allows, reach deleteByIds as an empty list.
     */
    private var ids: List<Pair<Long, Long>>? = null
    private var markAll = false
    private var notificationName: String? = null

    fun markRemoved(
        ids: List<Pair<Long, Long>>?,
        markAll: Boolean = false,
        notificationName: String? = null
    ) = apply {
        this.ids = ids
        this.markAll = markAll
        this.notificationName = notificationName
    }

    override suspend fun execute(): Either<Error, Unit> {
        // Copied to a local so the smart cast to non-null holds for the call.
        val name = notificationName
        // markAll wins over a name, and a name over ids: markRemoved(ids, notificationName =
        // "Speed") removes every Speed message and ignores ids.
        when {
            markAll -> repository.removeAll(messages.userId, messages.accountId)
            name != null -> repository.deleteByNameAndTime(messages.userId, name, messages.accountId)
            else -> repository.deleteByIds(ids.orEmpty(), messages.userId, messages.accountId)
        }
        return right(Unit)
    }
}

/** Removes every kept message (of a name, if given) except those with the given (time, unit id) keys. */
class MarkNotificationsRemovedExceptUseCase(
    private val messages: NotificationMessages,
    private val repository: NotificationRepository,
) : UseCase<Unit>() {
    private var ids: List<Pair<Long, Long>> = emptyList()
    private var notificationName: String? = null

    fun markRemovedExcept(ids: List<Pair<Long, Long>>, notificationName: String? = null) = apply {
        this.ids = ids
        this.notificationName = notificationName
    }

    override suspend fun execute(): Either<Error, Unit> {
        val name = notificationName
        // With no name the keep-list applies across all names; with one, only messages of that
        // name can be removed.
        if (name == null) {
            repository.deleteMissing(ids, messages.userId, messages.accountId)
        } else {
            repository.deleteMissingByName(name, ids, messages.userId, messages.accountId)
        }
        return right(Unit)
    }
}
