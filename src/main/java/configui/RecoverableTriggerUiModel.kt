/*
 * Trigger UI model that takes its description from the recover component, giving an empty string
 * when that is null.
 */
package configui

import com.coloros.shortcuts.base.utils.ShortcutVersionUtils
import com.coloros.shortcuts.framework.db.entity.ShortcutTrigger

class RecoverableTriggerUiModel(override val target: ShortcutTrigger) : TriggerConfigUiModel(target) {

    override val desc: String
        get() = target.getRecoverComponentDesc().orEmpty()

    /**
     * True only for view types 1, 18, 19, 20 and 21.
     */
    fun isSpecialViewType() = viewType == 1 || viewType == 19 || viewType == 18 || viewType == 20 || viewType == 21

    fun isSpecialTrigger(): Boolean {
        // When supportTriggerIntermediate is false this is always false; otherwise it is true only
        // for spec ids 10017, 10018, 10024 and 10025.
        return if (ShortcutVersionUtils.supportTriggerIntermediate) {
            target.specId == 10017
                    || target.specId == 10024
                    || target.specId == 10025
                    || target.specId == 10018
        } else false
    }
}
