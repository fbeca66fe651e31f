/*
 * Defines a presenter for the what's-new screen that holds a Navigator.
 */
package app.whatsnew

import appupdate.Navigator
import am.MvpPresenter

class WhatsNewPresenter(private val navigator: Navigator) :
    MvpPresenter<WhatsNewContract>()
