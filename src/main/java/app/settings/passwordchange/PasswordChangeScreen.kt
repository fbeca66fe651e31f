/*
 * Renders a password-change form that holds almost no state of its own: field values and rule
 * checks are read from PasswordChangeUiState, and edits, clicks and disposal are sent back as
 * PasswordChangeEvent through handleUiEvent. Two keyed effects react to state changes. One shows a
 * snackbar when the new password equals the current one. The other, once a change status arrives,
 * navigates up and forwards the result to the settings screen as a SettingsEvent.
 * PasswordRequirements and RequirementItem draw the rule checklist, and its colours depend on
 * whether the new-password field has been left with text in it.
 */
package app.settings.passwordchange

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Scaffold
import androidx.compose.material.Snackbar
import androidx.compose.material.SnackbarData
import androidx.compose.material.SnackbarHost
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import app.appbar.AppBar
import app.settings2.SettingsEvent
import app.ui.button.AppButton
import app.ui.progressindicator.AppCircularProgressIndicator
import ui.component.AppDividerSpacer
import ui.component.AppHorizontalSpacer
import theme.AppColors
import theme.AppDefaults
import theme.AppTheme
import app.compose.textfield.AppTextField
import kotlinx.coroutines.launch
import online.iotplatform.iotsolution.R

/**
 * The only local state is newPasswordTouched; the text fields show uiState values, so typed text
 * appears only after the caller applies the change events.
 */
