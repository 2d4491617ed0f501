/*
 * Preference fragment that builds its list from a custom layout instead of the default recycler
 * view, with forced dark disabled.
 */
package app

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.coloros.shortcuts.LayoutResources
import com.garberex.appcompat.darkmode.COUIDarkModeUtil
import com.garberex.appcompat.grid.COUIPercentWidthRecyclerView
import com.garberex.appcompat.preference.COUIPreferenceFragment

open class ShortcutPreferenceFragment : COUIPreferenceFragment() {

    override fun onCreateRecyclerView(
        inflater: LayoutInflater?,
        viewGroup: ViewGroup?,
        bundle: Bundle?
    ): RecyclerView {
        // The layout's root must be a COUIPercentWidthRecyclerView, or the cast throws.
        return (inflater?.inflate(LayoutResources.setting_fragment_layout, viewGroup, false) as COUIPercentWidthRecyclerView)
            .apply {
                COUIDarkModeUtil.setForceDarkAllow(this, false)
                // The layout manager comes from the base class.
                setLayoutManager(onCreateLayoutManager())
            }
    }
}
