/*
 * Saves a unit's camera settings, passed as triples of two ints and a string.
 */
package app.videosettings

import am.BasePresenter

interface VideoSettingsPresenter: BasePresenter<VideoSettingsView> {

    fun saveSettings(unitId:Long,settings:List<Triple<Int, Int, String>>)
}
