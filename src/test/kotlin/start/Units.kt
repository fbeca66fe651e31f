package start

import app.videosettings.VideoSettingsPresentation
import model.UnitModel

/** A unit as a screen gets it, with its id and name only; a test copies in what else it needs. */
fun unitModel(id: Long = 301, name: String = "Truck 01") = UnitModel(
    id = id, uid = "$id", name = name, hardware = null, firstPhoneNumber = null,
    secondPhoneNumber = null, iconUrl = null, changeIconCounter = null, userAccessLevel = null,
    measureSystem = 0, userMeasureSystem = 0, position = null, state = null, sensors = null,
    profileFields = null, mileageCounter = null, engineHoursCounter = null, gprsCounter = null,
    trailer = null, parameters = null, customFields = null, adminFields = null, isIconRotate = null,
    address = null, showDirection = false, hasCommands = false, hasReportTemplates = false,
    connectionStatus = null, serverTime = null, serverTimeZone = null, lastUpdate = null,
    videoCommands = null, videoSettings = VideoSettingsPresentation(ArrayList()), videoTimeline = null,
    attachedDrivers = null, trackSpeed = "",
)
