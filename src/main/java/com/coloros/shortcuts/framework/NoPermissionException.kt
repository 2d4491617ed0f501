/*
 * Exception type that passes its message straight to Exception.
 */
package com.coloros.shortcuts.framework

class NoPermissionException constructor(private val msg: String) : Exception(msg)
