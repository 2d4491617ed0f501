package com.coloros.shortcuts.base.utils

/**
 * PrefUtil is the name many callers use for SpUtils.
 */
typealias PrefUtil = SpUtils
