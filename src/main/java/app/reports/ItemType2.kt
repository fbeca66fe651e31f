/*
 * Tags what kind of object an ItemModel refers to. It parcels itself by constant name rather than
 * by its int value, so ItemTypeCreator rebuilds the constant with valueOf.
 */
package app.reports

import android.os.Parcel
import android.os.Parcelable

enum class ItemType2(private val value: Int) : Parcelable {
  UNITS(0),
  GROUPS(1),
  GEOFENCES(2),
  GEOFENCES_GROUPS(3);

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<ItemType2> = ItemTypeCreator()
  }

  override fun describeContents() = 0

  override fun writeToParcel(dest: Parcel, flags: Int) {
    dest.writeString(name)
  }

  class ItemTypeCreator : Parcelable.Creator<ItemType2> {
    /**
     * valueOf throws for a name that matches no constant, so renaming a constant breaks reading of
     * parcels written under the old name.
     */
    override fun createFromParcel(parcel: Parcel): ItemType2 = valueOf(parcel.readString()!!)
    override fun newArray(size: Int) = arrayOfNulls<ItemType2>(size)
  }
}
