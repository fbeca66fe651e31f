/*
 * Declares the Room database behind the app's local cache: the listed entity classes become its
 * tables, Room's generated code implements the abstract DAO getters, and create opens it under
 * NAME in the app's data. Converters is registered for every entity and DAO, so map and id-list
 * fields are stored as JSON text.
 */
package app.storage

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import app.command.CommandDao
import app.notification3.NotificationDao
import app.session.MonitoringDao
import app.track2.TrackDao
import app.track2.TrackPointEntity
import app.unit.ItemDao
import app.unitstate.UnitStateDao
import com.jalberix.bravaro.local.command.CommandEntity
import com.jalberix.bravaro.local.item.GroupEntity
import com.jalberix.bravaro.local.item.ItemEntity
import com.jalberix.bravaro.local.item.MapEntity
import com.jalberix.bravaro.local.item.MobileAppEntity
import com.jalberix.bravaro.local.item.PositionEntity
import com.jalberix.bravaro.local.item.ProfileEntity
import com.jalberix.bravaro.local.item.ResourceEntity
import com.jalberix.bravaro.local.item.UnitEntity
import com.jalberix.bravaro.local.item.UserEntity
import com.jalberix.bravaro.local.notifications.NotificationMessageEntity
import com.jalberix.bravaro.local.parameters.ParameterEntity
import com.jalberix.bravaro.local.sensor.ProfileFieldEntity
import com.jalberix.bravaro.local.sensor.SensorEntity
import com.jalberix.bravaro.local.session.MonitoringEntity
import com.jalberix.bravaro.local.unitstate.UnitStateEntity

/**
 * The app's local database: cached items, the units of the monitoring list (positions, sensors,
 * profile fields, parameters, commands, states), monitoring lists, notifications and track points.
 */
@androidx.room.Database(
    entities = [
        ItemEntity::class, UnitEntity::class, GroupEntity::class, UserEntity::class,
        MobileAppEntity::class, ProfileEntity::class, MapEntity::class, ResourceEntity::class,
        MonitoringEntity::class, NotificationMessageEntity::class, TrackPointEntity::class,
        PositionEntity::class, SensorEntity::class, ProfileFieldEntity::class, ParameterEntity::class,
        CommandEntity::class, UnitStateEntity::class,
    ],
    version = 1,
    exportSchema = false
)
@TypeConverters(Converters::class)
abstract class Database : RoomDatabase() {
    abstract fun itemDao(): ItemDao
    abstract fun monitoringDao(): MonitoringDao
    abstract fun notificationDao(): NotificationDao
    abstract fun trackDao(): TrackDao
    abstract fun unitStateDao(): UnitStateDao
    abstract fun commandDao(): CommandDao

    companion object {
        const val NAME = "app.db"

        /**
         * Building on the application context keeps an Activity from being held by the database;
         * each call builds a new instance over the same file. The builder adds no migration or
         * destructive fallback, so opening after a version change fails, and because main-thread
         * queries are not allowed, DAO calls must run off the main thread.
         */
        fun create(context: Context): Database =
            Room.databaseBuilder(context.applicationContext, Database::class.java, NAME).build()
    }
}
