/*
 * Mutable holder for one nullable integer sort value; data-class equality compares only that
 * value.
 */
package com.coloros.shortcuts.framework.net.repository

data class ShortcutSort(var sort: Int?)
