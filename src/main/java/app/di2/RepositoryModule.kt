/*
 * Supplies repositories and data sources by reading properties off two components: a
 * LocalComponent built from a Context and a RemoteComponent built with no arguments. Each provider
 * only returns a component property, so the component instance passed in decides what is shared.
 * The module keeps no state of its own.
 */
package app.di2

import android.content.Context
import app.settings.AppSettingsLocal
import app.unit.repository.UnitRepository
import app.unit.repository.UnitRepositoryRemote
import local.LocalComponent
import notification.NotificationLocal
import remote.RemoteComponent
import tracks.TrackLocal
import unitcard.UnitCardRepository
import unitevent.UnitEventRepository

class RepositoryModule {

    fun provideUnitCardRepository(rc: RemoteComponent):
            UnitCardRepository = rc.unitCardRepository

    fun provideUnitEventRepository(rc: RemoteComponent):
            UnitEventRepository = rc.unitEventRepository

    fun provideNotificationLocal(lc: LocalComponent):
            NotificationLocal = lc.notificationLocal

    fun provideAppSettingsLocal(lc: LocalComponent):
            AppSettingsLocal = lc.appSettings

    fun provideTrackLocal(lc: LocalComponent):
            TrackLocal = lc.trackLocal

    /**
     * Providers without a declared return type expose the property's own type.
     */
    fun provideConfigRemote(rc: RemoteComponent) =
        rc.configRemote

    fun provideCommandSource(lc: LocalComponent) =
        lc.commandSource

    fun provideCommandRemote(rc: RemoteComponent) =
        rc.commandRemote

    fun provideGeoFenceRemote(rc: RemoteComponent) =
        rc.geoFenceRemote

    fun provideUnitLocal(lc: LocalComponent) =
        lc.unitLocal

    fun provideUnitRemote(rc: RemoteComponent) =
        rc.unitRemote

    fun provideGroupRemote(rc: RemoteComponent) =
        rc.groupRemote

    fun provideGroupLocal(lc: LocalComponent) =
        lc.groupLocal

    fun provideTrackRemote(rc: RemoteComponent) =
        rc.trackRemote


    fun provideHistoryRepository(rc: RemoteComponent) =
        rc.historyRepository


    fun provideUnitRepository(lc: LocalComponent):
            UnitRepository = lc.unitRepository

    fun provideUnitRepositoryRemote(rc: RemoteComponent):
            UnitRepositoryRemote = rc.unitRepositoryRemote

    /**
     * Builds a new LocalComponent from the given Context on each call, and the local providers
     * here read from such a component.
     */
    fun provideNavigator(context: Context): LocalComponent {
        return LocalComponent(context)
    }

    fun provideLocationProvider(lc: LocalComponent) = lc.locationProvider

    fun provideMigrationLocal(lc: LocalComponent) = lc.migrationLocal

    fun providePreferenceLocal(lc: LocalComponent) = lc.preferenceLocal

    fun providePreferenceRemote(rc: RemoteComponent) = rc.preferenceRemote

    /**
     * Creates a new RemoteComponent on each call, and the remote providers read from such a
     * component.
     */
    fun provideRemoteContext() = RemoteComponent()

    fun provideMapLocal(lc: LocalComponent) = lc.mapLocal

    fun provideMapRemote(rc: RemoteComponent) = rc.mapRemote

    /**
     * Returns the component's isPerformFirstLaunch property as the session settings.
     */
    fun provideSessionSettings(lc: LocalComponent) = lc.isPerformFirstLaunch

    fun provideSessionRepository(rc: RemoteComponent) = rc.sessionRepository

    fun provideTrackRepository(lc: LocalComponent) = lc.trackRepository

    fun provideTrackService(rc: RemoteComponent) = rc.trackService

    fun providePushLocal(lc: LocalComponent) = lc.pushLocal
}
