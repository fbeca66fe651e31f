/*
 * Calls NotificationBuilder.buildNotificationFor directly with proxy-built dependencies.
 * UserPreferences reports only a current user with id 17, NotificationStore throws on any call,
 * and VideoSettings is on only when a video server name is given. Any other method throws
 * UnsupportedOperationException naming itself, so a test also fails if the builder asks for
 * anything else. The tests cover the collapsed unread summary and which messages give null.
 */
package notifications

import android.app.Notification
import androidx.core.app.NotificationCompat
import org.robolectric.RuntimeEnvironment
import app.service.NotificationStore
import app.service.UserPreferences
import app.service.VideoSettings
import com.jalberix.bravaro.domain.entities.AppUser
import com.jalberix.bravaro.domain.entities.Item
import com.jalberix.bravaro.domain.entities.NotificationMessage
import com.jalberix.bravaro.domain.entities.Settings
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NotificationBuilderTest {

    /**
     * User 17, named demo; the settings are positional constructor values.
     */
    private val user = AppUser(
        17, "demo", Settings(
            17, "sid", 0, false, false, true, true, false, true, false, false, false,
            0, 0, true, "http://localhost", false, false, 0
        )
    )

    /**
     * Builds a proxy of T whose answer depends only on the method name.
     */
    private inline fun <reified T> answering(crossinline answer: (String) -> Any?): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, _ ->
            answer(method.name)
        } as T

    private fun builder(videoServer: String?): NotificationBuilder = NotificationBuilder(
        RuntimeEnvironment.getApplication(),
        answering<UserPreferences> { if (it == "getCurrentUser") user else throw UnsupportedOperationException(it) },
        answering<NotificationStore> { throw UnsupportedOperationException(it) },
        answering<VideoSettings> {
            // isVideoEnabled is true exactly when videoServer is non-null.
            when (it) {
                "isVideoEnabled" -> videoServer != null
                "getVideoServer" -> videoServer
                else -> throw UnsupportedOperationException(it)
            }
        }
    )

    /**
     * Every message has the same user name, unit 301, notification name and time; only the user
     * id, text and server hash vary, and the hash defaults to 0.
     */
    private fun message(userId: Long, text: String, serverHash: Int = 0) = NotificationMessage(
        "demo", userId, Item(301, "Truck 01", null, false), text, "Speeding", 1700000000, null, null, null, serverHash
    )

    @Test
    fun messageForTheCurrentUserShowsTheUnreadListWithTheFirstTextCollapsed() {
        // Twelve unread messages for user 17.
        val unread = (1..12).map { message(17, "text $it") }

        // The first message is the one that triggers the notification, and all twelve are passed
        // as unread.
        val notification = builder(null).buildNotificationFor(unread.first(), unread)!!

        assertEquals("demo", notification.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("text 1", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        // number counts all 12 unread messages, but the line list below holds only 10 of them.
        assertEquals(12, notification.number)
        assertEquals(10, notification.extras.getCharSequenceArray(NotificationCompat.EXTRA_TEXT_LINES)!!.size)
    }

    @Test
    fun messageOfAnotherUserOrServerIsNotShown() {
        // User 18 is not the current user 17, so the result is null; with video off, a serverHash
        // of 5 also gives null.
        assertNull(builder(null).buildNotificationFor(message(18, "x"), emptyList()))
        assertNull(builder(null).buildNotificationFor(message(17, "x", serverHash = 5), emptyList()))
        // With video on, a message from the configured video server is shown.
        assertNotNull(builder("video.example").buildNotificationFor(message(17, "x", "video.example".hashCode()), emptyList()))
    }
}
