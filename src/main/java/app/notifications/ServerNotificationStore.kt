/*
 * Implements NotificationStore with templates fetched from the server and everything else held in
 * this object. getNotificationTemplates lists the user's resources, then each resource's
 * notifications, and caches them for later calls. prepareNotificationTemplate,
 * updateNotificationTemplate and getNotificationTypes all read that cache. Every template write
 * goes through update, which reshapes the template's JSON into the request and picks the resource
 * it belongs to. Messages have no id of their own, so lookups, deletes and edits use messageId, a
 * key built from time and unit id.
 */
package app.notifications

import android.content.Context
import app.item.json.parseBody
import app.remote.RemoteApi
import app.remote.http.ErrorParser
import app.remote.http.HttpClient
import app.remote.http.ResultUnwrapper
import app.service.NotificationStore
import app.service.UserPreferences
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.jalberix.bravaro.domain.entities.NotificationMessage
import com.jalberix.bravaro.remote.model.NotificationTemplate
import com.jalberix.bravaro.presentation.notifications.type.geofence.parseGeoFenceControlParameters
import flags.ItemDetailFlags
import network.UrlHelper
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The notification store over the server's notification API: the templates are the notifications
 * of the resources the user sees (core/update_data_flags, resource/get_notification_data) and are
 * created, changed and deleted with resource/update_notification. The messages received and the
 * recipients are kept for the running app; the user's mute flag in the app's preferences.
 * Every call blocks on the network; callers run it off the main thread.
 */
