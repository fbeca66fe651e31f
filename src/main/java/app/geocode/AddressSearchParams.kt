/*
 * Packs geocoding search modes into one Int flag value, and holds the builder and the default
 * modes that AddressResolver uses to fill its request.
 */
package app.geocode

object AddressSearchParams {
    /**
     * Packs flagsMode 4, distanceMode 5 and radiusMode 3 together with two zero modes, giving
     * 1254096896.
     */
    fun getDefaultFlags(): Int {
        return packFlags(
            DefaultValues.flagsMode,
            DefaultValues.distanceMode,
            DefaultValues.radiusMode, 0, 0
        )
    }

    /*
     * Collapses parameters into one int value
     * length for each parameter is 3 bits
     */
    fun packFlags(mode1: Int, mode2: Int, mode3: Int, mode4: Int, mode5: Int): Int {
        // mode1 sits at bit 28 and each later mode sits 3 bits lower (25, 22, 19, 16), so the low
        // 16 bits stay zero. A mode1 outside 1..5 returns the fixed value at once and ignores the
        // other modes.
        var resultFlags = 0
        if (mode1 >= 1 && mode1 <= 5) {
            resultFlags = mode1 shl 28
        } else {
            // the modes 4, 5, 3, 2, 1 packed together
            return 1255211008
        }
        if (mode2 > 0 || mode2 < 6) {
            resultFlags += mode2 shl 25
        }
        if (mode3 > 0 || mode3 < 6) {
            resultFlags += mode3 shl 22
        }
        if (mode4 > 0 || mode4 < 6) {
            resultFlags += mode4 shl 19
        }
        if (mode5 > 0 || mode5 < 6) {
            resultFlags += mode5 shl 16
        }
        return resultFlags
    }

    /**
     * A plain holder whose zero defaults are what AddressResolver sends when the caller gives no
     * radius or distance.
     */
    class SearchParamsBuilder {
        var flags = 0
        var cityRadius = 0.0
        var distFromUnit = 0.0
        private val txtDist = ""
    }

    object DefaultValues {
        val radiusMode: Int
            get() = MODE_THREE
        val distanceMode: Int
            get() = MODE_FIVE
        val flagsMode: Int
            get() = MODE_FOUR

        private val MODE_ONE = 1
        private val MODE_TWO = 2
        private val MODE_THREE = 3
        private val MODE_FOUR = 4
        private val MODE_FIVE = 5
    }
}
