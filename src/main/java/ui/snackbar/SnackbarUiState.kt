/*
 * Describes one snackbar message: whether it is shown, its status and the string resource to
 * display. The companion holds factories for the common cases.
 */
package ui.snackbar

import androidx.annotation.StringRes
import online.iotplatform.iotsolution.R

data class SnackbarUiState(
    val visible: Boolean,
    val status: SnackbarStatus,
    @StringRes val stringResourceId: Int
) {

    companion object {

        fun info(
            @StringRes stringResourceId: Int
        ): SnackbarUiState = SnackbarUiState(
            visible = true,
            status = SnackbarStatus.INFO,
            stringResourceId = stringResourceId
        )

        fun error(
            @StringRes stringResourceId: Int
        ): SnackbarUiState = SnackbarUiState(
            visible = true,
            status = SnackbarStatus.ERROR,
            stringResourceId = stringResourceId
        )

        /**
         * Hidden state whose status and string id are filler, so the fields stay non-null and the
         * id is still a valid resource if AppSnackbar renders it.
         */
        fun empty(): SnackbarUiState = SnackbarUiState(
            visible = false,
            status = SnackbarStatus.INFO,
            stringResourceId = R.string.no_data
        )
    }
}
