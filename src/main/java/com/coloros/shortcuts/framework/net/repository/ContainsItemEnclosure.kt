/*
 * Nullable holder for two strings, preCfg and cfgType, attached to a ContainsItem.
 */
package com.coloros.shortcuts.framework.net.repository

data class ContainsItemEnclosure(
    var preCfg: String?,
    var cfgType: String?
)
