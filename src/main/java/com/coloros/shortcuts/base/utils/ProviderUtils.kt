package com.coloros.shortcuts.base.utils

/**
 * ProviderUtils is the name the callers use for CardDataProvider.
 */
typealias ProviderUtils = CardDataProvider
