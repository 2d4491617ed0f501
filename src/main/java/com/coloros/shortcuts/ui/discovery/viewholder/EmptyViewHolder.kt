/*
 * Holder for a placeholder item layout; it adds no binding of its own.
 */
package com.coloros.shortcuts.ui.discovery.viewholder

import com.coloros.shortcuts.baseui.BaseViewHolder
import app.binding.ItemPlaceHolderBinding

class EmptyViewHolder(binding: ItemPlaceHolderBinding) : BaseViewHolder(binding.root)
