package resource

import org.koin.dsl.module

/**
 * DI 模块：资源。ShortcutApplication starts it with the other modules.
 */
object ResourceModule { val module = module { } }
