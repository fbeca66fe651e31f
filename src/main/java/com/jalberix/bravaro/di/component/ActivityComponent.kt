/*
 * Declares a Dagger subcomponent that serves one activity-level object graph built from
 * ActivityModule and NavigatorModule. A parent component hands out the Builder. Callers pass both
 * modules, call build(), and keep the resulting instance for as long as its objects should share
 * state. Objects that Dagger does not construct (controllers, the activity, a fragment and a view)
 * get their dependencies through the inject methods, which must run before those objects read any
 * injected member. Every other method is a provision method that returns a presenter, navigator or
 * view model resolved from the same graph.
 */
package com.jalberix.bravaro.di.component

import com.jalberix.bravaro.di.ActivityContext
import com.jalberix.bravaro.di.module.ActivityModule
import com.jalberix.bravaro.di.module.NavigatorModule
import com.jalberix.bravaro.presentation.AppNavigator
import com.jalberix.bravaro.presentation.LocalExpirationAlertController
import com.jalberix.bravaro.presentation.MainActivity
import com.jalberix.bravaro.presentation.MainPresenter
import com.jalberix.bravaro.presentation.commands.CommandPresenter
import com.jalberix.bravaro.presentation.commands.CommandsListPresenter
import com.jalberix.bravaro.presentation.dashboard.DashboardPresenter
import com.jalberix.bravaro.presentation.dashboard.geofences.DashboardGeoFencesPresenter
import com.jalberix.bravaro.presentation.dashboard.geofences.units.GeoFencesUnitsPresenter
import com.jalberix.bravaro.presentation.dashboard.motionstate.units.MotionStateUnitsPresenter
import com.jalberix.bravaro.presentation.geofences.GeoFencesContentPresenter
import com.jalberix.bravaro.presentation.geofences.geofencedetails.EditDescriptionPresenter
import com.jalberix.bravaro.presentation.geofences.geofencedetails.GeoFenceDetailsPresenter
import com.jalberix.bravaro.presentation.geofences.geofencenotification.GeoFenceNotificationPresenter
import com.jalberix.bravaro.presentation.geofences.geofences.GeoFencesPresenter
import com.jalberix.bravaro.presentation.geofences.geofencesgroups.GeoFencesGroupDetailsPresenter
import com.jalberix.bravaro.presentation.geofences.geofencesgroups.GeoFencesGroupsPresenter
import com.jalberix.bravaro.presentation.login.CommonLoginPresenter
import com.jalberix.bravaro.presentation.login.SingleLoginController
import com.jalberix.bravaro.presentation.login.SingleLoginPresenter
import com.jalberix.bravaro.presentation.login.SplashPresenter
import com.jalberix.bravaro.presentation.login.account.AccountsListPresenter
import com.jalberix.bravaro.presentation.main.MainContentPresenter
import com.jalberix.bravaro.presentation.main.ShareLocationPresenter
import com.jalberix.bravaro.presentation.main.groups.GroupsPresenter
import com.jalberix.bravaro.presentation.main.units.UnitPresenter
import com.jalberix.bravaro.presentation.main.units.UnitsListPresenter
import com.jalberix.bravaro.presentation.main.units.history.UnitHistoryPresenter
import com.jalberix.bravaro.presentation.main.units.info.UnitInfoPresenter
import com.jalberix.bravaro.presentation.main.units.unitedit.UnitEditController
import com.jalberix.bravaro.presentation.main.visibility.ContentVisibilityController
import com.jalberix.bravaro.presentation.map.MapPresenter
import com.jalberix.bravaro.presentation.map.base.BaseMapPresenter
import com.jalberix.bravaro.presentation.map.base.unittrace.UnitTraceViewModel
import com.jalberix.bravaro.presentation.notifications.NotificationPresenter
import com.jalberix.bravaro.presentation.notifications.details.NotificationDetailsPresenter
import com.jalberix.bravaro.presentation.notifications.detailsmap.NotificationDetailsMapPresenter
import com.jalberix.bravaro.presentation.notifications.editing.NotificationEditPresenter
import com.jalberix.bravaro.presentation.notifications.editing.NotificationsTriggerTypePresenter
import com.jalberix.bravaro.presentation.notifications.editing.SelectUnitsPresenter
import com.jalberix.bravaro.presentation.notifications.editing.TriggerTypeGeoFencePresenter
import com.jalberix.bravaro.presentation.notifications.editing.TriggerTypeObriDorPresenter
import com.jalberix.bravaro.presentation.notifications.history.NotificationHistoryPresenter
import com.jalberix.bravaro.presentation.notifications.templates.NotificationTemplatePresenter
import com.jalberix.bravaro.presentation.notifications.type.geofence.GeoFenceSelectionController
import com.jalberix.bravaro.presentation.reports.ItemsPresenter
import com.jalberix.bravaro.presentation.reports.ReportViewerPresenter
import com.jalberix.bravaro.presentation.reports.ReportsPresenter
import com.jalberix.bravaro.presentation.reports.TemplatesPresenter
import com.jalberix.bravaro.presentation.root.RootPresenter
import com.jalberix.bravaro.presentation.settings.SettingsPresenter
import com.jalberix.bravaro.presentation.settings.activescreensettings.ActiveScreenSettingsPresenter
import com.jalberix.bravaro.presentation.settings.infomessages.InfoMessagesPresenter
import com.jalberix.bravaro.presentation.settings.infomessages.infomessagedetails.InfoMessageDetailsPresenter
import com.jalberix.bravaro.presentation.settings.bralavia.InfoSectionController
import com.jalberix.bravaro.presentation.settings.bralavia.BralaViaViewModel
import com.jalberix.bravaro.presentation.settings.logout.LogoutPresenter
import com.jalberix.bravaro.presentation.settings.mapsettings.MapSettingsController
import com.jalberix.bravaro.presentation.settings.navigationmenu.NavigationMenuSortPresenter
import com.jalberix.bravaro.presentation.settings.passwordchange.PasswordChangeController
import com.jalberix.bravaro.presentation.support.navichooser.NavigationAppsChooserFragment
import com.jalberix.bravaro.presentation.support.views.AddressTextView
import com.jalberix.bravaro.presentation.video.VideoListPresenter
import com.jalberix.bravaro.presentation.video.settings.VideoSettingsPresenter
import com.jalberix.bravaro.presentation.video.pelveto.PelveToPresenter
import com.jalberix.bravaro.presentation.video.pelveto.files.VideoFilesFullScreenPresenter
import com.jalberix.bravaro.presentation.video.pelveto.files.VideoFilesPresenter
import com.jalberix.bravaro.presentation.video.pelveto.files.VideoFilesPreviewPresenter
import com.jalberix.bravaro.presentation.video.pelveto.files.delete.DeleteVideoFilesPresenter
import com.jalberix.bravaro.presentation.video.pelveto.livestream.LiveStreamPresenter
import com.jalberix.bravaro.presentation.video.pelveto.livestream.StreamingFullScreenPresenter
import com.jalberix.bravaro.presentation.video.pelveto.playback.PlaybackFullScreenController
import com.jalberix.bravaro.presentation.video.pelveto.playback.PlaybackFullScreenPresenter
import com.jalberix.bravaro.presentation.video.pelveto.playback.PlaybackPresenter
import com.jalberix.bravaro.presentation.whatsnew.WhatsNewPresenter

