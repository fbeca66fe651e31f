/*
 * Hosts the unit edit flow as a Conductor controller whose view is a Compose NavHost with a main
 * edit route and an icon route. onCreateView injects dependencies, builds a promo balloon without
 * showing it, loads the unit into the view model and sets up navigation. Composing the icon route
 * asks a use case whether to show the promo, and a true answer shows the balloon under the view.
 * Leaving the main route reports the SaveResult and pops the controller.
 */
package unitedit

import android.content.res.Resources
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.content.ContextCompat
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.bluelinelabs.conductor.Controller
import com.jalberix.bravaro.presentation.MainActivity
import com.skydoves.balloon.Balloon
import com.skydoves.balloon.overlay.BalloonOverlayEmpty
import com.skydoves.balloon.showAlignBottom
import failure.Error
import unitedit.icons.UnitIconScreen
import app.interactor.ClearSessionFlag
import app.interactor.ReportsCutoffUseCase
import javax.inject.Inject
import app.log.debug
import model.UnitModel
import online.iotplatform.iotsolution.R
import app.address2.PromoView
import theme.AppTheme
import theme.SurfaceCard
import utils.ViewUtils

class UnitEditController(private val unit: UnitModel) : Controller() {

    /**
     * Stores the unit in args so the Bundle constructor can rebuild this controller when it is
     * recreated.
     */
    init {
        args.putParcelable(ARG_UNIT, unit)
    }

    /**
     * Restores from saved args and throws if the unit parcel is absent.
     */
    constructor(args: Bundle) : this(
        args.getParcelable<UnitModel>(ARG_UNIT)
            ?: throw IllegalStateException("Argument is not initialized")
    )

    /**
     * Read from the attached activity on each use; touching it before attach throws.
     */
    private val context get() = run {
        activity ?: throw IllegalStateException("Controller is not attached to activity")
    }

    /**
     * Reaches the component that injects this controller; throws before attach, like context.
     */
    val activityViewModel get() = run {
        (context as MainActivity).getAppComponent()
    }

    /**
     * Assigned during composition, so handleBack and the navigation callbacks depend on setContent
     * having composed first.
     */
    lateinit var navHostController: NavHostController

    @Inject
    lateinit var viewModel: UnitEditViewModel

    @Inject
    lateinit var isNeedToShowIconPromo: ReportsCutoffUseCase

    @Inject
    lateinit var setDoNotShowIconTooltip: ClearSessionFlag

    var tooltip: Balloon? = null

    private fun showIconPromo() {
        // Without an activity nothing is built and tooltip keeps its previous value.
        val activity = super.getActivity() ?: return

        // Re-arms the promo check for each new view.
        isPromoPending = true

        val promoView = PromoView(
            message = "${resources?.getString(R.string.promo_icons)}\n",
            context = activity,
        ) {
            tooltip?.dismiss()
        }

        // Despite the name this holds PROMO_WIDTH converted to pixels, for comparison with the
        // screen width.
        val widthInDp = ViewUtils.dpToPx(PROMO_WIDTH.toFloat())

        val builder = Balloon.Builder(activity)
            .setLayout(promoView)
            .setMarginLeft(activity.resources.getDimension(R.dimen.margin_small).toInt())
            .setMarginRight(activity.resources.getDimension(R.dimen.margin_small).toInt())
            .setHeight(Int.MIN_VALUE)
            .setIsVisibleArrow(false)
            .setIsVisibleOverlay(true)
            .setOverlayColor(
                ContextCompat.getColor(
                    activity,
                    R.color.overlay_default_dark
                )
            )
            .setOverlayShape(BalloonOverlayEmpty)
            .setDismissWhenTouchOutside(false)
            .setDismissWhenOverlayClicked(false)


        // Missing resources give 0, which always takes the ratio branch.
        val widthPixels = resources?.displayMetrics?.widthPixels ?: 0

        // If PROMO_WIDTH converts to 880 px, a 1080 px wide screen gets a fixed balloon width and
        // a 720 px screen uses the PROMO_HEIGHT ratio.
        if (widthPixels > widthInDp) {
            builder.setWidth(PROMO_WIDTH)
        } else {
            builder.setWidthRatio(PROMO_HEIGHT)
        }

        tooltip = builder.build()
    }