class ServerNotificationStore(
    context: Context,
    private val client: HttpClient,
    private val remoteApi: RemoteApi,
    private val preferences: UserPreferences,
    private val urlHelper: UrlHelper = UrlHelper(),
) : ResultUnwrapper(), NotificationStore {

    /**
     * A preferences file of its own, holding only the mute flag.
     */
    private val prefs = context.getSharedPreferences("notification_store", Context.MODE_PRIVATE)
    private val gson = Gson()
    /**
     * Copy-on-write lists let readers iterate without locks while another thread writes; every
     * write copies the array.
     */
    private val messages = CopyOnWriteArrayList<NotificationMessage>()
    private val recipients = CopyOnWriteArrayList<Pair<Long?, Long?>>()
    private val readMessages = mutableSetOf<String>()
    /**
     * Filled only by getNotificationTemplates; removeNotificationTemplate and
     * clearNotificationTemplates shrink it.
     */
    private val templates = CopyOnWriteArrayList<NotificationTemplate>()

    /**
     * A missing session id is sent as an empty string rather than failing here.
     */
    private fun sid(): String = preferences.getSessionId().orEmpty()

    /** The ids of the resources the user sees, in the server's order. */
    private fun resourceIds(): List<Long> {
        // Asks for every avl_resource with the base and notification flags OR-ed together, so both
        // sets of fields come back.
        val spec = JsonObject().apply {
            addProperty("type", "type")
            addProperty("data", "avl_resource")
            addProperty("flags", ItemDetailFlags.BASE.value or ItemDetailFlags.NOTIFICATIONS.value)
            addProperty("mode", 0)
        }
        val params = JsonObject().apply { add("spec", JsonArray().apply { add(spec) }) }
        // An error result throws out of unwrapOrThrow, so a caller never gets a partial id list.
        return unwrapOrThrow(remoteApi.updateDataFlags(0, urlHelper.baseUrl(), params.toString(), sid())).map { it.id }
    }

    /**
     * Posts svc, params and sid to the ajax endpoint and returns the parsed body, or null for an
     * empty one.
     */
    private fun call(svc: String, params: JsonObject): com.google.gson.JsonElement? {
        val query = HttpClient.QueryBuilder()
        query.add("svc", svc)
        query.add("params", params.toString())
        query.add("sid", sid())
        val response = client.postWithBody(urlHelper.baseUrl() + "/bravaro/ajax.html", query)
        val json = response.body?.let { parseBody(it) }
        // An error the server puts in the body is thrown before the HTTP status is checked, so the
        // server's own error wins over a bare status failure.
        ErrorParser.parseError(json)?.let { unwrapOrThrow(app.remote.http.ApiResult<Unit>(it)) }
        if (!response.isSuccessful) throw IllegalStateException("HTTP ${response.code} on $svc")
        return json
    }

    /** The full templates of every resource the user sees, each with its resource id. */
    override fun getNotificationTemplates(): List<NotificationTemplate> {
        // One request per resource, in order: three resources cost one update_data_flags call and
        // three get_notification_data calls, and any failure throws before the cache is touched.
        val loaded = resourceIds().flatMap { resourceId ->
            val reply = call("resource/get_notification_data", JsonObject().apply { addProperty("itemId", resourceId) })
            (reply as? JsonArray).orEmpty().filter { it.isJsonObject }.map {
                // A reply that is not an array counts as empty, and non-object elements are
                // skipped. resourceId is set after parsing, so it always names the resource the
                // template came from.
                gson.fromJson(it, NotificationTemplate::class.java).apply { this.resourceId = resourceId }
            }
        }
        // Replaced only after every resource loaded, so a failure keeps the previous cache.
        templates.clear()
        templates.addAll(loaded)
        return loaded
    }

    /**
     * A resourceId of 0 counts as unset. Example: a template with no resourceId that watches
     * geofences of resource 12 goes to 12. With no geofences it goes to the first id resourceIds
     * returns, and first throws when the user sees no resource.
     */
    private fun update(template: NotificationTemplate, callMode: String) {
        // A new template goes to the resource of the geofences it watches, else the first resource the user sees.
        val resourceId = template.resourceId?.takeIf { it != 0L }
            ?: parseGeoFenceControlParameters(template.controlParameters?.toString())?.selectedGeoFences?.firstOrNull()?.resourceId
            ?: resourceIds().first()
        // The trigger goes as trg with t (controlType) and p (controlParameters, or an empty
        // object when null). It replaces any trg and trg_p of the serialized template, and
        // resourceId is sent as itemId instead.
        val params = (gson.toJsonTree(template) as JsonObject).apply {
            remove("trg_p")
            remove("trg")
            remove("resourceId")
            add("trg", JsonObject().apply {
                addProperty("t", template.controlType)
                add("p", template.controlParameters ?: JsonObject())
            })
            addProperty("itemId", resourceId)
            // create, update or delete, as the public methods below pass it.
            addProperty("callMode", callMode)
        }
        unwrapOrThrow(remoteApi.updateNotification(urlHelper.baseUrl(), params.toString(), sid()))
    }

    override fun addNotificationTemplate(template: NotificationTemplate) = update(template, "create")

    /**
     * Cloning sends the same create request as adding.
     */
    override fun cloneNotificationTemplate(template: NotificationTemplate) = update(template, "create")

    /** Writes each template back to the server (changes of existing templates). */
    override fun saveNotificationTemplates(templates: List<NotificationTemplate>) = templates.forEach { update(it, "update") }

    override fun removeNotificationTemplate(template: NotificationTemplate) {
        update(template, "delete")
        // The cache drops the entry only after the server call returned without throwing. The id
        // and resource pair identifies an entry here as in prepareNotificationTemplate.
        templates.removeAll { it.id == template.id && it.resourceId == template.resourceId }
    }

    override fun clearNotificationTemplates() = templates.clear()

    /** A template of the last load with the same id, unless force asks for the one given. */
    override fun prepareNotificationTemplate(template: NotificationTemplate, force: Boolean): NotificationTemplate =
        if (force) template else templates.firstOrNull { it.id == template.id && it.resourceId == template.resourceId } ?: template

    /** Changes the message text (template) and name (subject) of the loaded templates of a trigger type. */
    override fun updateNotificationTemplate(type: String, template: String, subject: String) {
        // Only cached templates of that controlType are rewritten, each with the new name and text
        // while the other fields and resourceId are copied. One update request goes out per
        // template, and before any load nothing is sent.
        saveNotificationTemplates(templates.filter { it.controlType == type }.map {
            NotificationTemplate(it.id, subject, template, it.activationTime, it.deactivationTime, it.maxAlarmCount,
                it.maxTimeBetween, it.timeOfAlarm, it.minDurationAlertState, it.minDurationPreviousState, it.periodOfControl,
                it.flags, it.timezone, it.language, it.itemsIds, it.actions, it.controlType, it.alarmCount, it.controlParameters
            ).apply { resourceId = it.resourceId }
        })
    }

    /**
     * Built from the cache only, so it is empty until templates are loaded.
     */
    override fun getNotificationTypes(): List<String> = templates.map { it.controlType }.distinct()

    override fun setNotificationsMuted(enabled: Boolean) = prefs.edit().putBoolean(KEY_MUTED, enabled).apply()

    override fun isNotificationsMuted(): Boolean = prefs.getBoolean(KEY_MUTED, false)

    /**
     * Newest first, at most count messages whose notificationName equals type.
     */
    override fun getNotificationMessages(type: String, count: Int): List<NotificationMessage> =
        messages.filter { it.notificationName == type }.sortedByDescending { it.time }.take(count)

    /** The page of pageSize messages after the message id (its time), newest first. */
    override fun getNotificationsPage(id: String, pageSize: Int): List<NotificationMessage> {
        // Example: messages at times 5, 4, 3, 2 and the id of the one at 4 give start 2, and a
        // page of 2 holds times 3 and 2. An unknown id gives -1 + 1 = 0, the first page.
        val sorted = messages.sortedByDescending { it.time }
        val start = sorted.indexOfFirst { it.messageId() == id } + 1
        return sorted.drop(start).take(pageSize)
    }

    override fun deleteNotification(messageId: String) {
        // Removes every message with that key, so two messages with the same time and unit go
        // together.
        messages.removeAll { it.messageId() == messageId }
    }

    /**
     * Any negative direction gives oldest first; null, zero or a positive value gives newest
     * first.
     */
    override fun getNotificationsByType(direction: Int?): List<NotificationMessage> =
        if (direction != null && direction < 0) messages.sortedBy { it.time } else messages.sortedByDescending { it.time }

    /**
     * Compared as strings, so unitId must be the id's decimal form; messages without a unit never
     * match.
     */
    override fun getNotificationsByUnit(unitId: String): List<NotificationMessage> =
        messages.filter { it.unit?.id?.toString() == unitId }

    override fun saveNotificationMessage(type: String, unitId: String, message: String) {
        // Timed now, and a unit is attached only when unitId parses as a Long: "42" attaches unit
        // 42, "abc" none.
        addNotificationMessage(NotificationMessage(null, 0L, null, message, type, System.currentTimeMillis(), null, null, null, 0).let {
            if (unitId.toLongOrNull() == null) it else it.copy(unit = com.jalberix.bravaro.domain.entities.Item(unitId.toLong(), "", null, false))
        })
    }

    override fun updateNotificationMessage(messageId: String, unitId: String, message: String) {
        val index = messages.indexOfFirst { it.messageId() == messageId }
        // Only the first message with that key changes, and an unknown key changes nothing.
        if (index >= 0) messages[index] = messages[index].copy(text = message)
    }

    override fun markNotificationRead(messageId: String) {
        readMessages.add(messageId)
    }

    override fun clearNotifications() {
        messages.clear()
        readMessages.clear()
    }

    override fun addNotificationMessage(message: NotificationMessage) {
        messages.add(message)
    }

    /**
     * Each pair becomes "first:second" with an empty string for a null side, so (5, null) gives
     * "5:".
     */
    override fun getNotificationRecipients(): List<String> = recipients.map { "${it.first ?: ""}:${it.second ?: ""}" }

    override fun replaceNotificationRecipients(recipients: List<Pair<Long?, Long?>>) {
        this.recipients.clear()
        this.recipients.addAll(recipients)
    }

    override fun removeNotificationRecipients(setId: String, recipients: List<Pair<Long?, Long?>>) {
        // Removes every held pair equal to one given; Pair equality compares both sides.
        this.recipients.removeAll(recipients.toSet())
    }

    override fun addNotificationRecipients(ids: List<Pair<Long?, Long?>>) {
        // Pairs already held are skipped, but a pair repeated within ids is added each time, since
        // the check runs against the list before adding.
        recipients.addAll(ids.filterNot { it in recipients })
    }

    /** A message is told by its time with its unit's id. */
    private fun NotificationMessage.messageId(): String = "${time}_${unit?.id ?: 0}"

    private fun JsonArray?.orEmpty(): JsonArray = this ?: JsonArray()

    companion object {
        private const val KEY_MUTED = "notifications_muted"
    }
}
