package app

import org.koin.core.component.KoinComponent
import org.koin.core.qualifier.named

object KoinComponentHelper : KoinComponent {
    @JvmStatic
    val instance: KoinComponent
        get() = this

    /**
     * The bound instance, or null when none is bound or it cannot be created.
     */
    inline fun <reified T : Any> injectFactory(): T? = getKoin().getOrNull<T>()

    inline fun <reified T : Any> injectOrNull(): T? = getKoin().getOrNull<T>()

    inline fun <reified T : Any> inject(): T? = getKoin().getOrNull<T>()

    /**
     * The instance bound under the qualifier named name, or null.
     */
    inline fun <reified T : Any> injectFactoryByName(name: String): T? = getKoin().getOrNull<T>(named(name))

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
