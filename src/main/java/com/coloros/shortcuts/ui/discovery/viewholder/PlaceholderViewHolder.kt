package com.coloros.shortcuts.ui.discovery.viewholder

import com.coloros.shortcuts.baseui.BaseViewHolder
import app.binding.SingleTextBinding3

/**
 * Holds a view with no data, and nothing is bound.
 */
class PlaceholderViewHolder(binding: SingleTextBinding3) : BaseViewHolder(binding.root)
