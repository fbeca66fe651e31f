/*
 * Shows a bottom sheet of apps that can open given coordinates, either as a map location or as a
 * Street View panorama. newInstance stores the latitude, longitude and zoom as arguments, and
 * onCreate reads them back. onCreateView asks the package manager for matching activities and
 * wraps each one as a LaunchItem. It then adds the stored usage counts, sorts the items and shows
 * them in a four-column grid. Tapping an item adds one to its count in UserSettingsStore, starts
 * the app and closes the sheet.
 */
package app.navigation

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.preferences.UserSettingsStore

import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.jalberix.bravaro.presentation.MainActivity

import javax.inject.Inject

import online.iotplatform.iotsolution.R

class NavigationAppsSheet : BottomSheetDialogFragment() {

    /**
     * These stay null until onCreate reads the arguments; if they are still null, the URIs below
     * contain the text "null".
     */
    private var latitude: Double? = null
    private var longitude: Double? = null
    private var zoom: Int? = null

    @Inject
    lateinit var appSettingsLocal: UserSettingsStore

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        (activity as MainActivity).appComponent.inject(this)

        arguments?.let {
            // Bundle getters return 0.0 or 0 when a key is absent, so a missing argument becomes
            // zero rather than null.
            latitude = it.getDouble(ARG_LAT)
            longitude = it.getDouble(ARG_LON)
            zoom = it.getInt(ARG_Z)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, bundle: Bundle?): View? {
        val view = inflater.inflate( R.layout.bottom_sheet_navigation_apps, container, false)

        val items = ArrayList<LaunchItem>()
        // Apps that can show the location, with a direct route where the app supports it
        val uri = Uri.parse("geo:$latitude,$longitude?z=$zoom")
        for (r in queryActivities(view.context, uri)) {
            val pkg = r.activityInfo.packageName
            val intent = Intent(Intent.ACTION_VIEW)
            // Two known packages get a URI that asks for a route instead of a pin; every other app
            // gets the plain geo URI.
            val currentUri = when {
                TextUtils.equals(pkg, "com.google.android.apps.maps") ->
                    Uri.parse("google.navigation:q=$latitude,$longitude")
                TextUtils.equals(pkg, "ru.yandex.yandexnavi") ->
                    Uri.parse("yandexnavi://build_route_on_map").buildUpon()
                        .appendQueryParameter("lat_to", latitude.toString())
                        .appendQueryParameter("lon_to", longitude.toString())
                        .build()
                else ->
                    uri

            }
            intent.data = currentUri
            intent.setPackage(pkg)
            // An explicit component makes the stored intent target exactly the resolved activity,
            // not any handler in that package.
            intent.component = ComponentName(pkg, r.activityInfo.name)
            items.add(LaunchItem(
                r.loadIcon(view.context.packageManager),
                r.loadLabel(view.context.packageManager),
                intent
            ))
        }

        // Apps that can open a Street View panorama of the location
        val streetViewUri = Uri.parse("https://www.google.com/maps/@?api=1&map_action=pano&viewpoint=$latitude,$longitude")
        for (r in queryActivities(view.context, streetViewUri)) {
            val pkg = r.activityInfo.packageName
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = streetViewUri
            intent.setPackage(pkg)
            intent.component = ComponentName(pkg, r.activityInfo.name)
            items.add(LaunchItem(
                r.loadIcon(view.context.packageManager),
                if (pkg == "com.google.android.street") r.loadLabel(view.context.packageManager) else "Street View",
                intent
            ))
        }

        val counters = appSettingsLocal.getCounters()
        // Items with no stored count start at 0, so they sort below every app that has been used.
        items.forEach { it.appUsedCounter = counters[it.uniqueKey()] ?: 0 }

        val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = GridLayoutManager(recyclerView.context, 4, GridLayoutManager.VERTICAL, false)

        // Most used apps first, then by the first letter of the label
        val sorted = items.sortedWith(LabelComparator(UsageComparator()))
        recyclerView.adapter = AppsAdapter(sorted)
        return view
    }

