/*
 * Wraps a single nullable Skills value in a data holder.
 */
package com.coloros.shortcuts.framework.model

data class Data(
    val skills: Skills?
)
