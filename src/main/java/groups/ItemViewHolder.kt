/*
 * Shows one unit as a Compose card inside a list and turns its taps into listener calls.
 * Construction builds a streaming component and injects the unit initializer and card view model;
 * each bind then initializes the unit, reloads the view model and resets content and listeners for
 * that unit. A tap reports the unit with id 0, while a long tap or the card's menu button logs an
 * analytics event and opens the unit menu, whose chosen item id is reported the same way.
 */
package groups

import android.view.MenuItem
import android.view.View
import androidx.compose.ui.platform.ComposeView
import app.ui.messages.showUnitInfoMenu
import app.unitcard.InfoContent
import com.jalberix.bravaro.App
import com.jalberix.bravaro.domain.entities.AnalyticsEvent
import app.interactor.UnitInitialization
import model.UnitModel
import unitinfo.UnitInfoContent
import unitinfo.UnitInfoViewModel
import theme.SurfaceCard
import base.BaseViewHolder
import access.UnitAccessFlags
import app.di.StreamingComponent
import javax.inject.Inject

class ItemViewHolder(
    val containerView: ComposeView,
    private val groupsPresenter: GroupsPresenter,
    private val onClickListener: GroupsAdapter.ItemListener,
) : BaseViewHolder<UnitModel>(containerView) {

    @Inject
    lateinit var unitInitialization: UnitInitialization

    @Inject
    lateinit var unitCardViewModel: UnitInfoViewModel

    /**
     * Lazy, yet first read in init, so the component is built while the holder is constructed.
     */
    val component: StreamingComponent by lazy {
        App.from(containerView.context).mainComponent.getStreamingFactory().build()
    }

    init {
        // Injection must run here, before any bind, since reading either lateinit field earlier
        // throws.
        component.inject(this)
    }

    private fun onItemClick(
        unit: UnitModel,
        view: View,
    ) {
        // Passes 0 where a menu selection passes the chosen menu item id.
        onClickListener.onUnitClick(unit, 0)
    }

    private fun onItemLongClick(
        unit: UnitModel,
        view: View,
    ): Boolean {
        unitCardViewModel.trackEvent(
            AnalyticsEvent(
                "unit_menu_open",
                "type",
                "longtap_list",
            ),
        )
        showUnitMenu(unit)

        // Returning true consumes the long press.
        return true
    }

    private fun showUnitMenu(unit: UnitModel) {
        // Both view and report execution rights are required
        val merged = UnitAccessFlags.VIEW.value or UnitAccessFlags.EXEC_REPORTS.value

        // The report option needs templates on the unit and a non-empty presenter; the last flag
        // is true only when both access bits are set, so a null level (treated as 0) or a level
        // with just the view bit gives false.
        showUnitInfoMenu(
            containerView,
            unit.hasCommands,
            unit.hasReportTemplates && !groupsPresenter.isEmpty(),
            unit.state != null,
            ((unit.userAccessLevel ?: 0L) and merged) == merged,
        ) { onMenuItemClick(unit, it) }
    }

    private fun onMenuItemClick(
        unit: UnitModel,
        item: MenuItem,
    ): Boolean {
        onClickListener.onUnitClick(
            unit,
            item.itemId,
        )

        return true
    }

    override fun bind(unit: UnitModel, position: Int) {
        // A holder is rebound to different units, so the shared view model is refreshed and
        // reloaded here with this unit's id and state each time.
        unitInitialization.initializeUnit(unit.id)

        unitCardViewModel.apply {
            refresh()
            loadUnitInfo(unit.id, status = unit.state)
            loadUnitSensors(unit.id, status = unit.state)
        }

        // The card's menu button logs a button_list event, where a long press logs longtap_list,
        // before opening the same menu.
        containerView.setContent {
            SurfaceCard(
                content = {
                    InfoContent(
                        viewModel = unitCardViewModel,
                        item = UnitInfoContent(unit),
                        onMenuClick = {
                            unitCardViewModel.trackEvent(
                                AnalyticsEvent(
                                    "unit_menu_open",
                                    "type",
                                    "button_list",
                                ),
                            )
                            showUnitMenu(unit)
                        },
                    )
                },
            )
        }

        // Listeners are replaced on every bind so they capture the unit now shown, not one from an
        // earlier bind.
        containerView.setOnClickListener {
            onItemClick(unit, it)
        }

        containerView.setOnLongClickListener {
            onItemLongClick(unit, it)
        }
    }
}
