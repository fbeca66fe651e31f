/*
 * Login screen that holds an accounts list in a child router inside its nested scroll view. The
 * Sign In button checks the network first and then tells that list to sign in. The constructor
 * stores the chosen list state in args as an ordinal, and onCreateView reads it back, so the
 * choice survives recreation.
 */
package com.jalberix.bravaro.presentation.login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.bluelinelabs.conductor.RouterTransaction
import com.jalberix.bravaro.R
import com.jalberix.bravaro.presentation.BaseViewStateController
import com.jalberix.bravaro.presentation.login.account.AccountsListController
import kotlinx.android.synthetic.main.controller_common_login.view.*

class CommonLoginController(loginActiveAccount: AccountsListController.Companion.StateList = AccountsListController.Companion.StateList.LIST) :
        BaseViewStateController<CommonLoginContract.ContractView, CommonLoginContract.Presenter, CommonLoginViewState>(),
        CommonLoginContract.ContractView {

    companion object {
        /**
         * Bundle key for the ordinal of the StateList that the accounts list starts in.
         */
        private const val ARG_LOGIN_ACTIVE_ACCOUNT = ".arg_login_active_account"
    }

    // Stores the ordinal rather than the enum, and fromInt turns it back into the StateList when
    // the child is created.
    init {
        args.putInt(ARG_LOGIN_ACTIVE_ACCOUNT, loginActiveAccount.ordinal)
    }

    var accountsListController: AccountsListController? = null

    override fun createPresenter(): CommonLoginPresenter = component.commonLoginPresenter()

    override fun createViewState(): CommonLoginViewState = CommonLoginViewState()

    override fun onNewViewStateInstance() {
        // not used
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup,
                              savedViewState: Bundle?): View {
        val view = inflater.inflate(R.layout.controller_common_login, container, false)
        view.signInButton.setOnClickListener { ifNetworkAvailable { onSignInButtonClick() } }

        val childRouter = getChildRouter(view.nestedScrollView)
        // On the first view creation a new root is set. When the view is rebuilt, the existing
        // root is reused and rebound so its state is kept.
        if (!childRouter.hasRootController()) {
            val list = AccountsListController.Companion.StateList.fromInt(args.get(ARG_LOGIN_ACTIVE_ACCOUNT) as Int)
            accountsListController = AccountsListController(list)
            childRouter.setRoot(RouterTransaction.with(accountsListController!!))
        } else {
            // The first backstack entry is the root set above; the cast expects it to be an
            // AccountsListController.
            accountsListController = childRouter.backstack.first().controller as AccountsListController
            childRouter.rebindIfNeeded()
        }

        return view
    }

    internal fun onSignInButtonClick() {
        // Does nothing if no view has been created yet, because accountsListController is still
        // null then.
        accountsListController?.signIn()
    }
}
