/*
 * Abstract base for fusion trigger parameters; NUMBER_100 is the bound for power progress.
 */
package com.coloros.shortcuts.framework.db.entity.fusion

abstract class BaseFusionTriggerEntity {
    companion object {
        const val NUMBER_100 = 100
    }

    abstract fun checkParamIsValid(): Boolean
}
