/*
 * Shows the parameter picker backed by ParametersViewModel. The screen sends its load and filter
 * events to the view model and draws whatever state it collects. Each way out hides the keyboard
 * before handing a name to onDone.
 */
package ui.parameters

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.appbar.AppBar
import app.compose.textfield.AppSearchTextField
import app.ui.progressindicator.AppCircularProgressIndicator
import component.ItemParameterComponent
import online.iotplatform.iotsolution.R
import theme.AppTheme

/**
 * Picks one message parameter of the template's units: a search field over the list; a tap on a
 * row gives that parameter to onDone, the back arrow gives the one picked before.
 */
@Composable
fun ParamSelectionScreen(
    viewModel: ParametersViewModel,
    onDone: (String) -> Unit,
    onHideKeyBoard: () -> Unit,
) {
    val state by viewModel.state.collectAsState()

    // Keyed on Unit, Load is sent once when the screen enters composition, not on each
    // recomposition.
    LaunchedEffect(Unit) {
        viewModel.onUiEvent(ParametersUiEvent.Load)
    }

    // The back arrow returns selectedName, which is empty when nothing was picked before.
    Scaffold(
        topBar = {
            AppBar(
                title = stringResource(R.string.parameter),
                onNavigationClick = {
                    onHideKeyBoard()
                    onDone(state.selectedName)
                },
            )
        },
        backgroundColor = AppTheme.colors.background,
    ) { paddingValues ->
        Column(modifier = Modifier.padding(paddingValues)) {
            // The field shows state.query, so a typed character appears only after Filter has
            // reached the view model and the new state is collected.
            AppSearchTextField(value = state.query, onValueChange = { viewModel.onUiEvent(ParametersUiEvent.Filter(it)) })
            Box(modifier = Modifier.fillMaxSize()) {
                LazyColumn {
                    items(state.parameters) { parameter ->
                        ItemParameterComponent(uiState = state, parameter = parameter) {
                            onHideKeyBoard()
                            onDone(parameter)
                        }
                    }
                }
                // Drawn after the list in the same Box, the progress indicator sits over the rows
                // while loading.
                if (state.isLoading) {
                    AppCircularProgressIndicator()
                }
            }
        }
    }
}
