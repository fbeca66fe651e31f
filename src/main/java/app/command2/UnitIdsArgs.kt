package app.command2

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The units a command screen is opened for (one unit from a row's menu, or the selected units of
 * a group); handed to MainActivity, which opens the command screen with them.
 */
@Parcelize
class UnitIdsArgs(val unitsIds: LongArray) : Parcelable
