package com.coloros.shortcuts.cardedit.clockcard

import com.coloros.shortcuts.cardedit.BaseCardEditViewModel
import com.coloros.shortcuts.carddata.entities.options.CardOption

class ClockCardEditViewModel : BaseCardEditViewModel() {
    override fun getCardName(): String = "com.coloros.shortcuts.clock.ClockProvider"

    override fun getDefaultTemplateId(): Int = 30001

    override fun createDefaultOption(): CardOption {
        // A clock option is created; the fragment adds nothing card-specific to its bundle either.
        return CardOption.BasicCard()
    }
}
