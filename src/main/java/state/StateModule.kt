package state

import org.koin.dsl.module

/**
 * DI 模块：状态。ShortcutApplication starts it with the other modules.
 */
object StateModule { val module = module { } }
