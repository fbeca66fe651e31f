package app.ui.messages

import android.content.Context
import android.content.DialogInterface
import android.text.Editable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.util.Linkify
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.datemenu.RootController
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import online.iotplatform.iotsolution.R
import utils.hideKeyboard

/**
 * Shows a message dialog with optional title and callback upon user's agreement.
 *
 * @param message The text of the dialog.
 * @param title The optional title of the dialog.
 * @param onOk A callback function that is invoked when the user clicks the "OK" button.
 */
public fun showMessageDialog(context: Context, message: String, title: String? = null, onOk: () -> Unit = {}) {
    val spannableText = SpannableString(message)
    // Linkify.ALL marks web URLs, email addresses and phone numbers in the message; the spans are
    // kept only because the text is passed on as a SpannableString rather than a String.
    Linkify.addLinks(spannableText, Linkify.ALL)

    val dialogBuilder = MaterialAlertDialogBuilder(context).apply {
        // A null or empty title is skipped entirely, so no blank title row is requested.
        if (title.isNullOrEmpty().not()) {
            setTitle(title)
        }

        setMessage(spannableText)
        setCancelable(false)
        setPositiveButton(android.R.string.ok) { _, _ -> onOk() }
    }

    val dialog = dialogBuilder.create()
    dialog.show()
    // The message view only exists once the dialog is shown, so this lookup must come after
    // show(); before that it can return null and the links would stay inert.
    val messageTextView = dialog.findViewById<TextView?>(android.R.id.message)
    // Linkify only adds URL spans; without this movement method the spans are drawn as links but
    // taps do nothing. The safe call leaves plain text if the view is absent.
    messageTextView?.movementMethod = LinkMovementMethod.getInstance()
}

public fun showConfirmDialog(context: Context, message: String, onYes: () -> Unit = {}, onNo: () -> Unit = {}) {
    MaterialAlertDialogBuilder(context, R.style.AlertDialog)
        .setMessage(message)
        .setPositiveButton(context.getString(R.string.yes)) { _, _ -> onYes.invoke() }
        .setNegativeButton(context.getString(R.string.no)) { _, _ -> onNo.invoke() }
        .show()
}

/**
 * A helper function to create a three-button dialog with positive, neutral, and negative button options.
 *
 * @param text The message or text to be displayed in the dialog.
 * @param title The title of the dialog. Pass null or an empty string if you don't want to set a title.
 * @param positiveButtonText The label for the positive button in the dialog.
 * @param neutralButtonText The label for the neutral button in the dialog.
 * @param negativeButtonText The label for the negative button in the dialog.
 * @param onPositive The callback that will be invoked when the positive button is clicked.
 * @param onNeutral The callback that will be invoked when the neutral button is clicked.
 * @param onNegative The callback that will be invoked when the negative button is clicked.
 *
 * @return An instance of [AlertDialog] representing the constructed dialog.
 */
private fun createThreeButtonDialog(
    context: Context,
    text: String,
    title: String?,
    positiveButtonText: String,
    neutralButtonText: String,
    negativeButtonText: String,
    onPositive: () -> Unit,
    onNeutral: () -> Unit,
    onNegative: () -> Unit,
): AlertDialog {
    // The dialog is built but not shown; callers of the public wrappers get it back and must call
    // show() themselves.
    val dialogBuilder = MaterialAlertDialogBuilder(context).apply {
        if (title.isNullOrEmpty().not()) {
            setTitle(title)
        }
        setMessage(text)
        setCancelable(false)
        setPositiveButton(positiveButtonText) { _, _ -> onPositive() }
        setNeutralButton(neutralButtonText) { _, _ -> onNeutral() }
        setNegativeButton(negativeButtonText) { _, _ -> onNegative() }
    }
    val dialog = dialogBuilder.create()
    return dialog
}

