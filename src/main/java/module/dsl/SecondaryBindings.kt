/*
 * Lets an existing Koin definition also be resolved by extra types, by recording them on the
 * definition and registering each one in the module.
 */
package module.dsl

import kotlin.Pair
import kotlin.reflect.KClass

import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.indexKey
import org.koin.core.instance.InstanceFactory
import org.koin.core.module.Module

fun Pair<Module, InstanceFactory<*>>.bindSecondaryTypes(classes: Array<KClass<*>>): Pair<Module, InstanceFactory<*>> {
    val definition: BeanDefinition<*> = second.beanDefinition
    definition.secondaryTypes += classes

    // add mapping to module
    classes.forEach {
        // Each key joins the extra type with the definition's qualifier and scope qualifier, so a
        // lookup by that type finds this same factory.
        val key = indexKey(
            it,
            second.beanDefinition.qualifier,
            second.beanDefinition.scopeQualifier,
        )
        // The true flag allows an existing mapping under the same key to be replaced.
        first.saveMapping(key, second, true)
    }

    return this
}
