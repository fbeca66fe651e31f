/*
 * Bridges a screen's lifecycle to a Compose callback by observing the current LifecycleOwner for
 * as long as the calling composable stays in composition.
 */
package app.mapsettings

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

/** Calls onEvent with each lifecycle event of the screen's owner while the screen is shown. */
@Composable
fun onLifecycleEvent(onEvent: (LifecycleOwner, Lifecycle.Event) -> Unit) {
    val owner = LocalLifecycleOwner.current
    // Keyed on owner, so when the owner changes, the old observer is removed and a new one is
    // registered.
    DisposableEffect(owner) {
        val observer = LifecycleEventObserver { source, event -> onEvent(source, event) }
        owner.lifecycle.addObserver(observer)
        onDispose { owner.lifecycle.removeObserver(observer) }
    }
}
