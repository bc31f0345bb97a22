package org.koin.core.instance

import org.koin.core.instance.holder.FactoryInstanceHolder
import org.koin.core.instance.holder.InstanceHolder
import org.koin.core.instance.holder.SingleInstanceHolder
import org.koin.dsl.definition.BeanDefinition
import org.koin.dsl.definition.Kind
import org.koin.error.NoBeanDefFoundException

/**
 * Stand-in for Koin 1.0 (not served in a usable version): holds the declared definitions and
 * resolves a request by its type and name.
 */
class InstanceRegistry {

    private val holders = ArrayList<InstanceHolder<*>>()

    /**
     * Declares each definition, a single or a factory; one declared later for the same type and
     * name wins over an earlier one.
     */
    fun declare(definitions: List<BeanDefinition<*>>) {
        definitions.forEach {
            // A repeated type and name is added and wins later, where Koin 1.0 rejects it unless
            // marked override.
            holders += if (it.kind == Kind.Single) SingleInstanceHolder(it) else FactoryInstanceHolder(it)
        }
    }

    /**
     * @return the instance of the last definition declared for the request's type and name that
     * passes [filter]
     */
    fun <T> resolve(request: InstanceRequest, filter: ((BeanDefinition<*>) -> Boolean)? = null): T {
        val holder = holders.lastOrNull {
            it.bean.primaryType == request.clazz && it.bean.name == request.name && filter?.invoke(it.bean) != false
        } ?: throw NoBeanDefFoundException("No definition found for '${request.clazz.java.name}' named '${request.name}'")
        return holder.get<T>(request.parameters).value
    }
}
