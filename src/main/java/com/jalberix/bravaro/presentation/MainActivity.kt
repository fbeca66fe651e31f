package com.jalberix.bravaro.presentation

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import app.datemenu.DateMenuView
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.di.AppComponent
import app.di2.ActivityModule
import app.di2.NavigationArgs
import appupdate.ErrorBannerFragment
import appupdate.EventBus
import appupdate.NavigationIntent
import appupdate.Navigator
import com.bluelinelabs.conductor.Conductor
import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.Router
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.changehandler.FadeChangeHandler
import com.jalberix.bravaro.App
import com.jalberix.bravaro.databinding.ActivityMainBinding
import main.MainViewModel
import online.iotplatform.iotsolution.R

/**
 * The app's only activity: hosts the screen router (container) and the banner router
 * (loadingErrorContainer), builds the screen graph and lets the Navigator start at the splash.
 */
class MainActivity : AppCompatActivity() {

    private lateinit var binding: ActivityMainBinding
    private lateinit var router: Router
    private lateinit var lceRouter: Router
    val navigator = Navigator()

    @get:JvmName("appComponentValue")
    lateinit var appComponent: AppComponent
        private set

    /** Events between screens; screens add and remove their listeners with their views. */
    @get:JvmName("navigationStateValue")
    val navigationState = EventBus()

    /** Views kept by screens across their re-creation, by a screen-chosen tag. */
    val viewsByTag: MutableMap<String, Set<View>> = mutableMapOf()

    fun getAppComponent(): AppComponent = appComponent

    fun getNavigationState(): EventBus = navigationState

    private val mainViewModel: MainViewModel by lazy {
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                (App.from(this@MainActivity).mainComponent as app.di.MainGraph).mainViewModel() as T
        })[MainViewModel::class.java]
    }

    /** The activity's view model, kept across its re-creation. */
    fun getViewModel(): MainViewModel = mainViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Built before the routers attach: on a re-creation they build their screens' views at once.
        appComponent = App.from(this).mainComponent.getComponentFactory()
            .withModule(ActivityModule(this))
            .withNavigationArgs(NavigationArgs(navigator, NavigationIntent(this)))
            .build()
        router = Conductor.attachRouter(this, binding.container, savedInstanceState)
        lceRouter = Conductor.attachRouter(this, binding.loadingErrorContainer, savedInstanceState)
        if (!lceRouter.hasRootController()) {
            lceRouter.setRoot(RouterTransaction.with(ErrorBannerFragment()))
        }

        navigator.bindRouters(router, lceRouter)
        navigator.setupTransitions()
    }

    /**
     * A tapped push notification while the activity runs: its notification name goes to the root
     * screen (and stays in the intent for a root screen built later), which opens the notifications tab.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        router.backstack.map { it.controller }.filterIsInstance<DateMenuView>().lastOrNull()
            ?.showPendingNotification(intent.getStringExtra("notification_name"))
    }

    /**
     * Back goes first to the enabled callbacks of the activity's OnBackPressedDispatcher (the Compose
     * screens' BackHandlers and NavHosts), as a ComponentActivity's does, then to the screen router.
     */
    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        if (onBackPressedDispatcher.hasEnabledCallbacks() || !router.handleBack()) {
            @Suppress("DEPRECATION")
            super.onBackPressed()
        }
    }

    private val banner: ErrorBannerFragment?
        get() = lceRouter.backstack.firstOrNull()?.controller as? ErrorBannerFragment

    fun showError(message: String) {
        banner?.showError(message)
    }

    fun hideError() {
        banner?.dismissError()
    }

    fun showSuccess(message: String) {
        banner?.showSuccess(message, R.color.text_success) {}
    }

    /** Shows a success message; the callback runs when it hides (at once without a banner). */
    fun showSuccessWithCallback(message: String, callback: () -> Unit) {
        banner?.showSuccess(message, R.color.text_success, callback) ?: callback()
    }

    /** Shows an error message; the callback runs when it hides (at once without a banner). */
    fun showMessageWithCallback(message: String, callback: () -> Unit) {
        banner?.showSuccess(message, R.color.text_critical, callback) ?: callback()
    }

    /** Pushes a screen over the current one, faded in and out when animate is true. */
    fun showController(controller: Controller, animate: Boolean) {
        val transaction = RouterTransaction.with(controller)
        if (animate) {
            transaction.pushChangeHandler(FadeChangeHandler()).popChangeHandler(FadeChangeHandler())
        }
        router.pushController(transaction)
    }

    /** Opens the commands list of the units (a unit's or a group's menu, "Send command"). */
    fun showController(units: app.command2.UnitIdsArgs) = showController(app.command2.CommandsListFragment(units), true)
    fun openScreen(units: app.command2.UnitIdsArgs) = showController(units)
    fun navigateTo(units: app.command2.UnitIdsArgs) = showController(units)
}
