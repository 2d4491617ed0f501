/*
 * Creates a Koin Module with the given eager-start flag and applies the declaration block to it.
 */
package module.dsl

import org.koin.core.module.Module

fun createModule(
    createdAtStart: Boolean = false,
    moduleDeclaration: Module.() -> Unit,
): Module = Module(createdAtStart).apply(moduleDeclaration)
