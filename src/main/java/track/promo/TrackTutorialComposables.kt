/*
 * Supplies composable lambdas for the track tutorial: a screen whose callbacks do nothing, a pager
 * page renderer and three button labels.
 */
package track.promo

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import online.iotplatform.iotsolution.R
import theme.AppDefaults
import theme.toTextUnit

object TrackTutorialComposables {
    /**
     * All three callbacks are empty, so clicks here neither navigate, post analytics nor close
     * anything.
     */
    val indicatorContent: @Composable () -> Unit = {
        TrackTutorialScreen(
            onSkipAllClick = { },
            onNextPassed = { },
            onStartWorkClick = { }
        )
    }

    /**
     * The pager's page index is passed unchanged as the page position.
     */
    val pagerContent: @Composable PagerScope.(position: Int) -> Unit = {
        TrackTutorialPage(position = it)
    }

    /**
     * Each button label uppercases its localized string and takes its size from
     * AppDefaults.buttonTextSize, so changing that size restyles all three buttons.
     */
    val skipAllButtonContent: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(id = R.string.skip_all).uppercase(),
            fontSize = AppDefaults.buttonTextSize().toTextUnit(),
            fontWeight = FontWeight.f()
        )
    }

    /**
     * Same styling as the skip label, with the next string.
     */
    val nextButtonContent: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(id = R.string.next).uppercase(),
            fontSize = AppDefaults.buttonTextSize().toTextUnit(),
            fontWeight = FontWeight.f()
        )
    }

    /**
     * Same styling as the other labels, with the start work string.
     */
    val startWorkButtonContent: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(id = R.string.start_work).uppercase(),
            fontSize = AppDefaults.buttonTextSize().toTextUnit(),
            fontWeight = FontWeight.f()
        )
    }
}
