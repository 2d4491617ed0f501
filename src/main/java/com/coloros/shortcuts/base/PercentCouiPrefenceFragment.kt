/*
 * Replaces the preference list's RecyclerView with a percent-width one inflated from the settings
 * layout, with forced dark rendering turned off. Its layout manager still comes from
 * onCreateLayoutManager, so subclasses inherit both.
 */
package com.coloros.shortcuts.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.coloros.shortcuts.R
import com.garberex.appcompat.darkmode.COUIDarkModeUtil
import com.garberex.appcompat.grid.COUIPercentWidthRecyclerView
import com.garberex.appcompat.preference.COUIPreferenceFragment

open class PercentCouiPrefenceFragment : COUIPreferenceFragment() {
    override fun onCreateRecyclerView(
        inflater: LayoutInflater?,
        parent: ViewGroup?,
        savedInstanceState: Bundle?
    ): RecyclerView? {
        // Passing false returns the inflated view itself rather than the parent, which the cast to
        // the percent-width type relies on.
        val recyclerView = inflater?.inflate(
            R.layout.setting_fragment_layout,
            parent,
            false
        ) as COUIPercentWidthRecyclerView
        COUIDarkModeUtil.setForceDarkAllow(recyclerView, false)
        recyclerView.layoutManager = onCreateLayoutManager()
        return recyclerView
    }
}
