/*
 * Drives the notifications screen. On attach it checks whether templates may be created, sends the
 * result and then a resource measure to the view, and re-checks on each resource-access update
 * event until detach. Use cases run through execute callbacks, and results reach the view only
 * through ifViewAttached, so results that arrive while no view is attached are dropped. The
 * selected tab is kept as an enum ordinal in the session repository. Push checks and analytics
 * posts ignore their results.
 */
package com.jalberix.bravaro.presentation.notifications

import com.jalberix.bravaro.domain.Features
import com.jalberix.bravaro.domain.entities.AnalyticsEvent
import com.jalberix.bravaro.domain.event.Event
import com.jalberix.bravaro.domain.event.EventSubscriber
import com.jalberix.bravaro.domain.interactor.AnalyticsPostEvent
import com.jalberix.bravaro.domain.interactor.CanCrudNotification
import com.jalberix.bravaro.domain.interactor.GetCurrentResourceMeasure
import com.jalberix.bravaro.domain.interactor.IsLocalVersionLowerThan2204
import com.jalberix.bravaro.domain.interactor.notifications.CheckPushes
import com.jalberix.bravaro.domain.interactor.notifications.CreateNotification
import com.jalberix.bravaro.domain.repository.SessionRepository
import com.jalberix.bravaro.presentation.notifications.templates.NotificationTemplateModel
import com.jalberix.bravaro.presentation.notifications.utils.toDomainModel
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import javax.inject.Inject

class NotificationPresenter @Inject constructor(
    private val sessionRepository: SessionRepository,
    private val analyticsPostEvent: AnalyticsPostEvent,
    private val eventSubscriber: EventSubscriber,
    private val canCrudNotification: CanCrudNotification,
    private val getCurrentResourceMeasure: GetCurrentResourceMeasure,
    private val checkPushes: CheckPushes,
    private val isLocalVersionLowerThan2204: IsLocalVersionLowerThan2204,
    private val createNotification: CreateNotification
) : MvpBasePresenter<NotificationContract.ContractView>(),
    NotificationContract.Presenter {

    /**
     * Id of the RESOURCE_ACCESS_UPDATE subscription. An empty value marks that none is held; the
     * guard in subscribeToResourceAccessUpdate and the reset in detachView depend on this.
     */
    private var resourceAccessSubscriberId = ""

    override fun trackScreen() {
        super.trackScreen()
    }

    override fun postAnalyticsEvent(name: String) {
        analyticsPostEvent.params(AnalyticsEvent(name)).execute { }
    }

    /**
     * The access check runs after super.attachView, so ifViewAttached can deliver its result to
     * this view.
     */
    override fun attachView(view: NotificationContract.ContractView) {
        super.attachView(view)
        updateAccessToNotificationTemplateCreating()
    }

    override fun detachView() {
        super.detachView()
        // Clearing the id lets the next attach subscribe again instead of being skipped by the
        // isEmpty guard.
        eventSubscriber.unsubscribe(resourceAccessSubscriberId)
        resourceAccessSubscriberId = ""
    }

    override fun getNotificationTab(): NotificationTab {
        val notificationTab = sessionRepository.getNotificationTab()
        // Maps the stored ordinal back to a tab. A value matching neither tab, such as -1, falls
        // back to HISTORY.
        return when (notificationTab) {
            NotificationTab.HISTORY.ordinal -> NotificationTab.HISTORY
            NotificationTab.TEMPLATES.ordinal -> NotificationTab.TEMPLATES
            else -> NotificationTab.HISTORY
        }
    }

    override fun setNotificationTab(notificationTab: NotificationTab) {
        // Stored as an ordinal, so reordering NotificationTab changes which tab an already stored
        // value restores.
        sessionRepository.setNotificationTab(notificationTab.ordinal)
    }

    override fun checkPushes(currentAppName: String, currentAppId: String, currentDevice: String) {
        checkPushes.params(currentAppName, currentAppId, currentDevice).execute { }
    }

    /**
     * Runs synchronously through invoke, unlike the execute-based calls.
     */
    override fun isLocalVersionLowerThan2204() = isLocalVersionLowerThan2204.invoke()

    /**
     * Converts the model to its domain form and, on success, tells the view the template was
     * created.
     */
    override fun createNotificationTemplate(notificationTemplate: NotificationTemplateModel) {
        createNotification.params(
            notificationTemplate.toDomainModel()
        ).execute {
            it.either(
                { ifViewAttached { view -> view.onNotificationTemplateCreatingAccess(true) } },
                { ifViewAttached { view -> view.onNotificationTemplateCreated() } }
            )
        }
    }

    private fun updateAccessToNotificationTemplateCreating() {
        // The subscription is guarded, so repeated calls from the event handler keep a single
        // subscription.
        subscribeToResourceAccessUpdate()

        canCrudNotification.execute {
            // A failed check reports no access. A successful one reports access only when the use
            // case grants it and the notifications feature is available. For example,
            // accessGranted true with the feature off yields false.
            it.either({ ifViewAttached { view -> view.onNotificationTemplateCreatingAccess(false) } }) { accessGranted ->

                ifViewAttached { view ->
                    if (accessGranted && Features.isNotificationsAvailable()) {
                        view.onNotificationTemplateCreatingAccess(true)
                    } else {
                        view.onNotificationTemplateCreatingAccess(false)
                    }
                }

                // The measure is fetched only after a successful access check.
                getCurrentResourceMeasure()
            }
        }
    }

    private fun getCurrentResourceMeasure() {
        getCurrentResourceMeasure.execute {
            // A failed lookup falls back to a measure of 1, the same as the view model's default.
            it.either(
                fnL = { ifViewAttached { view -> view.onMeasure(1) } },
                fnR = {
                    ifViewAttached { view ->
                        view.onMeasure(it)
                    }
                }
            )
        }
    }

    private fun subscribeToResourceAccessUpdate() {
        if (resourceAccessSubscriberId.isEmpty()) {
            // The handler re-runs the whole access check; its call back into this method is
            // skipped because the id is no longer empty.
            resourceAccessSubscriberId = eventSubscriber.subscribe(Event.RESOURCE_ACCESS_UPDATE) {
                updateAccessToNotificationTemplateCreating()
            }
        }
    }

}