import dagger.Subcomponent

/**
 * Dagger generates the implementation at compile time. Every return type and injected member
 * reachable from these methods must be bindable from the two listed modules, from constructor
 * injection or from the parent component, or the build fails.
 */
@Subcomponent(modules = [ActivityModule::class, NavigatorModule::class])
@ActivityContext
interface ActivityComponent {

    /**
     * Dagger requires the parent component to expose a method returning this Builder, and that is
     * the only way to create an ActivityComponent. Each setter returns the same Builder so calls
     * chain, e.g. builder.activityModule(a).navigatorModule(n).build().
     */
    @Subcomponent.Builder
    interface Builder {
        /**
         * Passing the module instance lets its constructor arguments reach the graph. If Dagger
         * cannot create the module itself and this setter is skipped, build() throws
         * IllegalStateException.
         */
        fun navigatorModule(navigatorModule: NavigatorModule): Builder
        fun activityModule(activityModule: ActivityModule): Builder
        /**
         * Each call yields a new component, so any binding Dagger caches per component is cached
         * separately in every build.
         */
        fun build(): ActivityComponent
    }

    fun inject(controller: InfoSectionController)

    fun inject(controller: GeoFenceSelectionController)

    /**
     * These inject overloads are chosen by the static type at the call site. A variable typed only
     * as a shared supertype will not select the intended overload.
     */
    fun inject(controller: ContentVisibilityController)

