package unitedit

import com.jalberix.bravaro.domain.entities.UnitIconsModel
import unitedit.UnitNameValidation.UnitNameState

/**
 * What the unit editor shows: the name being typed and its check, the icon (its URL to draw and
 * its library name to send), the rotation flag, the icon library, which of them differ from the
 * unit, and the outcome once the editor is to close (null while it stays open).
 */
data class UnitEditUiState(
    val title: String = "",
    val name: String = "",
    val nameState: UnitNameState = UnitNameState.VALID,
    val iconUrl: String = "",
    val iconName: String? = null,
    val isIconRotated: Boolean = false,
    val icons: UnitIconsModel? = null,
    val isNameChanged: Boolean = false,
    val isIconChanged: Boolean = false,
    val isUnitChanged: Boolean = false,
    /** False while a save is on its way, so the name is not typed over meanwhile. */
    val isEnabled: Boolean = true,
    /** The name is typed on one line. */
    val isSingleLine: Boolean = true,
    val saveResult: SaveResult? = null,
)
