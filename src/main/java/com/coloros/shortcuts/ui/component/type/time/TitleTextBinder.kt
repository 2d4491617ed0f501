/*
 * Function object that writes each received description into the layout's week-description text.
 */
package com.coloros.shortcuts.ui.component.type.time

import com.coloros.shortcuts.databinding.FragmentSettingTimeBinding

class TitleTextBinder(private val binding: FragmentSettingTimeBinding) : (String) -> Unit {
    fun setTitleText(description: String) {
        binding.weekDescription.text = description
    }

    override fun invoke(description: String) {
        setTitleText(description)
    }
}
