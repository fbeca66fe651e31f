/*
 * Holds the per-camera settings list and carries it through a Parcel. enable and disable switch a
 * camera's availability and its FLAG_VISIBLE bit but leave other bits, such as FLAG_AUTO_SAVE, as
 * they are. When enable adds a camera, the list is re-sorted by id. writeToParcel writes the count
 * and then each camera, and CREATOR reads them back in that same order. toTripleList turns each
 * camera into an (id, flags, name) triple.
 */
package com.jalberix.bravaro.presentation.video.settings

import android.content.Context
import android.os.Parcel
import android.os.Parcelable

data class VideoSettingsPresentation(var cameras: MutableList<VideoSettingCameraPresentation>) :
    Parcelable {
    companion object {
        const val MAX_AVAILABLE_CAMERAS = 16
        const val FLAG_VISIBLE = 1
        const val FLAG_AUTO_SAVE = 2

        /**
         * Each camera yields exactly one triple. If reading id or flags throws
         * NoSuchElementException, the triple falls back to (0, 0, ""). If only the name lookup
         * throws, the id and flags are kept and the name is empty.
         */
        fun VideoSettingsPresentation.toTripleList(context: Context): List<Triple<Int, Int, String>> {
            val result = mutableListOf<Triple<Int, Int, String>>()
            cameras.forEach { camera ->
                var id = 0
                var flags = 0
                var name = ""
                try {
                    id = camera.id
                    flags = camera.flags
                    try {
                        name = camera.getValidName(context)
                    } catch (e: NoSuchElementException) {
                        // Do nothing
                    }
                } catch (e: NoSuchElementException) {
                    // Do nothing
                }
                result.add(Triple(id, flags, name))
            }
            return result
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<VideoSettingsPresentation> {
            override fun createFromParcel(parcel: Parcel): VideoSettingsPresentation {
                val list = mutableListOf<VideoSettingCameraPresentation>()
                // The count that writeToParcel writes first tells how many cameras to read, so
                // both sides must keep this order.
                val size = parcel.readInt()
                for (i in 0 until size) {
                    list.add(
                        VideoSettingCameraPresentation.CREATOR.createFromParcel(
                            parcel
                        )
                    )
                }
                return VideoSettingsPresentation(
                    list
                )
            }

            override fun newArray(size: Int): Array<VideoSettingsPresentation?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * position is matched against the camera id, not the list index. For an existing camera it ORs
     * in FLAG_VISIBLE, so flags 2 become 3 and auto-save is kept. Otherwise it appends a visible,
     * unnamed camera and re-sorts the list by id.
     */
    fun enable(position: Int) {
        val camera = cameras.firstOrNull { it.id == position }
        if (camera != null) {
            camera.isAvailable = true
            // Save flags from previous avail
            camera.flags = camera.flags or FLAG_VISIBLE
            return
        }
        cameras.add(
            VideoSettingCameraPresentation(
                id = position,
                name = "",
                flags = FLAG_VISIBLE,
                isAvailable = true
            )
        )
        cameras.sortBy { it.id }
    }

    /**
     * An unknown id changes nothing. The check keeps xor from setting the bit when it was clear,
     * and flags 3 become 2.
     */
    fun disable(position: Int) {
        val camera = cameras.firstOrNull { it.id == position }
        if (camera != null) {
            camera.isAvailable = false
            // Save flags from previous avail
            if (camera.flags and FLAG_VISIBLE != 0) {
                camera.flags = camera.flags xor FLAG_VISIBLE
            }
        }
    }

    /**
     * Disabled cameras stay in the list, so this count can be lower than cameras.size.
     */
    fun getAvailableCameraCount(): Int {
        return cameras.count { it.isAvailable }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(cameras.size)
        cameras.forEach {
            it.writeToParcel(parcel, flags)
        }
    }
}
