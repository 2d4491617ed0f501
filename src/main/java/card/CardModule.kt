/*
 * Koin module binding CardController as a factory, so each injection gets a new CardManager built
 * with the Android context.
 */
package card

import app.support.CardController
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * @Description: 卡片模块类
 */
val cardModule = module {
    factory<CardController> {
        CardManager(androidContext())
    }
}

@JvmName("cardModuleInstance")
fun getCardModule(): Module {
    return cardModule
}
