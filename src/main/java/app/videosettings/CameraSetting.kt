/*
 * Holds one camera's id, name, flag bits and availability and passes it between components as a
 * Parcelable. Its Creator reads the fields back in the order writeToParcel writes them.
 */
package app.videosettings

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import online.iotplatform.iotsolution.R
import java.io.Serializable

 class CameraSetting(
        val id: Int,
        var name: String,
        var flags: Int,
        var isAvailable: Boolean
) : Parcelable, Serializable {

        override fun describeContents(): Int = 0


        fun getDisplayName(context: Context): String {
                // A blank name, including one of only spaces, falls back to the cam string plus
                // the id; for example, camera 5 shows that string followed by 5.
                return if (name.isBlank()) {
                        context.getString(R.string.cam) + " " + id
                } else {
                        name
                }
        }

        override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is CameraSetting) return false

                if (id != other.id) return false
                if (name != other.name) return false
                if (flags != other.flags) return false
                if (isAvailable != other.isAvailable) return false

                return true
        }

        /**
         * The hash mixes the same four fields that equals compares. Because name, flags and
         * isAvailable are mutable, changing one alters the hash of an instance already used as a
         * key in a hash-based set or map.
         */
        override fun hashCode(): Int {
                var result = id
                result = 31 * result + name.hashCode()
                result = 31 * result + flags
                result = 31 * result + isAvailable.hashCode()
                return result
        }

        override fun toString(): String {
                return "VideoSettingCameraPresentation(id=$id, name=$name, flags=$flags, isAvailable=$isAvailable)"
        }

        class CameraSettingCreator : Parcelable.Creator<CameraSetting> {
                override fun createFromParcel(parcel: Parcel): CameraSetting {
                        // Any nonzero availability int reads as true.
                        return CameraSetting(
                                parcel.readInt(),
                                parcel.readString()!!,
                                parcel.readInt(),
                                parcel.readInt() != 0
                        )
                }

                override fun newArray(size: Int): Array<CameraSetting?> {
                        return arrayOfNulls(size)
                }
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeInt(id)
                parcel.writeString(name)
                // this.flags is required here because the flags parameter shadows the property.
                parcel.writeInt(this.flags)
                parcel.writeInt(if (isAvailable) 1 else 0)
        }

        companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<CameraSetting> = CameraSettingCreator()
        }
}
