/*
 * Success branch of the unit-event load, passed to fold alongside EmptyOblaLioHandler; it resumes
 * the suspended caller with the loaded list unchanged.
 */
package app.trackplayer

import kotlin.coroutines.resume

internal class OblaLioHandler(
    private val cont: kotlin.coroutines.Continuation<List<com.jalberix.bravaro.domain.entities.UnitEvent>>
) : (List<com.jalberix.bravaro.domain.entities.UnitEvent>) -> Unit {
    override fun invoke(oblaLio: List<com.jalberix.bravaro.domain.entities.UnitEvent>) {
        cont.resume(oblaLio)
    }
}
