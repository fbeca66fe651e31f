/*
 * Builds the Android notification for a new message and picks its channel, sound and content from
 * the current user's settings. buildNotificationFor resolves the ringtone from the user's
 * ringtoneId and ensures a channel for it. It returns a notification only when the message belongs
 * to the current user and its server hash fits the video setup. buildNotification shows up to ten
 * unread texts in an inbox style, with a tap intent into MainActivity. On API 26 and up, one
 * channel per sound id is kept, named by that id.
 */
package notifications

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.media.AudioAttributes
import android.net.Uri
import android.os.Build
import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat
import androidx.core.content.res.ResourcesCompat
import com.jalberix.bravaro.domain.entities.NotificationMessage
import com.jalberix.bravaro.presentation.MainActivity
import app.service.NotificationStore
import app.service.UserPreferences
import app.service.VideoSettings
import online.iotplatform.iotsolution.R

class NotificationBuilder(
    private val context: Context,
    private val sessionRepository: UserPreferences,
    private val notificationsRepository: NotificationStore,
    private val settingsDataRepository: VideoSettings

) {

    private fun buildNotification(model: NotificationModel): Notification {
        // The builder starts with an empty channel id. The real one is set at the end, only when
        // ensureChannel returned one.
        val notification = NotificationCompat.Builder(context, "")
        val inbox = NotificationCompat.InboxStyle()
        inbox.setBigContentTitle(model.userName)
        val intent = Intent(context, MainActivity::class.java)
        var text: String? = null
        if (model.unreadNotifications.isNotEmpty()) {
            // Example: 15 unread messages give 10 inbox lines, content text from the first
            // message, and a badge number of 15 from counter.
            model.unreadNotifications.take(10).forEach {
                if (text == null) {
                    text = it.text
                }
                inbox.addLine(it.text)
            }
            // The tap intent carries the notification name of the first unread message. With no
            // unread messages there is no extra and the content text stays null.
            intent.putExtra("notification_name", model.unreadNotifications.first().notificationName)
        }
        val counter = model.unreadNotifications.count()
        intent.flags = (Intent.FLAG_ACTIVITY_SINGLE_TOP
                or Intent.FLAG_ACTIVITY_CLEAR_TOP
                or Intent.FLAG_ACTIVITY_NEW_TASK)
        // API 31 and up require a mutability flag, so FLAG_IMMUTABLE is added there. Because the
        // request code 1110 is fixed, FLAG_UPDATE_CURRENT makes each new notification replace the
        // extras of the earlier pending intent.
        val pIntent = if (Build.VERSION.SDK_INT >= 31) {
            PendingIntent.getActivity(
                context,
                1110,
                intent,
                PendingIntent.FLAG_IMMUTABLE
                        or PendingIntent.FLAG_UPDATE_CURRENT
            )
        } else {
            PendingIntent.getActivity(
                context,
                1110,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT
            )
        }
        notification.setLargeIcon(
            BitmapFactory.decodeResource(
                context.resources,
                R.drawable.side_menu_bravaro_logo
            )
        )
            .setSmallIcon(R.drawable.side_menu_bravaro_logo)
            .setContentTitle(model.userName)
            .setColor(
                ResourcesCompat.getColor(
                    context.resources,
                    R.color.white,
                    null
                )
            )
            .setAutoCancel(true)
            .setNumber(counter)
            .setStyle(inbox)
            .setPriority(NotificationCompat.PRIORITY_MAX)
            .setVibrate(longArrayOf(300, 300))
            .setContentText(text)
            .setContentIntent(pIntent)
        // On API 26 and up the channel's sound takes effect, and this call matters only on older
        // versions.
        if (model.soundPath != null) {
            notification.setSound(model.soundPath)
        }
        model.channelId?.let { notification.setChannelId(it) }
        return notification.build()
    }

    @RequiresApi(Build.VERSION_CODES.O)
    private fun createChannel(notificationManager: NotificationManager, sound: Uri?, position: Int): String {
        val channelName = context.getString(R.string.app_name)
        // Example: soundId 3 gives "notifications_channel3".
        val channelId = "notifications_channel$position"

        val mChannel =
            NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH)
        // A channel's sound can't change after creation, which is why each sound id gets its own
        // channel. A null sound leaves the system default.
        if (sound != null) {
            mChannel.setSound(
                sound,
                AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_ASSISTANCE_SONIFICATION)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build()
            )
        }

        notificationManager.createNotificationChannel(mChannel)
        return channelId
    }

    @RequiresApi(Build.VERSION_CODES.O)
    private fun deleteChannels(notificationManager: NotificationManager) {
        // Deletes every channel the app has, not just the notification channels this class made.
        val channels = notificationManager.notificationChannels
        channels.forEach {
            notificationManager.deleteNotificationChannel(it.id)
        }
    }

    companion object

    // When no channel exists for the given sound, all existing channels are removed and a single
    // channel with that sound is created
    @RequiresApi(Build.VERSION_CODES.O)
    private fun ensureChannel(sound: Uri?, soundId: Int): String? {
        var channelId: String? = null

        // Below API 26, channelId stays null, so buildNotification sets no channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationManager = context.getSystemService(
                Context.NOTIFICATION_SERVICE
            ) as NotificationManager

            val existing = notificationManager.getNotificationChannel("notifications_channel$soundId")
            if (existing != null) {
                // An existing channel is reused unchanged, with the sound it was created with.
                channelId = existing.id
            } else {
                deleteChannels(notificationManager)

                channelId = createChannel(notificationManager, sound, soundId)
            }
        }

        return channelId
    }

    private fun getRingtoneUri(soundId: Int): Uri? {
        var soundUri: Uri? = null
        // The name comes from sounds_values at index soundId. An id beyond that array's size
        // throws here.
        val soundName = context.resources?.getStringArray(R.array.sounds_values)?.get(soundId)
        // An id of 0 yields no URI, so the default sound is kept.
        if (soundId != 0) {
            val id = context.resources!!.getIdentifier(soundName, "raw", context.packageName)
            // getIdentifier returns 0 when no raw resource has that name; the URI then stays null.
            if (id != 0) {
                soundUri = Uri.parse("android.resource://" + context.packageName + "/" + id)
            }
        }
        return soundUri
    }

    fun buildNotificationFor(message: NotificationMessage,
                             unreadNotifications: List<NotificationMessage>): Notification? {
        val userId = sessionRepository.getCurrentUser().id
        // With video disabled the hash source is empty, but the check below then accepts only
        // serverHash 0.
        val hash = if (settingsDataRepository.isVideoEnabled()) settingsDataRepository.getVideoServer() else ""
        val isVideoEnabled = settingsDataRepository.isVideoEnabled()

        var notification: Notification? = null

        val soundId = sessionRepository.getCurrentUser().settings.ringtoneId
        val sound: Uri? = getRingtoneUri(soundId)
        // The channel is ensured before the user and server check, so it happens even when the
        // result is null.
        val channelId = ensureChannel(sound, soundId)


        // A serverHash of 0 always passes. Any other value must equal the video server string's
        // hashCode while video is enabled. For example, with video off a message with serverHash 5
        // yields null.
        if (message.userId == userId && (message.serverHash == 0 || (isVideoEnabled && message.serverHash == hash.hashCode()))) {

            notification = buildNotification(
                NotificationModel(
                    message.userId,
                    message.userName ?: "",
                    unreadNotifications.toMutableList(),
                    channelId,
                    sound
                )
            )
        }
        return notification
    }

}
