/*
 * Runs a unit's video screen: a ViewPager whose tabs for live stream, playback and files are
 * chosen from the unit's video commands, each page hosted by its own Conductor router and child
 * controller. The adapter is built once and reattached each time a view is made. It records each
 * page's controller by position, so the fragment can stop the stream, close playback or open the
 * files screen when pages change or buttons are pressed. Toolbar buttons go to the presenter,
 * which builds, shows and saves the unit's stream settings. showStreamsSettings pushes a settings
 * controller that reports edits back through the listener callback, and the unit, its id and name
 * are kept in args so the Bundle constructor can rebuild the fragment.
 */
package app.pelveto

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.ViewPager
import app.playback.PlaybackController
import app.streaming.LiveStreamController
import com.jalberix.bravaro.presentation.video.pelveto.livestream.CamerasAndMapVisibilityController as StreamsSettingsController
import app.videofiles.VideoFilesFragment as VideoFilesController
import appupdate.BaseFragment2
import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.Router
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.changehandler.FadeChangeHandler
import com.jalberix.bravaro.domain.entities.video.UnitStreamsSettings
import com.bluelinelabs.conductor.viewpager.RouterPagerAdapter
import model.UnitModel
import utils.ViewUtils
import online.iotplatform.iotsolution.R
import access.UnitAccessFlags
import com.jalberix.bravaro.databinding.ControllerPelveToBinding as PelveToBinding
import storage.SettingsStorage
import appupdate.BaseMvpView