    fun inject(controller: PlaybackFullScreenController)

    fun inject(controller: UnitEditController)

    fun inject(controller: MapSettingsController)

    /**
     * Until this call runs, the controller's injected fields are unset, so any code path that uses
     * them before injection fails at runtime.
     */
    fun inject(controller: LocalExpirationAlertController)

    fun inject(controller: SingleLoginController)

    fun inject(controller: PasswordChangeController)

    /**
     * The parameter is named presenter but the type is MainActivity. Dagger keys members injection
     * on the type only, and the activity must call this before reading any injected field.
     */
    fun inject(presenter: MainActivity)

    /**
     * The fragment is created outside Dagger, so its dependencies arrive only through this call.
     */
    fun inject(viewFragment: NavigationAppsChooserFragment)

    /**
     * A view receives its members here too, and a view that never reaches this call keeps its
     * injected fields unset.
     */
    fun inject(view: AddressTextView)

    /**
     * Provision methods start here. Dagger matches on the return type alone, so the mixed
     * get-prefixed and plain names mean nothing to it. Unless the bound type or its provider
     * carries a scope, every call builds a fresh instance with its own dependencies.
     */
    fun splashPresenter(): SplashPresenter

    fun getMapPresenter(): MapPresenter

    fun getMainPresenter(): MainPresenter

    fun commandsPresenter(): CommandPresenter

    fun groupsPresenter(): GroupsPresenter

    fun unitsListPresenter(): UnitsListPresenter

    fun getUnitPresenter(): UnitPresenter

    fun getUnitInfoPresenter(): UnitInfoPresenter

    fun getShareLocationPresenter(): ShareLocationPresenter

    /**
     * AppNavigator comes from the same graph as the presenters. If its binding is cached per
     * component, presenters and callers of this method share one navigator.
     */
    fun appNavigator(): AppNavigator

    fun commonLoginPresenter(): CommonLoginPresenter

    /**
     * The method name says Login while the type is SingleLoginPresenter. Dagger goes by type, so
     * renaming the method affects only callers.
     */
    fun getLoginPresenter(): SingleLoginPresenter

    fun getCommandsListPresenter(): CommandsListPresenter

    /**
     * BaseMapPresenter and MapPresenter are separate bindings, so each method returns exactly the
     * type it declares and neither stands in for the other.
     */
    fun baseMapPresenter(): BaseMapPresenter

    fun accountsListPresenter(): AccountsListPresenter

    fun unitHistoryPresenter(): UnitHistoryPresenter

    fun getNotificationEditPresenter(): NotificationEditPresenter

    fun getTriggerTypeGeoFencePresenter(): TriggerTypeGeoFencePresenter

    fun getSelectUnitsPresenter(): SelectUnitsPresenter

    fun getNotificationsTriggerTypePresenter(): NotificationsTriggerTypePresenter

    fun getNotificationDetailsPresenter(): NotificationDetailsPresenter

    fun getNotificationHistoryPresenter(): NotificationHistoryPresenter

