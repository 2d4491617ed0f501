/*
 * Answers count with the string resource id of the overlay-permission tip, not with a number of
 * items.
 */
package serviceimpl

import service.ShortcutService
import tips.OverlayPermissionTips

class ShortcutServiceImpl : ShortcutService {

    override fun count(): Int = OverlayPermissionTips.getTipResource()
}
