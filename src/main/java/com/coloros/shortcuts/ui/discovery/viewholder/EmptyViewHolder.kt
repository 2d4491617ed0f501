package com.coloros.shortcuts.ui.discovery.viewholder

import com.coloros.shortcuts.baseui.BaseViewHolder
import app.binding.SingleViewBinding2

/**
 * No data is bound, so the view shows as inflated.
 */
class EmptyViewHolder(binding: SingleViewBinding2) : BaseViewHolder(binding.root)