    var isPromoPending: Boolean = true

    private fun observeIconPromo() {
        // Called from the icon route's composable, so it runs on each recomposition while
        // isPromoPending is true.
        if (isPromoPending) {
            isNeedToShowIconPromo.execute { result ->
                result.fold(::logError, ::onTooltipShown)
            }
        }
    }

    private fun logError(error: Error) {
        // The error is dropped and isPromoPending stays true, so the next icon-route composition
        // asks again.
        debug("Something wrong")
    }

    private fun onTooltipShown(showPromo: Boolean) {
        // A false answer only clears the pending flag; a true one shows the balloon below the
        // view, if both exist, then runs setDoNotShowIconTooltip.
        if (showPromo) {
            tooltip?.let { balloon -> view?.showAlignBottom(balloon) }
            setDoNotShowIconTooltip.execute { }
        }

        isPromoPending = false
    }

    private fun showIconTooltip() {
        navHostController.navigate(NAVIGATION_TO_ICON_PATH)
    }

    private fun goBack() {
        navHostController.popBackStack()
    }

    private fun saveAndClose(savedState: SaveResult, resources: Resources?) {
        // Throws if the controller is detached or the activity is not MainActivity.
        val activity = activity as MainActivity
        var message = ""

        // WITHOUT_SAVE shows no message; every result still hides the keyboard and pops this
        // controller.
        if (savedState == SaveResult.SAVED_SUCCESSFULLY) {
            message = resources?.getString(R.string.successfully_updated) ?: ""
            activity.showSuccess(message)
        }

        if (savedState == SaveResult.ERROR) {
            message = resources?.getString(R.string.description_update_error) ?: ""
            activity.showError(message)
        }

        ViewUtils.hideKeyboard(activity)
        router.popCurrentController()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup,
        savedViewState: Bundle?,
    ): View {
        // Must precede loadUnit and composition, which use viewModel and the injected use cases.
        activityViewModel.inject(this)
        showIconPromo()

        val composeView = ComposeView(context).apply {
            // Disposes the composition when the view tree's lifecycle owner is destroyed.
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
            )
            // Runs once per created view, before any content composes.
            viewModel.loadUnit(unit)

            setContent {
                SurfaceCard {
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .background(AppTheme.colors.background)
                    ) {
                        // rememberNavController returns the same instance across recompositions,
                        // so reassigning keeps one controller.
                        navHostController = rememberNavController()
                        NavHost(navController = navHostController, startDestination = NAVIGATION_MAIN_PATH) {
                            composable(NAVIGATION_MAIN_PATH) {
                                UnitEditScreen(
                                    uiState = viewModel.uiState.collectAsState().value,
                                    handleUiEvent = viewModel::handleUiEvent,
                                    // resources of this view, not of the controller
                                    navigateBack = { savedState -> saveAndClose(savedState, resources) },
                                    unit = unit,
                                    onSelectIconClick = ::showIconTooltip,
                                )
                            }
                            composable(NAVIGATION_TO_ICON_PATH) {
                                UnitIconScreen(
                                    uiState = viewModel.uiState.collectAsState().value,
                                    handleUiEvent = viewModel::handleUiEvent,
                                    navigateBack = ::goBack,
                                )
                                // The promo check starts only when the icon screen is composed,
                                // not when the editor opens.
                                observeIconPromo()
                            }
                        }
                    }
                }
            }
        }

        return composeView
    }

    override fun handleBack(): Boolean {
        // Inside the icon route back returns to the main route and consumes the event; elsewhere
        // false leaves back to the router.
        val currentRoute = navHostController.currentDestination?.route

        return if (currentRoute == NAVIGATION_TO_ICON_PATH) {
            navHostController.popBackStack()
            true
        } else {
            false
        }
    }

    companion object {
        private const val ARG_UNIT = "unit"
        private const val NAVIGATION_MAIN_PATH = "main"
        private const val NAVIGATION_TO_ICON_PATH = "icon"

        /**
         * Balloon width ratio used on narrow screens.
         */
        const val PROMO_HEIGHT = 1f
        /**
         * Balloon width, also converted to pixels as the wide-screen threshold in showIconPromo.
         */
        const val PROMO_WIDTH = 440
    }
}