public fun showFeedbackDialog(
    context: Context,
    title: String,
    viewGroup: ViewGroup,
    onSubmit: (String) -> Unit,
    onCancel: () -> Unit,
): AlertDialog {
    val dialogBuilder = MaterialAlertDialogBuilder(context)
    dialogBuilder.setTitle(title)
    dialogBuilder.setCancelable(false)

    // Passing the parent with attachToRoot false lets the layout's root params resolve without
    // adding the view to that parent; the dialog hosts it instead.
    val dialogView = LayoutInflater.from(context).inflate(R.layout.feedback_layout, viewGroup, false)
    val inputEditText = dialogView.findViewById<View>(R.id.input) as EditText
    dialogBuilder.setView(dialogView)

    dialogBuilder.setPositiveButton(context.getString(R.string.submit)) { di, _ ->
        if (RootController.shouldHideKeyboard()) {
            context.hideKeyboard()
        }
        // The text is read at click time, not captured earlier, so it reflects the final input.
        // The watcher below keeps this button disabled for blank input only after the first edit.
        onSubmit(inputEditText.text.toString())
        di.dismiss()
    }

    dialogBuilder.setNegativeButton(context.getString(R.string.cancel)) { di, _ ->
        if (inputEditText.hasFocus() && RootController.shouldHideKeyboard()) {
            context.hideKeyboard()
        }
        // The dialog is cancelled before onCancel runs, so the callback sees it already closing.
        di.cancel()
        onCancel()
    }

    val dialog = dialogBuilder.create()

    // The submit button is enabled only while the input is not blank.
    inputEditText.addTextChangedListener(
        object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // getButton returns the button only after the dialog has been shown; the watcher fires
            // on user edits, which can only happen after that. Before any edit, the submit button
            // keeps its initial state even for empty input.
            override fun afterTextChanged(s: Editable) {
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled = s.isBlank().not()
            }
        },
    )

    return dialog
}

public fun showRateDialog(
    context: Context,
    message: String,
    title: String,
    onRate: () -> Unit,
    onRateLater: () -> Unit,
    onNeedsWork: () -> Unit,
): AlertDialog {
    val likeIt = context.getString(R.string.like_it)
    val askMeLater = context.getString(R.string.ask_me_later)
    val needsWork = context.getString(R.string.needs_work)

    // Argument order maps like-it to the positive, ask-me-later to the neutral and needs-work to
    // the negative button.
    return createThreeButtonDialog(
        context,
        message,
        title,
        likeIt,
        askMeLater,
        needsWork,
        onRate,
        onRateLater,
        onNeedsWork,
    )
}

public fun showUpdateDialog(
    context: Context,
    message: String,
    title: String,
    onUpdate: () -> Unit,
    onSkipThisVersion: () -> Unit,
): AlertDialog {
    val dialog = MaterialAlertDialogBuilder(context)
        .setTitle(title)
        .setMessage(message)
        .setCancelable(false)
        .setPositiveButton(context.getString(R.string.update)) { _, _ -> onUpdate() }
        .setNeutralButton(context.getString(R.string.skip_this_version)) { _, _ -> onSkipThisVersion() }
        .create()
    return dialog
}

/**
 * Shows a message dialog with "OK" and "Show all" options.
 *
 * @param message The text of the dialog.
 * @param title The optional title of the dialog.
 * @param onOk A callback function that is invoked when the user clicks the "OK" button.
 * @param onShowAll A callback function that is invoked when the user clicks the "Show all" button.
 */
public fun showMessageWithShowAll(
    context: Context,
    message: String,
    title: String?,
    onOk: () -> Unit,
    onShowAll: () -> Unit,
) {
    val spannableText = SpannableString(message)
    Linkify.addLinks(spannableText, Linkify.ALL)

    val dialogBuilder = MaterialAlertDialogBuilder(context).apply {
        if (title.isNullOrEmpty().not()) {
            setTitle(title)
        }

        setMessage(spannableText)
        setCancelable(false)
        setPositiveButton(android.R.string.ok) { _, _ -> onOk() }
        // Same as the plain message dialog, plus a second button that runs onShowAll.
        setNeutralButton(context.getString(R.string.show_all)) { _, _ -> onShowAll() }
    }

    val dialog = dialogBuilder.create()
    dialog.show()
    val messageTextView = dialog.findViewById<TextView?>(android.R.id.message)
    messageTextView?.movementMethod = LinkMovementMethod.getInstance()
}

/**
 * Asks the user to allow something the app needs (e.g. posting notifications); onAllow runs when
 * they agree, nothing runs when they decline.
 */
public fun showPermissionDialog(context: Context, message: String, onAllow: () -> Unit) {
    MaterialAlertDialogBuilder(context, R.style.AlertDialog)
        .setMessage(message)
        .setPositiveButton(android.R.string.ok) { _, _ -> onAllow() }
        .setNegativeButton(android.R.string.cancel, null)
        .show()
}
