/*
 * Supplies the two Conductor pages of the unit screen. configureRouter creates each page once from
 * the host's UnitId and UnitName arguments and records it in pages. setCurrentPosition passes true
 * only to the chosen page, and release passes false to all of them; pages that are not BaseMvpView
 * are skipped.
 */
package app.monitoring2

import android.view.ViewGroup
import app.oblalio.UnitHistoryFragment
import app.unit.info.UnitInfoFragment
import appupdate.BaseMvpView
import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.Router
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.viewpager.RouterPagerAdapter
import online.iotplatform.iotsolution.R

/**
 * The unit screen's tabs: 0 the info tab, 1 the history tab. The shown tab follows the unit's
 * updates (setInBackground(true)); the others, and all of them on release, stop.
 */
class UnitTabsAdapter(private val host: UnitController) : RouterPagerAdapter(host) {

    /**
     * Maps each position to its page; a page appears here only after its router has been
     * configured.
     */
    private val pages = LinkedHashMap<Int, Controller>()

    /** How many left pages keep their saved state. */
    var offscreenLimit: Int = Int.MAX_VALUE
        set(value) { field = value; setMaxPagesToStateSave(value) }

    fun getFragments(): Map<Int, Controller> = pages

    override fun getCount(): Int = 2

    override fun getPageTitle(position: Int): CharSequence =
        host.activity?.getString(if (position == 0) R.string.info else R.string.history) ?: ""

    override fun configureRouter(router: Router, position: Int) {
        val tag = if (position == 0) "UnitInfoFragment" else "UnitHistoryFragment"
        // A restored router already has its root, so the page is created only for an empty router;
        // either way, it is looked up by tag below.
        if (!router.hasRootController()) {
            val unitId = host.args.getLong("UnitId")
            val unitName = host.args.getString("UnitName")
            val page: Controller =
                if (position == 0) UnitInfoFragment(unitId, unitName, false)
                else UnitHistoryFragment(unitId, unitName, host)
            router.setRoot(RouterTransaction.with(page).tag(tag))
        }
        // The lookup tag must match the one set at creation, or the page never enters pages and
        // never gets setInBackground calls.
        router.getControllerWithTag(tag)?.let { pages[position] = it }
        router.rebindIfNeeded()
    }

    /** Pages are kept when they leave the pager, so their state and listeners stay. */
    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {}

    fun setCurrentPosition(position: Int) {
        pages.forEach { (index, page) -> (page as? BaseMvpView)?.setInBackground(index == position) }
    }

    fun release() {
        pages.values.forEach { (it as? BaseMvpView)?.setInBackground(false) }
    }
}