@Composable
fun PasswordChangeScreen(
    navController: NavController,
    uiState: PasswordChangeUiState,
    handleUiEvent: (PasswordChangeEvent) -> Unit,
    handleSettingsUiEvent: (SettingsEvent) -> Unit
) {
    val scaffoldState = rememberScaffoldState()
    val context = LocalContext.current
    val softwareKeyboardController = LocalSoftwareKeyboardController.current
    val coroutineScope = rememberCoroutineScope()
    val snackbarHostState = remember { SnackbarHostState() }
    // remember has no keys, so the colour is read once at first composition and is not read again
    // on later recompositions.
    val snackbarErrorBackgroundColor by remember { mutableStateOf(AppColors.snackbarBackground()) }

    // Lives only in this composition and starts false, so requirement errors stay hidden until the
    // user has left the new-password field at least once.
    var newPasswordTouched by remember { mutableStateOf(false) }

    // Keyed on the flag, so the effect runs again only when the flag flips; if it stays true, no
    // second snackbar is shown.
    LaunchedEffect(uiState.showSameAsCurrentPasswordError()) {
        if (uiState.showSameAsCurrentPasswordError()) {
            handleUiEvent(PasswordChangeEvent.SameAsCurrentPasswordAttempt)
            // stringResource can only be called from composable code, so the message is resolved
            // through the context inside the effect.
            val message = context.resources.getString(R.string.new_password_can_not_be_same_as_current_one)
            // The snackbar is launched in the composition's scope rather than the effect's own, so
            // a key change that restarts this effect does not cancel a snackbar already showing.
            coroutineScope.launch {
                snackbarHostState.showSnackbar(message)
            }
        }
    }

    // A null status means no outcome yet. Any non-null value leaves the screen and tells settings
    // whether it succeeded.
    LaunchedEffect(uiState.passwordChangeStatus()) {
        if (uiState.passwordChangeStatus() != null) {
            // Navigate back to settings screen
            navController.navigateUp()

            // Show password change status message on settings screen
            handleSettingsUiEvent(SettingsEvent.ShowPasswordChangeStatus(uiState.passwordChangeStatus() == Status.SUCCESS))

            // Any status other than SUCCESS is reported to settings as a failure (false), and
            // PasswordChanged is not sent for it.
            if (uiState.passwordChangeStatus() == Status.SUCCESS) {
                handleUiEvent(PasswordChangeEvent.PasswordChanged)
            }
        }
    }

    // The Unit key means this is set up once. ScreenDisposed fires when the screen leaves
    // composition, whether through the back arrow or the navigateUp in the status effect.
    DisposableEffect(key1 = Unit) {
        onDispose {
            handleUiEvent(PasswordChangeEvent.ScreenDisposed)
        }
    }

    // The scaffoldState's own snackbar host is not used; messages go to snackbarHostState, which
    // is shown by the separate SnackbarHost below.
    Scaffold(
        scaffoldState = scaffoldState,
        topBar = {
            AppBar(
                title = stringResource(id = R.string.change_password),
                navigationIcon = Icons.Filled.ArrowBack,
                onNavigationClick = { navController.navigateUp() }
            )
        },
        backgroundColor = AppTheme.colors().background()
    ) { paddingValues ->

        Column(modifier = Modifier.padding(paddingValues)) {
            AppDividerSpacer(height = AppDefaults.sectionSpacing())

            // Current password
            AppTextField(
                value = uiState.currentPassword(),
                onValueChange = { handleUiEvent(PasswordChangeEvent.CurrentPasswordChanged(it)) },
                placeholder = stringResource(id = R.string.current_password),
                hasSupportingText = uiState.currentPasswordIncorrect(),
                supportingText = stringResource(id = R.string.incorrect_password),
                isError = uiState.currentPasswordIncorrect(),
                keyboardType = KeyboardType.Password,
                autoFocus = true
            )

            AppDividerSpacer(height = AppDefaults.fieldSpacing())

            // New password
            val newPasswordError =
                uiState.isNewSameAsCurrent() || ((!uiState.hasMinLength() || !uiState.hasLowercase() || !uiState.hasUppercase() || !uiState.hasSpecialChar() || !uiState.hasNumber() || !uiState.differsFromUsername()) && newPasswordTouched)

            // The error flag built just above shows a same-as-current password at once, but other
            // rule failures only once touched. Example: typing "abc" shows no error while focused;
            // after blur, touched becomes true and the failed length rule makes it an error. The
            // counter appears from 90 characters, below the 100 limit. Focus changes recompute
            // touched: blurring with text sets it true, and refocusing or blurring an empty field
            // sets it false, hiding the errors again while editing.
            AppTextField(
                value = uiState.newPassword(),
                onValueChange = { handleUiEvent(PasswordChangeEvent.NewPasswordChanged(it)) },
                placeholder = stringResource(id = R.string.new_password),
                isError = newPasswordError,
                showCounter = uiState.newPassword().length > 89,
                maxLength = 100,
                keyboardType = KeyboardType.Password,
                onFocusChanged = {
                    newPasswordTouched =
                        uiState.newPassword().isNotEmpty() && !it.isFocused
                }
            )

            AppDividerSpacer(height = AppDefaults.fieldSpacing())

            // Password requirements
            PasswordRequirements(
                modifier = Modifier
                    .padding(horizontal = AppDefaults.horizontalPadding()),
                uiState,
                newPasswordTouched
            )

            AppDividerSpacer(height = AppDefaults.sectionSpacing())

            // Confirm password
            val confirmPasswordError =
                uiState.confirmPassword().isNotEmpty() && !uiState.passwordsMatch()

            // The mismatch error is held back while the confirm field is empty. Example: new
            // "Abcdef1!" and confirm "Abc" shows an error; an empty confirm shows none.
            AppTextField(
                value = uiState.confirmPassword(),
                onValueChange = { handleUiEvent(PasswordChangeEvent.ConfirmPasswordChanged(it)) },
                placeholder = stringResource(id = R.string.confirm_new_password),
                hasSupportingText = confirmPasswordError,
                supportingText = stringResource(id = R.string.passwords_do_not_match),
                isError = confirmPasswordError,
                keyboardType = KeyboardType.Password
            )

            AppDividerSpacer(height = AppDefaults.fieldSpacing())

            // Change button - enabled when all requirements are met
            val isButtonEnabled = uiState.hasMinLength() && uiState.hasLowercase() && uiState.hasUppercase() &&
                    uiState.hasSpecialChar() && uiState.hasNumber() && uiState.differsFromUsername() &&
                    !uiState.isNewSameAsCurrent() && uiState.passwordsMatch()

            // The enabled check ignores newPasswordTouched, so the button can enable as soon as
            // every rule passes and the two entries match. Hiding the keyboard before
            // ChangePasswordClick keeps the loading indicator in view. The outcome returns through
            // passwordChangeStatus to the effect above.
            AppButton(
                text = stringResource(id = R.string.change_password),
                modifier = Modifier.padding(horizontal = AppDefaults.horizontalPadding()),
                enabled = isButtonEnabled,
                onClick = {
                    softwareKeyboardController?.hide()
                    handleUiEvent(PasswordChangeEvent.ChangePasswordClick)
                }
            )
        }

        // Show loading indicator
        if (uiState.isLoading()) {
            // Drawn after the Column inside the same content, so it appears over the form. The
            // fields and button here do not check isLoading themselves.
            AppCircularProgressIndicator()
        }
    }

    // Sits beside the Scaffold in this composable rather than in its snackbarHost slot, so where
    // it lands depends on the caller's layout.
    SnackbarHost(
        hostState = snackbarHostState,
        snackbar = { snackbarData: SnackbarData ->
            Snackbar(
                modifier = Modifier.fillMaxWidth(),
                backgroundColor = snackbarErrorBackgroundColor
            ) {
                Text(
                    text = snackbarData.message,
                )
            }
        }
    )
}

