package app.whatsnew

import appupdate.Navigator
import mvp.MvpPresenter

class WhatsNewPresenter(private val navigator: Navigator) :
    MvpPresenter<WhatsNewContract>()
