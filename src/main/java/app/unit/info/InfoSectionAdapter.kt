/*
 * Builds the RecyclerView list of a unit's info tab from named parts, each a collapsible section
 * or a single row, stored in a map by key. Every set, update or remove call rewrites one part and
 * then rebuilds items in the fixed ORDER, expanding the rows of open sections. Section view
 * holders toggle isOpen and trigger the same rebuild. Strings are resolved through the context
 * captured when the adapter is attached.
 */
package app.unit.info

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.recyclerview.widget.RecyclerView
import com.jalberix.bravaro.presentation.support.views.TitleSubtitleView
import common.ItemClickListener
import model.AttachedDriver
import model.ProfileField2
import model.SensorItem
import model.UnitModel
import online.iotplatform.iotsolution.R
import ui.binding.UnitInfoItemBinding

/**
 * The info tab's list: each section (in a fixed order), followed by its rows while it is open, and
 * single rows (altitude, satellites). A tap on a row copies it (onItemClickListener); opening or
 * closing a section is reported to changeSectionDisplayAction.
 */
class InfoSectionAdapter(
    private val onItemClickListener: ItemClickListener<Any>,
    private val changeSectionDisplayAction: (InfoSection, Boolean) -> Unit,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Holds at most one part per key; a new set call for a key replaces the earlier part.
     */
    private val parts = HashMap<String, Any>()
    /**
     * Set on attach. Until then text() gives empty strings, so titles built earlier are empty.
     */
    private var context: Context? = null
    /**
     * Extra items appended after the parts, kept so that a section toggle can rebuild without
     * losing them.
     */
    private var extraItems: List<Any> = emptyList()

    /** The rows as shown; clearing it drops every section (another unit is coming). */
    val items: MutableList<Any> = object : ArrayList<Any>() {
        @SuppressLint("NotifyDataSetChanged")
        override fun clear() {
            super.clear()
            parts.clear()
            notifyDataSetChanged()
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        context = recyclerView.context
    }

    private fun text(@StringRes id: Int): String = context?.getString(id) ?: ""

    /** Rebuilds the rows from the sections, then adds extra items at the end. */
    @SuppressLint("NotifyDataSetChanged")
    fun submitItems(extra: List<Any>) {
        extraItems = extra.toList()
        // The list is emptied with removeAll rather than clear(), because the overridden clear()
        // would also wipe parts and notify a second time.
        val rows = ArrayList<Any>()
        // Walking ORDER, not the map, fixes the on-screen order whatever order the parts were set
        // in. Keys missing from parts are skipped.
        for (key in ORDER) {
            when (val part = parts[key]) {
                is InfoSection -> {
                    rows.add(part)
                    // A closed section shows only its header. When it is open, its rows follow
                    // right after it.
                    if (part.isOpen) rows.addAll(part.rows)
                }
                is InfoRow -> rows.add(part)
            }
        }
        (items as ArrayList<Any>).apply { removeAll { true }; addAll(rows); addAll(extra) }
        notifyDataSetChanged()
    }

    private fun putSection(key: String, @StringRes title: Int, rows: List<InfoRow>, isOpen: Boolean) {
        // Each section is rebuilt whole, so its previous rows and open state are replaced by those
        // given.
        parts[key] = InfoSection(key, text(title), rows, isOpen)
        submitItems(emptyList())
    }

    private fun putRow(key: String, @StringRes title: Int, value: String) {
        parts[key] = InfoRow(text(title), value)
        submitItems(emptyList())
    }

    private fun remove(key: String) {
        // Removing an absent key skips the rebuild.
        if (parts.remove(key) != null) submitItems(emptyList())
    }

    fun setCustomFields(fields: List<Pair<String, String>>, isOpen: Boolean) =
        putSection(CUSTOM_FIELDS, R.string.custom_fields, fields.map { InfoRow(it.first, it.second) }, isOpen)

    fun removeCustomFields() = remove(CUSTOM_FIELDS)

    /** The unit's identity on its tracker; the tracker type joins through updateHardware. */
    fun setHardware(unitModel: UnitModel, isOpen: Boolean) {
        // The device row is matched by its localized title and carried over, so setHardware and
        // updateHardware may come in either order. For example, updateHardware("X") then
        // setHardware gives Device X, then the unique id, then any phone numbers present.
        val type = (parts[HARDWARE] as? InfoSection)?.rows?.firstOrNull { it.title == text(R.string.device) }
        val rows = listOfNotNull(
            type,
            InfoRow(text(R.string.unique_id), unitModel.uid),
            unitModel.firstPhoneNumber?.let { InfoRow(text(R.string.phone_number), it) },
            unitModel.secondPhoneNumber?.let { InfoRow(text(R.string.phone_number), it) },
        )
        putSection(HARDWARE, R.string.connectivity_settings, rows, isOpen)
    }

    fun updateHardware(hardware: String, isOpen: Boolean) {
        // Every row but the device row is kept, and the new device row goes first.
        val others = (parts[HARDWARE] as? InfoSection)?.rows?.filter { it.title != text(R.string.device) }.orEmpty()
        putSection(HARDWARE, R.string.connectivity_settings, listOf(InfoRow(text(R.string.device), hardware)) + others, isOpen)
    }

    fun removeHardware() = remove(HARDWARE)

    fun setCounters(mileage: String, engineHours: String, gprs: String, isOpen: Boolean) =
        putSection(
            COUNTERS, R.string.counters, listOf(
                InfoRow(text(R.string.mileage), mileage),
                InfoRow(text(R.string.engine_hours), engineHours),
                InfoRow(text(R.string.gprs_traffic), gprs),
            ), isOpen
        )

    /**
     * Counters have no partial update; all three values are rewritten.
     */
    fun updateCounters(mileage: String, engineHours: String, gprs: String, isOpen: Boolean) =
        setCounters(mileage, engineHours, gprs, isOpen)

    fun removeCounters() = remove(COUNTERS)

    fun setParameters(unitModel: UnitModel, isOpen: Boolean) = putSection(
        PARAMETERS, R.string.message_params,
        unitModel.parameters.orEmpty().map { InfoRow(it.name ?: "", it.value ?: "") }, isOpen
    )

    fun removeParameters() = remove(PARAMETERS)

    /**
     * Trailers are rows with an empty value, which InfoSection.value prints as the title alone.
     */
    fun setTrailers(trailers: List<String>, isOpen: Boolean) =
        putSection(TRAILERS, R.string.trailers, trailers.map { InfoRow(it, "") }, isOpen)

    fun removeTrailers() = remove(TRAILERS)

    fun setProfile(fields: List<ProfileField2>, isOpen: Boolean) =
        putSection(PROFILE, R.string.profile, fields.map { InfoRow(it.name ?: "", it.value ?: "") }, isOpen)

    fun removeProfile() = remove(PROFILE)

    fun setDrivers(drivers: List<AttachedDriver>, isOpen: Boolean) =
        putSection(DRIVERS, R.string.drivers, drivers.map { InfoRow(it.name, it.phone ?: "") }, isOpen)

    fun removeDrivers() = remove(DRIVERS)

    fun setAltitude(altitude: String) = putRow(ALTITUDE, R.string.altitude, altitude)

    fun removeAltitude() = remove(ALTITUDE)

    fun setSatellites(satellites: String) = putRow(SATELLITES, R.string.satellites, satellites)

    fun removeSatellites() = remove(SATELLITES)

    fun setSensors(sensors: List<SensorItem>, isOpen: Boolean) =
        putSection(SENSORS, R.string.sensors, sensors.map { InfoRow(it.title, it.value) }, isOpen)

    fun removeSensors() = remove(SENSORS)

    override fun getItemCount(): Int = items.size

    /**
     * Anything that is not a section, extra items included, uses the row type.
     */
    override fun getItemViewType(position: Int): Int = if (items[position] is InfoSection) TYPE_SECTION else TYPE_ROW

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        if (viewType == TYPE_SECTION) {
            // Opening or closing first stores the state on the section. It then rebuilds, keeping
            // the extra items, and only then reports to changeSectionDisplayAction.
            InfoSectionViewHolder(UnitInfoItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)) { section, open ->
                section.isOpen = open
                submitItems(extraItems)
                changeSectionDisplayAction(section, open)
            }
        } else {
            // Rows are plain TitleSubtitleViews wrapped in an anonymous holder; binding reaches
            // the view through itemView.
            object : RecyclerView.ViewHolder(TitleSubtitleView(parent.context)) {}
        }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        if (holder is InfoSectionViewHolder && item is InfoSection) {
            holder.refreshExpandState(item.isOpen)
            holder.bind(item, position)
            // A long press on a section header passes the whole section to onItemClickListener,
            // while rows react to a plain tap.
            holder.itemView.setOnLongClickListener { onItemClickListener.onItemClick(item, it, position); true }
        } else if (item is InfoRow) {
            (holder.itemView as TitleSubtitleView).apply {
                setText(item.title)
                setSubtitle(item.value)
                setOnClickListener { onItemClickListener.onItemClick(item, it, position) }
            }
        }
    }

    companion object {
        private const val TYPE_SECTION = 0
        private const val TYPE_ROW = 1
        private const val CUSTOM_FIELDS = "custom_fields"
        private const val HARDWARE = "hardware"
        private const val COUNTERS = "counters"
        private const val PARAMETERS = "parameters"
        private const val TRAILERS = "trailers"
        private const val PROFILE = "profile"
        private const val DRIVERS = "drivers"
        private const val ALTITUDE = "altitude"
        private const val SATELLITES = "satellites"
        private const val SENSORS = "sensors"
        /**
         * The display order of all parts; a key absent from ORDER would never be shown.
         */
        private val ORDER = listOf(CUSTOM_FIELDS, HARDWARE, COUNTERS, PARAMETERS, TRAILERS, PROFILE, DRIVERS, ALTITUDE, SATELLITES, SENSORS)
    }
}
