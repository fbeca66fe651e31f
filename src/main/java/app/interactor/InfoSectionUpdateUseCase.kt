/*
 * Finds one entry of the getBralaVia list by its type and saves the whole list back.
 * withSectionType changes only that entry's isOpen, while withInfoSection swaps in a whole new
 * item.
 */
package app.interactor

import app.error.Error
import app.service.UserPreferences
import com.jalberix.bravaro.domain.entities.InfoSectionItem
import util.result.Either
import util.result.UseCase
import util.result.right

/** Updates the stored info-section list either for one type or a full item. */
class InfoSectionUpdateUseCase(
    private val sessionRepository: UserPreferences
) : UseCase<Unit>() {
    /**
     * Builder state is kept between runs; setting an info section clears any earlier type.
     */
    private var sectionType: String? = null
    private var openFlag: Boolean? = null
    private var infoSection: InfoSectionItem? = null

    fun withSectionType(type: String, open: Boolean): InfoSectionUpdateUseCase {
        sectionType = type
        openFlag = open
        return this
    }

    fun withInfoSection(infoSection: InfoSectionItem): InfoSectionUpdateUseCase {
        this.infoSection = infoSection
        sectionType = null
        openFlag = null
        return this
    }

    /**
     * The type path is checked first, so calling withSectionType after withInfoSection makes the
     * type path win.
     */
    override suspend fun execute(): Either<Error, Unit> {
        val bralaVia = sessionRepository.getBralaVia().toMutableList()
        sectionType?.let {
            val index = bralaVia.indexOfFirst { s -> s.type == sectionType }
            // Needs an item with that type: with no match, index is -1, the safe call skips the
            // write and the !! on the next line throws.
            bralaVia.getOrNull(index)?.isOpen = openFlag!!
            bralaVia[index] = bralaVia.getOrNull(index)!!
            sessionRepository.setBralaVia(bralaVia)
            return right(Unit)
        }

        // Requires withInfoSection to have run and an item of the same type to exist; otherwise
        // the !! or the write at -1 throws.
        val index = bralaVia.indexOfFirst { itemInfo -> itemInfo.type == infoSection!!.type }
        bralaVia[index] = infoSection!!
        sessionRepository.setBralaVia(bralaVia)
        return right(Unit)
    }
}