class PelveToFragment : BaseFragment2<StreamsSettingsView, PelveToPresenter, PelveToState>, StreamsSettingsView,
    StreamsSettingsController.StreamSettingsUpdateListener {
    /**
     * Created in the first setupPager call and reused by every later one, so later views get the
     * same adapter and its recorded controllers.
     */
    private var tabsAdapter: TabsAdapter? = null
    private val unit: UnitModel?
    private val unitId: Long
    private val unitName: String?
    private lateinit var binding: PelveToBinding

    /**
     * Maps pager positions to tab types and gives each page a router whose root is the controller
     * for that type; controllers keeps the controller last set for each position so the fragment
     * can reach it.
     */
    class TabsAdapter : RouterPagerAdapter {
        private val controller: Controller
        private val unit: UnitModel?
        val controllers: MutableMap<Int, Controller> = LinkedHashMap()

        // Tab position -> tab type: 0 live stream, 1 playback, 2 files
        private val tabTypes: MutableMap<Int, Int?> = LinkedHashMap()

        constructor(controller: Controller, unitModel: UnitModel?) : super(controller) {
            this.controller = controller
            unit = unitModel
            // Positions are handed out in order only to tabs the unit supports, so they have no
            // gaps. A unit with the live and download commands gets live at 0 and files at 1. A
            // null unit, or one with no matching commands, gets no tabs.
            var tab = 0
            if (unit?.videoCommands?.stream()?.anyMatch { videoCommand: String -> videoCommand == "_video_live" } == true) {
                tabTypes[tab++] = 0
            }
            // Playback needs both the playback and the timeline command; either one alone adds no
            // tab.
            if (unit?.videoCommands?.stream()?.anyMatch { videoCommand: String -> videoCommand == "_video_playback" } == true
                && unit?.videoCommands?.stream()?.anyMatch { videoCommand: String -> videoCommand == "_video_timeline" } == true
            ) {
                tabTypes[tab++] = 1
            }
            if (unit?.videoCommands?.stream()?.anyMatch { videoCommand: String -> videoCommand == "_video_download" } == true) {
                tabTypes[tab] = 2
            }
        }

        override fun getCount(): Int {
            return tabTypes.size
        }

        /**
         * Throws for a position with no tab type; activity!! needs the adapter's controller to be
         * attached.
         */
        override fun getPageTitle(position: Int): CharSequence {
            return when (tabTypes[position]) {
                0 -> controller.activity!!.getString(R.string.live_stream)
                1 -> controller.activity!!.getString(R.string.playback)
                2 -> controller.activity!!.getString(R.string.files)
                else -> throw IllegalArgumentException("No such tab")
            }.toString()
        }

        /**
         * A router without a root gets a new controller. A router that already has one yields it
         * by the tag set below, so the tags looked up here and those given to setRoot must match.
         */
        override fun configureRouter(router: Router, position: Int) {
            if (!router.hasRootController()) {
                controllers[position] = when (tabTypes[position]) {
                    0 -> LiveStreamController(
                        controller.args.getLong("UnitId"),
                        controller.args.getString("UnitName"),
                        unit
                    )
                    1 -> PlaybackController(unit)
                    2 -> VideoFilesController(unit)
                    else -> throw IllegalArgumentException("No such tab")
                }
            } else {
                controllers[position] = when (tabTypes[position]) {
                    0 -> router.getControllerWithTag("LiveStreamController") as LiveStreamController
                    1 -> router.getControllerWithTag("PlaybackController") as PlaybackController
                    2 -> router.getControllerWithTag("FilesController") as VideoFilesController
                    else -> throw IllegalArgumentException("No such tab")
                }
            }
            // setRoot runs in both branches with the same tag and fade handlers, so a fetched
            // controller is set as root again.
            when (tabTypes[position]) {
                0 -> router.setRoot(
                    RouterTransaction.with(controllers[position]!!)
                        .tag("LiveStreamController")
                        .popChangeHandler(FadeChangeHandler(false))
                        .pushChangeHandler(FadeChangeHandler(false))
                )
                1 -> router.setRoot(
                    RouterTransaction.with(controllers[position]!!)
                        .tag("PlaybackController")
                        .popChangeHandler(FadeChangeHandler(false))
                        .pushChangeHandler(FadeChangeHandler(false))
                )
                2 -> router.setRoot(
                    RouterTransaction.with(controllers[position]!!)
                        .tag("FilesController")
                        .popChangeHandler(FadeChangeHandler(false))
                        .pushChangeHandler(FadeChangeHandler(false))
                )
            }
            router.rebindIfNeeded()
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {}
        /**
         * hideViews and showViews pass false and true to every recorded controller that implements
         * BaseMvpView; all others are skipped.
         */
        fun hideViews() {
            for ((key, value) in controllers) {
                if (value is BaseMvpView) {
                    value.filterSelected(false)
                }
            }
        }

        fun showViews() {
            for ((key, value) in controllers) {
                if (value is BaseMvpView) {
                    value.filterSelected(true)
                }
            }
        }
    }

    /**
     * Rebuilds from the keys the other constructor writes; a missing key gives 0 for the id and
     * null for the name and unit.
     */
    constructor(args: Bundle) : this(args.getLong("UnitId"), args.getString("UnitName"), args.getParcelable("unit"))

    constructor(unitId: Long, unitName: String?, unit: UnitModel?) {
        this.unitId = unitId
        this.unitName = unitName
        this.unit = unit
        // TabsAdapter reads UnitId and UnitName back from these args for the live stream page.
        args.putLong("UnitId", unitId)
        args.putString("UnitName", unitName)
        args.putParcelable("unit", unit)
    }

    private fun setupPager() {
        if (tabsAdapter == null) {
            tabsAdapter = TabsAdapter(this, unit)
            // Three matches the most tabs the adapter can create.
            tabsAdapter!!.setMaxPagesToStateSave(3)
        }
        binding.viewPager.adapter = tabsAdapter
        binding.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            // Leaving page 0 stops the stream and leaving page 1 closes playback. The as? casts
            // skip this when the controller at that position is missing or of another type, e.g.
            // when position 0 holds playback because the unit has no live command.
            override fun onPageSelected(position: Int) {
                binding.deleteFilesButton.visibility = if (position == 2) View.VISIBLE else View.GONE
                binding.videoCamButton.visibility = if (position == 0) View.VISIBLE else View.GONE
                binding.videoSettingsButton.visibility = if (position == 0) View.VISIBLE else View.GONE
                if (position != 0) {
                    (tabsAdapter?.controllers?.get(0) as? LiveStreamController)?.stopStream()
                }
                if (position != 1) {
                    (tabsAdapter?.controllers?.get(1) as? PlaybackController)?.closePlayback()
                }
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
        binding.tabLayout.setupWithViewPager(binding.viewPager)
    }

    private fun onBackClick(view: View) {
        activity?.onBackPressed()
    }

    private fun onVideoCamClick(view: View) {
        if (unit != null) {
            presenter.requestStreamsSettings(unit)
        }
    }

    private fun onVideoSettingsClick(view: View) {
        if (unit != null) {
            presenter.openUnitDetails(unit)
        }
    }

    /**
     * Needs a files controller recorded at position 2; the !! and the cast throw otherwise. The
     * button is made visible only while page 2 is selected.
     */
    private fun onDeleteFilesClick(view: View) {
        (tabsAdapter!!.controllers[2] as VideoFilesController).openFilesScreen()
    }

    /**
     * Does nothing while detached from an activity.
     */
    override fun filterSelected(filterSelected: Boolean) {
        if (activity == null) {
            return
        }
        if (filterSelected) {
            tabsAdapter?.showViews()
        } else {
            tabsAdapter?.hideViews()
        }
    }

    /**
     * Has the presenter rebuild and save the stream settings from the unit's cameras; a null unit
     * does nothing.
     */
    override fun reloadFiles() {
        if (unit != null) {
            presenter.refreshSettings(unit)
        }
    }

    /**
     * Pushes the settings controller over this one with this fragment as its listener, so edits
     * come back through onCamerasAndMapVisibilitySettingsUpdate and get saved.
     */
    override fun showStreamsSettings(unitId: Long, unitStreamsSettings: UnitStreamsSettings) {
        router.pushController(
            RouterTransaction.with(
                StreamsSettingsController(
                    this.unitId,
                    unitStreamsSettings,
                    this@PelveToFragment
                )
            )
                .pushChangeHandler(FadeChangeHandler(false))
                .popChangeHandler(FadeChangeHandler(true))
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        binding = PelveToBinding.inflate(inflater, container, false)
        setupPager()
        binding.toolbar.title = unitName
        binding.toolbar.setNavigationOnClickListener { view: View -> onBackClick(view) }
        binding.videoCamButton.setOnClickListener { view: View -> onVideoCamClick(view) }
        // The settings button shows only if the unit's access level has every EDIT_OTHER bit set
        // and the stored setting is true; a null unit counts as level 0.
        val show = (((unit?.userAccessLevel ?: 0L) and UnitAccessFlags.EDIT_OTHER.value) == UnitAccessFlags.EDIT_OTHER.value
                && SettingsStorage.create(activity!!)
            .getBoolean("is_need_to_show_cameras_visibility_settings"))
        ViewUtils.setVisible(show, binding.videoSettingsButton)
        binding.videoSettingsButton.setOnClickListener { view: View -> onVideoSettingsClick(view) }
        binding.deleteFilesButton.setOnClickListener { view: View -> onDeleteFilesClick(view) }
        return binding.root
    }

    override fun onRefresh(isVisible: Boolean) {}

    override fun onCamerasAndMapVisibilitySettingsUpdate(unitId: Long, unitStreamsSettings: UnitStreamsSettings) {
        presenter.saveStreamsSettings(unitId, unitStreamsSettings)
    }

    /**
     * The presenter is taken from the view state, not built here.
     */
    override fun createPresenter(): PelveToPresenter {
        return viewState.getStreamsSettingsPresenter()
    }

    /** The first view builds the unit's stream settings, which the stream settings button shows. */
    override fun onNewViewStateInstance() {
        reloadFiles()
    }

    override fun createViewState(): PelveToState {
        return PelveToState()
    }
}
