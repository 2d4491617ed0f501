/*
 * Preference that keeps the TextView with id assignment after each bind, so callers can set the
 * version text on it. It stays null until the first bind.
 */
package com.coloros.shortcuts.ui.setting

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.preference.PreferenceViewHolder
import com.coloros.shortcuts.ViewIds
import com.garberex.appcompat.preference.COUIPreference

/**
 * 版本信息
 */
class VersionViewPreference(context: Context?, attr: AttributeSet?) : COUIPreference(context, attr) {
    var versionView: TextView? = null
        private set

    override fun onBindViewHolder(holder: PreferenceViewHolder?) {
        super.onBindViewHolder(holder)
        versionView = holder?.findViewById(ViewIds.assignment) as TextView
    }
}
