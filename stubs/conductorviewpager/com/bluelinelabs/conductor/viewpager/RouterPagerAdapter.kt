// Stand-in for Conductor's RouterPagerAdapter (com.bluelinelabs:conductor-viewpager, not served here):
// a ViewPager adapter whose pages are child routers of the host controller, one per page, each filled
// by configureRouter; a page's router keeps its state when the page leaves the pager.
package com.bluelinelabs.conductor.viewpager

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.Router

abstract class RouterPagerAdapter(private val host: Controller) : PagerAdapter() {

    private var maxPagesToStateSave = Int.MAX_VALUE
    /**
     * Kept in memory only: Conductor's adapter also writes these states out in saveState and reads
     * them back in restoreState, which this stub does not override, so they do not outlive the
     * adapter.
     */
    private val savedPages = LinkedHashMap<Int, Bundle>()

    /** Fills the page's router (its root controller) for that position. */
    abstract fun configureRouter(router: Router, position: Int)

    /** How many left pages keep their saved state; the oldest go first. */
    fun setMaxPagesToStateSave(maxPagesToStateSave: Int) {
        this.maxPagesToStateSave = maxPagesToStateSave
        while (savedPages.size > maxPagesToStateSave) savedPages.remove(savedPages.keys.first())
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val router = host.getChildRouter(container, "${container.id}:$position")
        if (!router.hasRootController()) {
            savedPages.remove(position)?.let { router.restoreInstanceState(it) }
        }
        configureRouter(router, position)
        return router
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        val router = `object` as Router
        val state = Bundle()
        router.saveInstanceState(state)
        savedPages[position] = state
        setMaxPagesToStateSave(maxPagesToStateSave)
        host.removeChildRouter(router)
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean =
        (`object` as Router).backstack.any { it.controller.view === view }
}