    /**
     * The method name says MessageInParam, but the return type is
     * TriggerTypeObriDorPresenter. Callers must use this method name as it stands.
     */
    fun getTriggerTypeMessageInParamPresenter(): TriggerTypeObriDorPresenter

    fun getNotificationPresenter(): NotificationPresenter

    fun getNotificationDetailsMapPresenter(): NotificationDetailsMapPresenter

    fun getNotificationTemplatePresenter(): NotificationTemplatePresenter

    fun getGeoFencesContentPresenter(): GeoFencesContentPresenter

    fun dashboardPresenter(): DashboardPresenter

    fun getReportsPresenter(): ReportsPresenter

    fun getTemplatesPresenter(): TemplatesPresenter

    fun getReportViewerPresenter(): ReportViewerPresenter

    fun getItemsPresenter(): ItemsPresenter

    fun getMainContentPresenter(): MainContentPresenter

    fun getGeoFencesPresenter(): GeoFencesPresenter

    fun getGeoFenceDetailsPresenter(): GeoFenceDetailsPresenter

    fun getGeoFencesGroupDetailsPresenter(): GeoFencesGroupDetailsPresenter

    fun getEditDescriptionPresenter(): EditDescriptionPresenter

    fun getGeoFenceNotificationPresenter(): GeoFenceNotificationPresenter

    fun getGeoFencesGroupsPresenter(): GeoFencesGroupsPresenter

    fun getVideoSettingsPresenter(): VideoSettingsPresenter

    /**
     * Named getVideoPresenter yet returning VideoListPresenter. Callers look it up by this name.
     */
    fun getVideoPresenter(): VideoListPresenter

    fun getPelveToPresenter(): PelveToPresenter

    fun getPlaybackPresenter(): PlaybackPresenter

    /**
     * PlaybackFullScreenController is injected in place while this presenter is produced by the
     * graph. Both can depend on the same bindings, but only cached bindings are shared between
     * them.
     */
    fun getPlaybackFullScreenPresenter(): PlaybackFullScreenPresenter

    fun getVideoFilesPresenter(): VideoFilesPresenter

    fun getVideoFilesPreviewPresenter(): VideoFilesPreviewPresenter

    fun getVideoFilesFullScreenPresenter(): VideoFilesFullScreenPresenter

    /**
     * A fresh DeleteVideoFilesPresenter per call means no state carries over between calls, unless
     * its binding is scoped.
     */
    fun getDeleteVideoFilesPresenter(): DeleteVideoFilesPresenter

    fun getLiveStreamPresenter(): LiveStreamPresenter

    fun getStreamingFullScreenPresenter(): StreamingFullScreenPresenter

    fun logoutPresenter(): LogoutPresenter

    fun getNavigationMenuSortPresenter(): NavigationMenuSortPresenter

    fun settingsPresenter(): SettingsPresenter

    fun infoMessagesPresenter(): InfoMessagesPresenter

    fun infoMessageDetailsPresenter(): InfoMessageDetailsPresenter

    fun dashboardGeoFencesPresenter(): DashboardGeoFencesPresenter

    fun geoFencesUnitsPresenter(): GeoFencesUnitsPresenter

    fun motionStateUnitsPresenter(): MotionStateUnitsPresenter

    /**
     * Like every provision method, a missing binding for ActivityScreenSettingsPresenter's
     * dependencies surfaces as a compile error, not a runtime one.
     */
    fun getActiveScreenSettingsPresenter(): ActiveScreenSettingsPresenter

    fun getWhatsNewPresenter(): WhatsNewPresenter

    fun getRootPresenter(): RootPresenter

    /**
     * View models are produced by the graph like the presenters. Each call goes through Dagger's
     * binding for the type, so repeat calls return the same object only if that binding is scoped.
     */
    fun getBralaViaViewModel(): BralaViaViewModel

    /**
     * Adding another provision method needs only a new abstract function here whose return type is
     * bindable in the graph.
     */
    fun getUnitTraceViewModel(): UnitTraceViewModel
}
