/*
 * Presenter for the common login screen, supplied by injection, adding nothing to the base
 * presenter.
 */
package com.jalberix.bravaro.presentation.login

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter

import javax.inject.Inject

class CommonLoginPresenter @Inject constructor() : MvpBasePresenter<CommonLoginContract.ContractView>(),
        CommonLoginContract.Presenter