    /**
     * From API 33 the typed flags overload is used with MATCH_DEFAULT_ONLY; older versions pass
     * flags 0.
     */
    private fun queryActivities(context: Context, uri: Uri): List<ResolveInfo>{
        val intent = Intent(Intent.ACTION_VIEW, uri)
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.packageManager.queryIntentActivities(intent, PackageManager.ResolveInfoFlags.of(PackageManager.MATCH_DEFAULT_ONLY.toLong()))
        } else {
            context.packageManager.queryIntentActivities(intent, 0)
        }
    }

    inner class AppsAdapter(private val dataSet: List<LaunchItem>) : RecyclerView.Adapter<AppsAdapter.AppViewHolder>() {

        inner class AppViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val labelView: TextView = view.findViewById(R.id.label)
            val iconView: ImageView = view.findViewById(R.id.icon)
            init {
                view.setOnClickListener(::onItemClicked)
            }

            private fun onItemClicked(view: View?) {
                val counters = appSettingsLocal.getCounters()
                val iw = dataSet[bindingAdapterPosition]
                // This is a read-modify-write of the whole counter map, keyed by uniqueKey. For
                // example, a stored 2 becomes 3 and is then written back.
                counters[iw.uniqueKey()] = (counters[iw.uniqueKey()] ?: 0) + 1
                appSettingsLocal.setCounters(counters)
                // On API 33 and later, a new intent is built from only the action, data and
                // package, leaving out the explicit component. Older versions reuse the stored
                // intent and add the launcher category to it.
                val intent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    Intent(iw.intent.action, iw.intent.data).apply {
                        setPackage(iw.intent.`package`)
                    }
                } else {
                    iw.intent.addCategory(Intent.CATEGORY_LAUNCHER)
                    iw.intent
                }.apply {
                    // NEW_TASK starts the chosen app in its own task rather than on top of this
                    // activity.
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
                }
                startActivity(intent)
                // The sheet closes only after startActivity returns.
                dismiss()
            }
        }

        override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): AppViewHolder {
            val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.item_navigation_apps, viewGroup, false)
            return AppViewHolder(view)
        }

        override fun onBindViewHolder(viewHolder: AppViewHolder, i: Int) {
            viewHolder.labelView.text = dataSet[i].label
            viewHolder.iconView.setImageDrawable(dataSet[i].iconDrawable)
        }

        override fun getItemCount() = dataSet.size

    }

    class UsageComparator : Comparator<LaunchItem> {
        override fun compare(o1: LaunchItem, o2: LaunchItem) :Int {
            // The arguments are swapped, so a higher appUsedCounter sorts earlier.
            return compareValues(o2.appUsedCounter, o1.appUsedCounter)
        }
    }

    /**
     * Uses the wrapped comparator first and falls back to the labels only on a tie.
     */
    class LabelComparator(private val comparator: Comparator<LaunchItem>) : Comparator<LaunchItem> {
        override fun compare(o1: LaunchItem, o2: LaunchItem): Int {
            val res = comparator.compare(o1, o2)
            return if (res == 0) {
                // Only the first character is compared, so "Maps" and "Mail" still tie. Because
                // sortedWith is stable, they keep the order in which they were queried.
                val l1 = o1.label.first()
                val l2 = o2.label.first()
                return compareValues(l1, l2)
            } else res
        }
    }

    companion object {
        private const val ARG_LAT = "ARG_LAT"
        private const val ARG_LON = "ARG_LON"
        private const val ARG_Z = "ARG_Z"

        /**
         * Creates the sheet with its coordinates stored as fragment arguments, so onCreate can
         * read them back later.
         */
        fun newInstance(lat: Double, lon: Double, zoom: Int): NavigationAppsSheet {
            val args = Bundle().apply {
                putDouble(ARG_LAT, lat)
                putDouble(ARG_LON, lon)
                putInt(ARG_Z, zoom)
            }
            return NavigationAppsSheet().apply { arguments = args }
        }
    }
}
