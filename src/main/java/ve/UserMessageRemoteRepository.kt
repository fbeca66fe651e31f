package ve

import app.remote.http.BaseApiService
import app.remote.http.ErrorParser
import app.remote.http.HttpClient
import app.remote.http.HttpException
import app.service.UserMessageRepository
import app.service.UserPreferences
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.jalberix.bravaro.domain.entities.UserMessage
import config.ClientInfo

/**
 * The user (CMS) messages on the server, over one call ([SVC]): a refresh asks the server for the
 * list and keeps it in the store, with the read marks the user has made; otherwise the stored list
 * is given. Sending goes through the same call.
 */
class UserMessageRemoteRepository(
    private val client: HttpClient,
    private val userPreferences: UserPreferences,
    private val store: UserMessageStore,
) : BaseApiService(), UserMessageRepository {

    private val gson = Gson()

    override fun getUserMessages(refresh: Boolean, unitId: Long, recipient: String): List<UserMessage?>? {
        if (!refresh) return store.getMessages()
        val reply = call(JsonObject().apply {
            addProperty("callMode", "list")
            addProperty("unitId", unitId)
            addProperty("recipient", recipient)
        })
        val read = store.getMessages().filter { it.isRead == true }.mapNotNull { it.messageId }.toSet()
        val messages = reply.getAsJsonArray("messages")
            .map { gson.fromJson(it, UserMessage::class.java) }
            .map { if (it.messageId in read) it.copy(isRead = true) else it }
        store.saveMessages(messages)
        return messages
    }

    override fun sendUserMessage(messageType: Int, unitId: Long, messageText: String) {
        call(JsonObject().apply {
            addProperty("callMode", "send")
            addProperty("type", messageType)
            addProperty("unitId", unitId)
            addProperty("text", messageText)
        })
    }

    private fun call(params: JsonObject): JsonObject = withTry {
        val query = HttpClient.QueryBuilder().apply {
            add("svc", SVC)
            add("params", params.toString())
            add("sid", userPreferences.getSessionId().orEmpty())
        }
        val response = client.postWithBody("${ClientInfo.getBaseUrl()}/bravaro/ajax.html", query)
        if (!response.isSuccessful) throwForResponse(response)
        val reply = JsonParser.parseString(response.body!!.string())
        ErrorParser.parseError(reply)?.let { throw HttpException(it.code, it.message) }
        reply.asJsonObject
    }

    companion object {
        const val SVC = "user/cms_messages"
    }
}
