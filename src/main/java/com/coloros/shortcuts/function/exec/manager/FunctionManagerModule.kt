/*
 * Registers a single FunctionManager instance as Koin's PermissionHelper binding.
 */
package com.coloros.shortcuts.function.exec.manager

import app.support.PermissionHelper
import org.koin.dsl.module

object FunctionManagerModule { val module = module {
    single<PermissionHelper> {
        FunctionManager()
    }
} }
