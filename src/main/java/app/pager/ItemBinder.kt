/*
 * Declares a click callback receiving a setting's UI model and view.
 */
package app.pager

import android.view.View
import configui.ConfigSettingUiModel

interface ItemBinder {
    fun onItemClick(uiModel: ConfigSettingUiModel<*>, itemView: View)
}
