/*
 * Single-account login screen. After a network check, the login button asks the presenter to add
 * an account and switches the view state to logging. The help link opens help through the
 * presenter. tryLogin only sets a flag, and each later onAttach then calls login, so a login
 * request made while detached runs on attach. The flag is never reset, so every later attach
 * repeats it.
 */
package com.jalberix.bravaro.presentation.login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText

import androidx.appcompat.app.AlertDialog

import com.jalberix.bravaro.R
import com.jalberix.bravaro.presentation.BaseViewStateController
import com.jalberix.bravaro.presentation.support.invisible
import com.jalberix.bravaro.presentation.support.setVisible
import com.jalberix.bravaro.presentation.support.visible
import kotlinx.android.synthetic.main.controller_single_login.view.*

class SingleLoginController : BaseViewStateController<SingleLoginContract.ContractView, SingleLoginContract.Presenter, SingleLoginViewState>(), SingleLoginContract.ContractView {

    // Set by tryLogin and read in onAttach.
    private var isRestored: Boolean = false

    override fun createViewState(): SingleLoginViewState = SingleLoginViewState()

    override fun createPresenter(): SingleLoginContract.Presenter = component.loginPresenter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        val view = inflater.inflate(R.layout.controller_single_login, container, false)

        view.loginButton.setOnClickListener {
            ifNetworkAvailable {
                presenter.addAccount()
                // Safe call, so nothing happens if the view state has not been created.
                viewState?.setStateLogging()
            }
        }

        // The greeting starts hidden, and witelabelLogoImageView is shown in place of
        // bravaroLogoImageView.
        setVisible(false, view.helloTextView)

        invisible(view.bravaroLogoImageView)
        visible(view.witelabelLogoImageView)

        view.helpLink.setOnClickListener { presenter.goToHelpView() }

        return view
    }

    // Builds a dialog with one text field; its positive button passes the entered text to
    // presenter.loginWithAuthHash. The method always returns true.
    private fun showAuthHashDialog(controller: SingleLoginController, view: View): Boolean {
        val editText = EditText(controller.activity!!)
        val dialog = AlertDialog.Builder(controller.activity!!)
        dialog.setTitle("Enter AuthHash")
        dialog.setView(editText)
            .setPositiveButton("ook") { dialog, _ ->
                controller.presenter.loginWithAuthHash(editText.text.toString())
            }

        dialog.show()
        return true
    }

    override fun onViewStateInstanceRestored(instanceStateRetained: Boolean) {}

    override fun onNewViewStateInstance() {}

    override fun onAttach(view: View) {
        super.onAttach(view)
        // Runs the deferred login requested through tryLogin.
        if (isRestored) {
            login()
        }
    }

    override fun onAccountNotAdded() {
        //No implementation needed
    }

    override fun onLoginSuccess() {
        presenter.goToRoot()
    }

    override fun onLoginFailure() {
        //No implementation needed
    }

    override fun login() {
        // Passes true to the presenter's navigation to the login screen.
        presenter.goToLoginScreen(true)
    }

    override fun tryLogin() {
        isRestored = true
    }
}
