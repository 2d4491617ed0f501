/*
 * Registers a Koin factory that builds a new AsCardBackupPlugin whenever the ResourceHandler named
 * "br_as_card_data" is requested.
 */
package com.coloros.shortcuts.carddata

import app.backup.AsCardBackupPlugin
import app.support.ResourceHandler
import org.koin.core.qualifier.named
import org.koin.dsl.module

object CardDataModule { val module = module {
    factory<ResourceHandler>(named("br_as_card_data")) {
        AsCardBackupPlugin()
    }
} }
