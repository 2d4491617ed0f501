package com.coloros.shortcuts.base.utils

/**
 * DimenUtils is the name some callers use for ResourceUtil.
 */
typealias DimenUtils = ResourceUtil
