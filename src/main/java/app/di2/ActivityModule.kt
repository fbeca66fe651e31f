package app.di2

import android.app.Activity
import app.account.data.AccountDataRepository
import app.interactor.GetAllUnits
import app.interactor.GetAppSettings
import app.service.AccountService
import event.EventSubscriber
import local.AccountStorageProvider
import usecase.AccountsUseCase

/**
 * Builds activity-scoped dependencies for the given Activity.
 */
class ActivityModule(
    val activity: Activity
) {

    /**
     * Each call creates a new repository backed by storage for the passed Activity rather than the
     * stored one.
     */
    fun provideAccountRepository(context: Activity):
            AccountService = AccountDataRepository(AccountStorageProvider(context).accountLocal)

    fun provideAccountsUseCase(
        eventSubscriber: EventSubscriber,
        getAllUnits: GetAllUnits,
        loadSettings: GetAppSettings
    ) = AccountsUseCase(
        eventSubscriber, getAllUnits, loadSettings
    )
}
