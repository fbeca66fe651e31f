package app.unit

import androidx.room.Dao
import androidx.room.Query

/** The cached server items; the session empties every kind on reset. */
@Dao
abstract class ItemDao {
    @Query("delete from items")
    abstract fun clearItems()

    @Query("delete from units")
    abstract fun clearUnits()

    @Query("delete from unit_groups")
    abstract fun clearGroups()

    @Query("delete from users")
    abstract fun clearUsers()

    @Query("delete from mobile_apps")
    abstract fun clearMobileApps()

    @Query("delete from profiles")
    abstract fun clearProfiles()

    @Query("delete from maps")
    abstract fun clearMaps()

    @Query("delete from resources")
    abstract fun clearResources()
}
