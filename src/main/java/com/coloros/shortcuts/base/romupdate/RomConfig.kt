/*
 * Base for configs that subclasses parse from a stream; a config counts as usable when its current
 * version is at least the required one.
 */
package com.coloros.shortcuts.base.romupdate

import java.io.InputStream

abstract class RomConfig {

    abstract fun getCurrentVersion(): Long

    abstract fun getRequiredVersion(): Long

    abstract fun parseStream(inputStream: InputStream)

    abstract fun notifyUpdate()

    fun isVersionSatisfied(): Boolean {
        return getCurrentVersion() >= getRequiredVersion()
    }
}
