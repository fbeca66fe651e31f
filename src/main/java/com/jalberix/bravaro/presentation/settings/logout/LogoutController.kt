/*
 * Logout screen that hosts an AccountsListController in a child router placed in nestedScrollView.
 * The toolbar's add button and the sign-in button, labelled as logout, forward to that child's
 * signIn and logout. The account-list mode and the user name are kept in args, the mode as an enum
 * ordinal, so the Bundle constructor can rebuild the child. When a view is created, a child
 * already held by the router is reused and the field is pointed at it.
 */
package com.jalberix.bravaro.presentation.settings.logout

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.jalberix.bravaro.R
import com.jalberix.bravaro.presentation.BaseViewStateController
import com.jalberix.bravaro.presentation.login.account.AccountsListController
import com.bluelinelabs.conductor.RouterTransaction
import kotlinx.android.synthetic.main.controller_logout.view.*

class LogoutController :
    BaseViewStateController<LogoutContract.ContractView, LogoutContract.Presenter, LogoutViewState>,
    LogoutContract.ContractView {

    var accountsListController: AccountsListController? = null

    constructor(
        userName: String,
        loginActiveAccount: AccountsListController.Companion.StateList = AccountsListController.Companion.StateList.LIST
    ) : super() {
        // Stores the enum as its ordinal; StateList.fromInt turns it back into the mode on both
        // construction paths.
        args.putInt(ARG_LOGIN_ACTIVE_ACCOUNT, loginActiveAccount.ordinal)
        args.putString(ARG_USER_NAME, userName)
        // Reads the mode back from args instead of using the parameter, the same path the Bundle
        // constructor takes.
        accountsListController = AccountsListController.Companion.StateList.fromInt(args[ARG_LOGIN_ACTIVE_ACCOUNT] as Int)
            .let { AccountsListController(it) }
    }

    constructor(args: Bundle) : super(args) {
        accountsListController = AccountsListController.Companion.StateList.fromInt(args[ARG_LOGIN_ACTIVE_ACCOUNT] as Int)
            .let { AccountsListController(it) }
    }

    override fun createPresenter(): LogoutContract.Presenter {
        return component.logoutPresenter()
    }

    override fun createViewState() = LogoutViewState()

    override fun onNewViewStateInstance() {}

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?
    ): View {
        return inflater.inflate(R.layout.controller_logout, container, false).also { view ->
            view.signInButton.text = activity?.getString(R.string.logout)
            view.toolbar.setNavigationOnClickListener { activity?.onBackPressed() }
            view.toolbar.findViewById<ImageView>(R.id.btn_add_account).setOnClickListener {
                onAddAccountClick()
            }
            view.signInButton.setOnClickListener { onLogoutClick() }
            // The user name must be in args as a String, or the cast throws.
            view.toolbar.title = args[ARG_USER_NAME] as String
            // setPopsLastView(false) keeps the router from popping its only child when back is
            // handled.
            val router = getChildRouter(view.nestedScrollView).setPopsLastView(false)
            if (!router.hasRootController()) {
                // On first creation, the instance built in the constructor becomes the root.
                router.setRoot(RouterTransaction.with(accountsListController!!))
            } else {
                // reuse the accounts list restored in the child router
                accountsListController = router.backstack.first().controller as AccountsListController
                // The field was swapped for the restored root above so the click handlers reach
                // the list actually shown; rebindIfNeeded then attaches it to the new container.
                router.rebindIfNeeded()
            }
        }
    }

    private fun onAddAccountClick() {
        // A safe call, so the click does nothing while the field is null.
        accountsListController?.signIn()
    }

    private fun onLogoutClick() {
        accountsListController?.logout()
    }

    // Per-instance keys: Kotlin runs property initializers before secondary constructor bodies, so
    // they are set before either constructor reads args.
    private val ARG_LOGIN_ACTIVE_ACCOUNT = ".arg_login_active_account"
    private val ARG_USER_NAME = ".arg_user_name"
}
