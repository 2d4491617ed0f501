/*
 * Abstract base for fusion task parameters; each subclass defines its own validity rule in
 * checkParamIsValid.
 */
package com.coloros.shortcuts.framework.db.entity.fusion

abstract class BaseFusionTaskEntity {
    companion object {
        const val NUMBER_100 = 100
    }

    abstract fun checkParamIsValid(): Boolean
}
