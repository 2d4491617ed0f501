/*
 * Holder for a one-key shortcut task title layout; it binds no data itself.
 */
package com.coloros.shortcuts.ui.discovery.viewholder

import com.coloros.shortcuts.baseui.BaseViewHolder
import com.coloros.shortcuts.databinding.ItemOnekeyShortcutTaskTitleBinding

class PlaceholderViewHolder(binding: ItemOnekeyShortcutTaskTitleBinding) : BaseViewHolder(binding.root)
