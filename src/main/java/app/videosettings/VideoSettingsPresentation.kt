/*
 * Holds a mutable list of camera settings that can be enabled and disabled by id, counted,
 * parcelled and mapped to id, flags and name triples. Enabling sets isAvailable and bit 0 of
 * flags; an unknown id is added as a new camera and the list is re-sorted by id. Disabling clears
 * both and ignores unknown ids. The parcel form is the list size followed by each CameraSetting,
 * read back in the same order by CREATOR.
 */
package app.videosettings

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

/**
 * Application layer model class that presents video settings
 */
data class VideoSettingsPresentation(var cameras: MutableList<CameraSetting>) : Parcelable, Serializable {

    override fun describeContents(): Int = 0


    fun enableCamera(cameraId: Int) {
        val setting = cameras.find {  it.id == cameraId }
        setting?.apply {
            isAvailable = true
            // bit 0 of the flags marks the camera as enabled
            flags =  flags or  1
        } ?: run {
            // An unknown id is added with an empty name and flags 1, then the list is re-sorted by
            // id, so enabling 2 on [1, 3] gives [1, 2, 3].
            cameras.add(CameraSetting(cameraId,"",1,true))
            if (cameras.size > 1 ) {
                cameras.sortWith(CameraIdComparator())
            }
        }
    }

    fun disableCamera(cameraId: Int) {
        val setting = cameras.find {  it.id == cameraId }
        setting?.apply {
            isAvailable = false
            // Clears bit 0 only: flags 5 becomes 4, and flags 4 stays 4.
            flags =  if (( flags and  1) != 0) {
                flags xor 1
            } else {
                flags
            }
        }
    }


    override fun writeToParcel(out: Parcel, flags: Int) {
        // The count is written first so createFromParcel knows how many CameraSetting entries to
        // read.
        out.writeInt(cameras.size)
        for (item in cameras) {
            item.writeToParcel(out,flags)
        }
    }


    fun countEnabled() : Int {
        return cameras.count{it.isAvailable}
    }

    /** Compare ids of video settings  */
    class CameraIdComparator : Comparator<CameraSetting?> {
        override fun compare(lhs: CameraSetting?, rhs: CameraSetting?): Int {
            return compareValues(lhs!!.id, rhs!!.id)
        }
    }


    companion object {

        @Suppress("UNUSED")
        @JvmField
        val CREATOR: Parcelable.Creator<VideoSettingsPresentation> = object : Parcelable.Creator<VideoSettingsPresentation> {

            override fun createFromParcel(parcel: Parcel): VideoSettingsPresentation {
                val settingsSize = parcel.readInt()
                return VideoSettingsPresentation(ArrayList<CameraSetting>(settingsSize).apply {
                    for (i in 0 until settingsSize) {
                        add(CameraSetting.CREATOR.createFromParcel(parcel))
                    }
                })
            }
            override fun newArray(size: Int): Array<VideoSettingsPresentation?> {
                return arrayOfNulls(size)
            }
        }


        fun VideoSettingsPresentation.toSettingsTriples(context: Context) : List<Triple<Int, Int, String>> {
            return mutableListOf<Triple<Int, Int, String>>().apply {
                this@toSettingsTriples.cameras.forEach { settings ->
                    var camId = 0
                    var camFlags = 0
                    var camName = ""
                    // If reading the flags or the display name throws NoSuchElementException, the
                    // triple keeps the defaults for whatever was not read, so a failing name gives
                    // (id, flags, "").
                    try {
                        camId = settings.id
                        try {
                            camFlags = settings.flags
                            camName = settings.getDisplayName(context)
                        } catch (e: NoSuchElementException) {
                        }
                    } catch (e: NoSuchElementException) {
                    }
                    add(Triple(camId, camFlags, camName))
                }
            }
        }
    }


}
