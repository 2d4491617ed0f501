package app.background

import app.support.EnvSwitch

object CodeMapper {

    private val platformCode: Int =
        if (EnvSwitch.isTest()) 260913 else 10000620

    /**
     * Maps a raw code to its type index, 0 when the code is unknown.
     */
    fun toCode(code: Int?): Int {
        return when (code) {
            222220086 -> 1
            222220087 -> 2
            222220072 -> 3
            222220073 -> 4
            222220041 -> 5
            201143 -> 6
            platformCode,
            -> 7
            else -> {
                0
            }
        }
    }
}
