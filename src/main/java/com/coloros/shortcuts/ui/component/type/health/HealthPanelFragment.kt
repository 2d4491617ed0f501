/*
 * Puts a HealthFragment in a panel: the same instance is the panel's content and supplies its
 * toolbar title from the shared ui model.
 */
package com.coloros.shortcuts.ui.component.type.health

import android.content.Context
import com.coloros.shortcuts.baseui.BasePanelFragment
import com.coloros.shortcuts.baseui.BaseViewModelFragment

class HealthPanelFragment : BasePanelFragment() {

    private var contentFragment: HealthFragment = HealthFragment()

    override fun getContentFragment(): BaseViewModelFragment<*, *> = contentFragment

    /**
     * Empty when ComponentViewManager has no uiModel.
     */
    override fun getToolbarTitle(context: Context): String = contentFragment.getTitle().orEmpty()

}
