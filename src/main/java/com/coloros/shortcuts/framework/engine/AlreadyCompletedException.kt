/*
 * Empty Exception subclass with no message, cause or fields, so callers can tell it apart only by
 * its type.
 */
package com.coloros.shortcuts.framework.engine

class AlreadyCompletedException : Exception()
