package com.coloros.shortcuts.framework.db.entity

/**
 * One row of the KeyValueSetting table: a setting stored under a unique key, such as the cached
 * home or company location.
 */
class KeyValueSetting {
    @JvmField
    var key: String = ""

    @JvmField
    var value: String? = null
}
