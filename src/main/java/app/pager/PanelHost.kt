/*
 * Swaps the content of the COUI bottom-sheet dialog that hosts an implementer's panelFragment.
 * replacePanelFragment looks up the panel's parent bottom-sheet fragment and gives up with a
 * warning if there is none. If hasMainPanel is false, it first registers the current panel as the
 * main panel. It then asks the dialog to show the target panel.
 */
package app.pager

import com.coloros.shortcuts.base.utils.LogUtils
import com.garberex.appcompat.panel.COUIBottomSheetDialogFragment
import com.garberex.appcompat.panel.COUIPanelFragment

private const val TAG = "PresetContentFragment"

interface PanelHost {

    val panelFragment: COUIPanelFragment?

    val hasMainPanel: Boolean

    fun replacePanelFragment(targetFragment: COUIPanelFragment) {
        val isMainPanelExisted = hasMainPanel
        val mainPanelFrag = panelFragment
        LogUtils.logDebug(TAG, "replacePanelFragment($isMainPanelExisted), target:$targetFragment, parent:$mainPanelFrag")
        val finalParentFrag: COUIBottomSheetDialogFragment? =
            mainPanelFrag?.parentFragment as? COUIBottomSheetDialogFragment
        if (finalParentFrag == null) {
            LogUtils.logWarning(TAG, "replacePanelFragment, not dialog fragment")
            return
        }
        if (!isMainPanelExisted) {
            finalParentFrag.setMainPanelFragment(mainPanelFrag)
            LogUtils.logInfo(TAG, "replacePanelFragment from auto create fragment")
        }
        finalParentFrag.replacePanelFragment(targetFragment)
    }
}
