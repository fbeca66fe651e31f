/*
 * Tests what the account list's view model does when its only saved account is deleted, in each
 * list mode. Each test saves one account to a SavedAccounts store on the Robolectric application,
 * builds the view model and sends Init so uiState holds that account, then deletes it. In LIST
 * mode the store empties and uiState reports no accounts; in ACTIVE_LOGIN mode the no-accounts
 * flag stays false.
 */
package app.login

import accountlist.AccountListMode
import accountlist.SavedAccounts
import org.robolectric.RuntimeEnvironment
import app.ui.accountlist.CommonLoginUiEvent
import appupdate.Navigator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The account list's rule for running out of saved accounts. */
@RunWith(RobolectricTestRunner::class)
class CommonLoginViewModelTest {

    private val savedAccounts = SavedAccounts(RuntimeEnvironment.getApplication())

    private fun listWithOneAccount(mode: AccountListMode): CommonLoginViewModel {
        savedAccounts.save("demo", "0123456789abcdef0123456789abcdef")
        // Init must run before the tests read uiState.accounts, because they call single() on it,
        // which throws unless exactly one account is loaded.
        return CommonLoginViewModel(Navigator(), savedAccounts, mode).apply { handleUiEvent(CommonLoginUiEvent.Init) }
    }

    @Test
    fun deletingTheLastAccountOfTheSplashListGoesOnToTheStartupLogin() {
        val viewModel = listWithOneAccount(AccountListMode.LIST)
        assertFalse(viewModel.uiState.isNoAccounts)

        viewModel.handleUiEvent(CommonLoginUiEvent.DeleteAccount(viewModel.uiState.accounts.single(), false))

        // The deletion goes through to the shared store as well as the view model's state, so the
        // store itself must come back empty.
        assertEquals(emptyList<Any>(), savedAccounts.accounts())
        assertTrue(viewModel.uiState.isNoAccounts)
    }

    @Test
    fun theLoginAskedForStaysWhenNoAccountIsLeft() {
        val viewModel = listWithOneAccount(AccountListMode.ACTIVE_LOGIN)

        viewModel.handleUiEvent(CommonLoginUiEvent.DeleteAccount(viewModel.uiState.accounts.single(), false))

        // Unlike the LIST case, ACTIVE_LOGIN keeps isNoAccounts false even with nothing left to
        // show.
        assertFalse(viewModel.uiState.isNoAccounts)
    }
}
