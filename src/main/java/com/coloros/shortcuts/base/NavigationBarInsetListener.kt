package com.coloros.shortcuts.base

/**
 * An activity that moves its bottom views above the navigation bar when gesture navigation is on.
 */
interface NavigationBarInsetListener {
    fun adjustViewIfGestureMode(navigationBarHeight: Int)
}
