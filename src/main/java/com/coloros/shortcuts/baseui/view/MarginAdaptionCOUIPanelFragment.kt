package com.coloros.shortcuts.baseui.view

import com.garberex.appcompat.panel.COUIPanelFragment

/**
 * The base of the app's bottom-sheet panels (toolbar, drag bar and content come from
 * COUIPanelFragment).
 */
open class MarginAdaptionCOUIPanelFragment : COUIPanelFragment()
