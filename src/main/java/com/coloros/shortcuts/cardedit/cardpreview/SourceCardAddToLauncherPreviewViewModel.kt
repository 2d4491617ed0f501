/*
 * Forwards the add request to the CardRepo singleton with the param's widget code. The fragment
 * treats a null return as failure and a string as the message to show.
 */
package com.coloros.shortcuts.cardedit.cardpreview

import com.coloros.shortcuts.baseui.BaseViewModel
import com.coloros.shortcuts.carddata.entities.Card
import com.coloros.shortcuts.carddata.repo.CardRepo
import com.coloros.shortcuts.cardedit.JumpToCardPreviewParam

class SourceCardAddToLauncherPreviewViewModel : BaseViewModel() {
    suspend fun addCardToLauncher(param: JumpToCardPreviewParam, card: Card): String? {
        return CardRepo.getInstance().addCardToLauncher(card, param.widgetCode)
    }
}
