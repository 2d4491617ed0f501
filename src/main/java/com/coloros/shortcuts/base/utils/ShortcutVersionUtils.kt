package com.coloros.shortcuts.base.utils

/**
 * ShortcutVersionUtils is the name many callers use for FeatureUtils.
 */
typealias ShortcutVersionUtils = FeatureUtils
