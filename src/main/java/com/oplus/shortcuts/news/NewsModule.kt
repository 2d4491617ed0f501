package com.oplus.shortcuts.news

import app.holder.DefaultContextHolder
import app.server.ContextHolder
import org.koin.dsl.module

/**
 * Binds one shared DefaultContextHolder as the ContextHolder for the whole Koin graph.
 */
val newsModule = module {
    single<ContextHolder>{ DefaultContextHolder()  }
}
