/*
 * Wraps a time value and a SimpleTimeZone as a Parcelable so that ReportState can put server time
 * into a Bundle. The time is written as a long and the zone by Java serialization, and the creator
 * reads them back in that same order. Equality and hashing cover both fields.
 */
package app.reports

import android.os.Parcel
import android.os.Parcelable
import java.util.SimpleTimeZone

class ServerTimeModel(val time: Long, val timeZone: SimpleTimeZone) : Parcelable {

  override fun describeContents() = 0

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is ServerTimeModel) return false

    if (time != other.time) return false
    if (timeZone != other.timeZone) return false

    return true
  }

  override fun hashCode(): Int {
    var result = time.hashCode()
    result = 31 * result + timeZone.hashCode()
    return result
  }

  override fun toString(): String {
    return "ServerTimeModel(time=$time, timeZone=$timeZone)"
  }

  override fun writeToParcel(dest: Parcel, flags: Int) {
    dest.writeLong(time)
    // SimpleTimeZone is Serializable, so it goes through writeSerializable rather than a
    // field-by-field encoding.
    dest.writeSerializable(timeZone)
  }

  class ServerTimeModelCreator : Parcelable.Creator<ServerTimeModel> {
    override fun createFromParcel(parcel: Parcel): ServerTimeModel {
      val time = parcel.readLong()
      // The cast throws ClassCastException if the serialized object is not a SimpleTimeZone.
      val timeZone = parcel.readSerializable() as SimpleTimeZone
      return ServerTimeModel(time, timeZone)
    }

    override fun newArray(size: Int) = arrayOfNulls<ServerTimeModel>(size)
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<ServerTimeModel> = ServerTimeModelCreator()
  }
}
