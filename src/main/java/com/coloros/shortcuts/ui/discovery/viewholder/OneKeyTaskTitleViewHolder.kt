/*
 * Wraps the one-key task title layout's root so the list can show it; it binds no data itself.
 */
package com.coloros.shortcuts.ui.discovery.viewholder

import com.coloros.shortcuts.baseui.BaseViewHolder
import com.coloros.shortcuts.databinding.ItemOnekeyShortcutTaskTitleBinding

class OneKeyTaskTitleViewHolder(binding: ItemOnekeyShortcutTaskTitleBinding) : BaseViewHolder(binding.root)
