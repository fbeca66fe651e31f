/*
 * Shows a fixed, swipeable three-page tutorial for the track player, with a row of buttons under
 * the pager. Each page draws an image, a title and a text from resources. The button row reads the
 * pager's current page. Before the last page it offers skip-all and next, and both report the page
 * index to their callbacks. On the last page it offers one full-width start button. Next reports
 * the page first and then animates the pager forward, using a coroutine scope tied to the
 * composition.
 */
package track.promo

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch
import online.iotplatform.iotsolution.R
import theme.AppTextStyles
import theme.AppTheme

/** The track player's tutorial pages, in order. */
private val trackTutorialPages = listOf(
    TrackTutorial(R.string.track_tutorial_timeline_title, R.string.track_tutorial_timeline_text, R.drawable.ic_tutorial),
    TrackTutorial(R.string.track_tutorial_events_title, R.string.track_tutorial_events_text, R.drawable.ic_tutorial),
    TrackTutorial(R.string.track_tutorial_menu_title, R.string.track_tutorial_menu_text, R.drawable.ic_tutorial),
)

/**
 * The tutorial pager: skip all (with the page shown), next (with the page passed), and start
 * work on the last page.
 */
@Composable
fun TrackTutorialScreen(
    onSkipAllClick: (Int) -> Unit,
    onNextPassed: (Int) -> Unit,
    onStartWorkClick: () -> Unit,
) {
    // The page count comes from the list, so adding an entry to trackTutorialPages adds a page;
    // the state survives recomposition.
    val pagerState = rememberPagerState { trackTutorialPages.size }
    // Scrolling is a suspend call, so the click handler needs this scope, which is cancelled when
    // the screen leaves composition.
    val scope = rememberCoroutineScope()
    Column(modifier = Modifier.fillMaxSize().padding(16.dp)) {
        // weight(1f) gives the pager all the height the button row leaves free.
        HorizontalPager(state = pagerState, modifier = Modifier.weight(1f)) { position ->
            val page = trackTutorialPages[position]
            Column(horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.Center) {
                // A null contentDescription makes accessibility services skip the image.
                Image(painter = painterResource(page.animation), contentDescription = null)
                Text(text = stringResource(page.title), style = AppTextStyles.title, color = AppTheme.colors.text)
                Text(text = stringResource(page.description), color = AppTheme.colors.secondaryText)
            }
        }
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
            // This is read during composition, so the row recomposes when the page settles, and a
            // swipe changes the buttons just as next does.
            val page = pagerState.currentPage
            // With three pages, pages 0 and 1 show skip and next, and page 2 (lastIndex) shows
            // only start work.
            if (page < trackTutorialPages.lastIndex) {
                TextButton(onClick = { onSkipAllClick(page) }) { Text(stringResource(R.string.skip_all).uppercase()) }
                // Next on page 0 reports 0 and then scrolls to page 1; page + 1 never passes
                // lastIndex, because this branch only runs below it.
                TextButton(onClick = {
                    onNextPassed(page)
                    scope.launch { pagerState.animateScrollToPage(page + 1) }
                }) { Text(stringResource(R.string.next).uppercase()) }
            } else {
                // The button fills the row, so SpaceBetween has nothing left to spread.
                TextButton(onClick = onStartWorkClick, modifier = Modifier.fillMaxWidth()) { Text(stringResource(R.string.start_work).uppercase()) }
            }
        }
    }
}
