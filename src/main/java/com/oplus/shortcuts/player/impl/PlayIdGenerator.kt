package com.oplus.shortcuts.player.impl

import java.util.concurrent.atomic.AtomicInteger

/**
 * A play id holds its [PlayType] in the low 8 bits and an instance number above them, so the
 * type (and its [PlayScene] group) can be read back from any id. Ids are always positive.
 */
object PlayIdGenerator {

    private const val TYPE_BITS = 8
    private const val TYPE_MASK = (1 shl TYPE_BITS) - 1
    private const val GROUP_MASK = TYPE_MASK and 0xF.inv()
    private const val INSTANCE_MASK = 0x7FFFFF

    private val sequence = AtomicInteger(0)

    /**
     * A new id of [playType], different from the ids given out before.
     */
    fun generate(@PlayType playType: Int): Int {
        val instance = (sequence.incrementAndGet() and INSTANCE_MASK).coerceAtLeast(1)
        return compose(playType, instance)
    }

    /**
     * The id of the list of [type] kept under [tag]; an empty tag gives the type's own id.
     */
    fun getInstanceId(@PlayType type: Int, tag: String?): Int {
        val instance = if (tag.isNullOrEmpty()) 0 else tag.hashCode() and INSTANCE_MASK
        return compose(type, instance)
    }

    @PlayType
    fun getTypeOf(playId: Int): Int = playId and TYPE_MASK

    @PlayScene
    fun getGroupOf(playId: Int): Int = playId and GROUP_MASK

    /**
     * mode: 0 any id, 1 same scene, 2 same type, 3 the same id.
     */
    fun isMatch(playId: Int, otherPlayId: Int, mode: Int): Boolean {
        return when (mode) {
            0 -> true
            1 -> getGroupOf(playId) == getGroupOf(otherPlayId)
            2 -> getTypeOf(playId) == getTypeOf(otherPlayId)
            3 -> playId == otherPlayId
            else -> false
        }
    }

    private fun compose(type: Int, instance: Int): Int {
        return (instance shl TYPE_BITS) or (type and TYPE_MASK)
    }
}
