package org.koin.core.instance.holder

import org.koin.core.instance.Instance
import org.koin.core.parameter.ParameterList
import org.koin.dsl.definition.BeanDefinition

/**
 * Stand-in for Koin 1.0 (not served in a usable version): creates its definition's instance once
 * and hands out that one.
 */
class SingleInstanceHolder<T>(override val bean: BeanDefinition<T>) : InstanceHolder<T> {

    private var instance: Any? = null

    @Synchronized
    override fun <R> get(parameters: () -> ParameterList): Instance<R> {
        if (instance == null) {
            instance = create<R>(parameters)
        }
        @Suppress("UNCHECKED_CAST")
        return Instance(instance as R)
    }
}
