/*
 * Adds a settings-changed callback to the base MVP view.
 */
package app.videosettings

import appupdate.BaseMvpView

interface VideoSettingsView:BaseMvpView {

    fun onSettingsChanged()

}