/**
 * Shows the same-as-current note, then six rule rows. Each row reads its own uiState check, and
 * all rows share one error flag.
 */
@Composable
private fun PasswordRequirements(
    modifier: Modifier = Modifier,
    uiState: PasswordChangeUiState,
    newPasswordTouched: Boolean
) {
    Column(modifier = modifier) {
        // Header note about not matching current password
        Text(
            text = stringResource(id = R.string.new_password_can_not_be_same_as_current_one),
            modifier = Modifier.fillMaxWidth(),
            color = AppTheme.colors().text(),
            fontSize = AppDefaults.bodyTextSize()
        )

        AppDividerSpacer(height = AppDefaults.itemSpacing())

        Text(
            text = stringResource(id = R.string.password_must),
            modifier = Modifier.fillMaxWidth(),
            color = AppTheme.colors().text(),
            fontSize = AppDefaults.bodyTextSize()
        )

        AppDividerSpacer(height = AppDefaults.itemSpacing())

        // The wording comes from resources; whether it holds depends only on hasMinLength, not on
        // the text shown here.
        RequirementItem(
            text = stringResource(id = R.string.be_at_least_8_characters_long),
            isChecked = uiState.hasMinLength(),
            isError = newPasswordTouched
        )

        AppDividerSpacer(height = AppDefaults.itemSpacing())

        RequirementItem(
            text = stringResource(id = R.string.have_at_least_1_special_character),
            isChecked = uiState.hasSpecialChar(),
            isError = newPasswordTouched
        )

        AppDividerSpacer(height = AppDefaults.itemSpacing())

        RequirementItem(
            text = stringResource(id = R.string.have_at_least_1_number),
            isChecked = uiState.hasNumber(),
            isError = newPasswordTouched
        )

        AppDividerSpacer(height = AppDefaults.itemSpacing())

        RequirementItem(
            text = stringResource(id = R.string.have_at_least_1_uppercase_letter),
            isChecked = uiState.hasUppercase(),
            isError = newPasswordTouched
        )

        AppDividerSpacer(height = AppDefaults.itemSpacing())

        RequirementItem(
            text = stringResource(id = R.string.have_at_least_1_lowercase_letter),
            isChecked = uiState.hasLowercase(),
            isError = newPasswordTouched
        )

        AppDividerSpacer(height = AppDefaults.itemSpacing())

        RequirementItem(
            text = stringResource(id = R.string.be_different_from_username),
            isChecked = uiState.differsFromUsername(),
            isError = newPasswordTouched
        )
    }
}

/**
 * Has three visual states. Checked shows a success check and success text, which wins even when
 * isError is true. Unchecked with isError shows error colours. Otherwise the icon is inactive and
 * the text uses the theme colour. The modifier parameter is applied only to the Text, not the
 * outer Column.
 */
@Composable
private fun RequirementItem(
    modifier: Modifier = Modifier,
    text: String,
    isChecked: Boolean,
    isError: Boolean
) {
    Column {
        Row {
            // The fixed 16dp box keeps the text in the same place whether the check or the unsized
            // dot icon is drawn.
            Box(
                modifier = Modifier
                    .size(16.dp)
                    .align(Alignment.CenterVertically),
                contentAlignment = Alignment.Center
            ) {
                if (isChecked) {
                    Icon(
                        imageVector = Icons.Filled.Check,
                        contentDescription = "",
                        modifier = Modifier.size(16.dp),
                        tint = AppColors.successIcon()
                    )
                } else {
                    Icon(
                        painter = painterResource(id = R.drawable.ic_point),
                        contentDescription = "",
                        tint = if (isError) {
                            AppColors.errorIcon()
                        } else {
                            AppColors.inactiveIcon()
                        }
                    )
                }
            }
            AppHorizontalSpacer(width = AppDefaults.itemSpacing())
            // The colour follows the same order as the icon: the checked state is tested before
            // the error state.
            Text(
                text = text,
                modifier = modifier
                    .fillMaxWidth()
                    .align(Alignment.CenterVertically),
                color = if (isChecked) {
                    AppColors.successText()
                } else if (isError) {
                    AppColors.errorText()
                } else {
                    AppTheme.colors().text()
                },
                fontSize = AppDefaults.bodyTextSize()
            )
        }
    }
}
