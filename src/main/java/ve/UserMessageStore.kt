package ve

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jalberix.bravaro.domain.entities.UserMessage

/**
 * The user (CMS) messages the app has received, kept on the device with their read state.
 */
class UserMessageStore(context: Context) {

    private val prefs: SharedPreferences =
        context.applicationContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)
    private val gson = Gson()

    fun getMessages(): List<UserMessage> =
        prefs.getString(KEY_MESSAGES, null)
            ?.let { gson.fromJson<List<UserMessage>>(it, object : TypeToken<List<UserMessage>>() {}.type) }
            ?: emptyList()

    fun saveMessages(messages: List<UserMessage>) {
        prefs.edit().putString(KEY_MESSAGES, gson.toJson(messages)).apply()
    }

    /** Marks the message read; returns false when no message has that id. */
    fun markRead(messageId: Int): Boolean {
        val messages = getMessages()
        if (messages.none { it.messageId == messageId }) return false
        saveMessages(messages.map { if (it.messageId == messageId) it.copy(isRead = true) else it })
        return true
    }

    private companion object {
        const val FILE_NAME = "user_messages"
        const val KEY_MESSAGES = "messages"
    }
}
