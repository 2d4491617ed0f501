package app

import galtalix.KoinComponent

object KoinComponentHelper : KoinComponent {
    @JvmStatic
    fun unwrapLazy(koinLazy: Lazy<*>): Any? {
        return koinLazy.readValue()
    }

    @JvmStatic
    fun unwrapLazyAgain(lazy: Lazy<*>): Any? {
        return lazy.readValueAgain()
    }

    private fun Lazy<*>.readValue(): Any? {
        return this.value
    }

    private fun Lazy<*>.readValueAgain(): Any? {
        return this.value
    }
}
