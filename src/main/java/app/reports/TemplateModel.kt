/*
 * Report template data that can travel in a Bundle: its id, item type, name, resource, and lists
 * of bound units, groups, units by group, geofences and geofence groups. writeToParcel and
 * createFromParcel must handle the fields in exactly the same order, because a Parcel carries no
 * field names. Each nullable Long list is written as a 0/1 presence flag, then its size and
 * values. The two String lists use the Parcel string-list format.
 */
package app.reports

import android.os.Parcel
import android.os.Parcelable
import util.result.NamedItem
import app.reports.ItemType2 as ItemType

data class TemplateModel(
    val id: Long,
    val itemType: ItemType,
    override val name: String,
    val resourceId: Long,
    val unitBindings: List<Long>?,
    val groupsBindings: List<Long>?,
    val unitsByGroupBindings: List<Long>?,
    val geoFencesBinding: List<String>?,
    val geoFencesGroupBinding: List<String>?
) : NamedItem(), Parcelable {

    /**
     * Returning 0 declares that no special objects, such as file descriptors, are in the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(id)
        // ItemType writes itself here, and createFromParcel reads it back through ItemType.CREATOR
        // at the same position.
        itemType.writeToParcel(out, flags)
        out.writeString(name)
        out.writeLong(resourceId)
        // For example, listOf(5, 7) is written as 1, 2, 5, 7; null is written as just 0; an empty
        // list is written as 1, 0.
        if (unitBindings == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(unitBindings.size)
            for (unitBinding in unitBindings) {
                out.writeLong(unitBinding)
            }
        }
        if (groupsBindings == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(groupsBindings.size)
            for (unitGroupBinding in groupsBindings) {
                out.writeLong(unitGroupBinding)
            }
        }
        if (unitsByGroupBindings == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(unitsByGroupBindings.size)
            for (unitBinding in unitsByGroupBindings) {
                out.writeLong(unitBinding)
            }
        }
        // writeStringList also accepts null, and createStringArrayList then reads null back.
        out.writeStringList(geoFencesBinding)
        out.writeStringList(geoFencesGroupBinding)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TemplateModel> = TemplateModelCreator()

        class TemplateModelCreator : Parcelable.Creator<TemplateModel> {
            override fun createFromParcel(parcel: Parcel): TemplateModel {
                val id = parcel.readLong()
                val itemType = ItemType.CREATOR.createFromParcel(parcel)
                // name is written from a non-null String, so !! holds for parcels produced by
                // writeToParcel.
                val name = parcel.readString()!!
                val resourceId = parcel.readLong()
                // A flag of 0 means null; otherwise the size is read, then that many longs. An
                // empty list comes back empty, not null.
                val unitBindings: MutableList<Long>? = if (parcel.readInt() == 0) {
                    null
                } else {
                    val unitBindingsSize = parcel.readInt()
                    MutableList(unitBindingsSize) {
                        parcel.readLong()
                    }
                }
                val unitGroupsBinding = if (parcel.readInt() == 0) {
                    null
                } else {
                    val unitGroupsBindingsSize = parcel.readInt()
                    MutableList(unitGroupsBindingsSize) {
                        parcel.readLong()
                    }
                }
                val unitsByGroupBinding = if (parcel.readInt() == 0) {
                    null
                } else {
                    val unitsByGroupBindingSize = parcel.readInt()
                    MutableList(unitsByGroupBindingSize) {
                        parcel.readLong()
                    }
                }
                val geoFencesBindings = parcel.createStringArrayList()
                val geoFencesGroupsBindings = parcel.createStringArrayList()
                return TemplateModel(
                    id,
                    itemType,
                    name,
                    resourceId,
                    unitBindings,
                    unitGroupsBinding,
                    unitsByGroupBinding,
                    geoFencesBindings,
                    geoFencesGroupsBindings
                )
            }

            // The array starts all null and is filled by the caller.
            override fun newArray(size: Int): Array<TemplateModel?> {
                return arrayOfNulls(size)
            }
        }
    }

}
