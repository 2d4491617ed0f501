package com.coloros.shortcuts.cardedit.clockcard

import com.coloros.shortcuts.cardedit.BaseCardEditViewModel
import com.coloros.shortcuts.carddata.entities.options.CardOption

class ClockCardEditViewModel : BaseCardEditViewModel() {
    override fun getProviderName(): String = "com.coloros.shortcuts.clock.ClockProvider"

    override fun getCardType(): Int = 30001

    override fun createCardOption(): CardOption {
        // A plain option is created; the fragment adds nothing card-specific to its bundle either.
        return CardOption.PlainCardOption()
    }
}
