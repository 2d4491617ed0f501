package com.coloros.shortcuts.ui.discovery.shortcutset

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager

/**
 * Grid layout manager of the shortcut-set and card-grid pages. OffsetItemDecoration reads its
 * span count and span size lookup to share the spacing between the columns of a row.
 */
class OffsetGridLayoutManager(context: Context?, spanCount: Int) : GridLayoutManager(context, spanCount)
