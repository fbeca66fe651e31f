/*
 * Extension functions that give ActivityModule its account objects. Each call builds a new object
 * and caches nothing, so two calls give two separate instances.
 */
package app.di2

import android.app.Activity
import app.account.data.AccountDataRepository
import app.interactor.GetAllUnits
import app.interactor.GetAppSettings
import app.service.AccountService
import be.EventSubscriber
import local.AccountStorageProvider
import usecase.AccountsUseCase

// The account providers of ActivityModule; they stay out of the build until the account classes
// join it, then move back into the class.

/**
 * Each call creates a new repository backed by storage for the passed Activity rather than the
 * stored one.
 */
fun ActivityModule.provideAccountRepository(context: Activity):
        AccountService = AccountDataRepository(AccountStorageProvider(context).accountLocal)

/**
 * Passes the three injected dependencies straight to AccountsUseCase in the same order. Every call
 * returns a new use case.
 */
fun ActivityModule.provideAccountsUseCase(
    eventSubscriber: EventSubscriber,
    getAllUnits: GetAllUnits,
    loadSettings: GetAppSettings
) = AccountsUseCase(
    eventSubscriber, getAllUnits, loadSettings
)
