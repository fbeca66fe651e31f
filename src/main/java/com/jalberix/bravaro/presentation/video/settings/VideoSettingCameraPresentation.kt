/*
 * Holds one camera's settings and lets it travel through a Bundle as a Parcelable, with a fallback
 * for display names.
 */
package com.jalberix.bravaro.presentation.video.settings

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import com.jalberix.bravaro.R

data class VideoSettingCameraPresentation(var id: Int, var name: String, var flags: Int, var isAvailable: Boolean)
    : Parcelable {

    /**
     * Fields are written as id, name, flags, then availability as 1 or 0; createFromParcel must
     * read them in this same order, and this.flags is needed because the parameter flags shadows
     * the property.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(name)
        parcel.writeInt(this.flags)
        parcel.writeInt(if (isAvailable) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<VideoSettingCameraPresentation> {
        override fun createFromParcel(parcel: Parcel): VideoSettingCameraPresentation {
            return VideoSettingCameraPresentation(
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readInt(),
                    parcel.readInt() != 0)
        }

        override fun newArray(size: Int): Array<VideoSettingCameraPresentation?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * A blank name becomes the cam label plus the id, so id 3 with the name "  " gives that label
     * followed by 3.
     */
    fun getValidName(context: Context) = if (name.isBlank()) "${context.getString(R.string.cam)} $id" else name
}
