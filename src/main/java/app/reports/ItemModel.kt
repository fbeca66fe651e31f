/*
 * Describes one selectable report object (a unit, a group, a geofence or a geofence group) and
 * carries it through a Parcel. The companion factories build it from a geofence, a geofence group
 * or a sortable group, and each sets the matching ItemType2. writeToParcel and ItemModelCreator
 * must keep the same field order. type and resourceId are extras set after construction: they are
 * left out of equals, hashCode and the parcel.
 */
package app.reports

import android.os.Parcel
import android.os.Parcelable
import com.jalberix.bravaro.domain.entities.geofences.GeoFencesGroup
import model.GeoFence2
import model.SortableItem
import util.result.NamedItem

class ItemModel(val id: Long,
                override val name: String,
                val iconUrl: String? = null,
                val itemType: ItemType2? = null,
                val itemIds: List<Long>? = null,
                val checked: Boolean = false) : NamedItem(), Parcelable {
  /**
   * Set only by fromGeoFence. It is not parcelled, so a copy read back from a Parcel has it null.
   */
  var type: Int? = null
  /**
   * Set by fromGeoFence and fromGeoFencesGroup. Like type, it is not parcelled and plays no part
   * in equality.
   */
  var resourceId: Long? = null

  override fun describeContents() = 0

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is ItemModel) return false

    if (id != other.id) return false
    if (name != other.name) return false
    if (iconUrl != other.iconUrl) return false
    if (itemType != other.itemType) return false
    if (itemIds != other.itemIds) return false
    if (checked != other.checked) return false

    return true
  }

  override fun hashCode(): Int {
    var result = id.hashCode()
    result = 31 * result + name.hashCode()
    result = 31 * result + (iconUrl?.hashCode() ?: 0)
    result = 31 * result + (itemType?.hashCode() ?: 0)
    result = 31 * result + (itemIds?.hashCode() ?: 0)
    result = 31 * result + checked.hashCode()
    return result
  }

  override fun toString(): String {
    return "ItemModel(id=$id, name=$name, iconUrl=$iconUrl, itemType=$itemType, itemIds=$itemIds, isChecked=$checked)"
  }

  /**
   * Each nullable composite is preceded by a 0/1 presence flag. For example, itemIds [7, 9] is
   * written as 1, 2, 7, 9, and a null list is written as the single int 0.
   */
  override fun writeToParcel(dest: Parcel, flags: Int) {
    dest.writeLong(id)
    dest.writeString(name)
    dest.writeString(iconUrl)
    if (itemType == null) {
      dest.writeInt(0)
    } else {
      dest.writeInt(1)
      // ItemType2 writes itself as its name, and ItemType2.CREATOR reads that name back in
      // createFromParcel.
      itemType.writeToParcel(dest, flags)
    }
    if (itemIds == null) {
      dest.writeInt(0)
    } else {
      dest.writeInt(1)
      dest.writeInt(itemIds.size)
      itemIds.forEach { dest.writeLong(it) }
    }
    dest.writeInt(if (checked) 1 else 0)
  }

  class ItemModelCreator : Parcelable.Creator<ItemModel> {
    /**
     * Reads fields in exactly the order writeToParcel wrote them. Any reordering on one side
     * shifts every later read.
     */
    override fun createFromParcel(parcel: Parcel): ItemModel {
      val id = parcel.readLong()
      val name = parcel.readString()
      val iconUrl = parcel.readString()
      val itemType = if (parcel.readInt() == 0) null else ItemType2.CREATOR.createFromParcel(parcel)
      val itemIds: MutableList<Long>? = if (parcel.readInt() == 0) {
        null
      } else {
        val sz = parcel.readInt()
        val res = ArrayList<Long>(sz)
        for (i in 0 until sz) {
          res.add(parcel.readLong())
        }
        res
      }
      val isChecked = parcel.readInt() != 0
      // name is always written non-null, so the assertion holds for parcels produced by
      // writeToParcel.
      return ItemModel(id, name!!, iconUrl, itemType, itemIds, isChecked)
    }

    override fun newArray(size: Int) = arrayOfNulls<ItemModel>(size)
  }

  companion object ItemModelFactory {
    @JvmField
    val CREATOR: Parcelable.Creator<ItemModel> = ItemModelCreator()

    fun fromGeoFence(model: GeoFence2) = ItemModel(model.id, model.name, model.icon, ItemType2.GEOFENCES).also {
      it.type = model.type
      it.resourceId = model.resourceId
    }

    fun fromGeoFencesGroup(model: GeoFencesGroup) = ItemModel(model.geoFencesGroupId, model.name, itemType = ItemType2.GEOFENCES_GROUPS).also {
      it.resourceId = model.resourceId
    }

    /**
     * Only this factory fills itemIds, taking them from the group's unitIds.
     */
    fun fromGroup(model: SortableItem) = ItemModel(model.id, model.name, iconUrl = model.iconUrl, itemType = ItemType2.GROUPS, itemIds = model.unitIds)
  }
}
