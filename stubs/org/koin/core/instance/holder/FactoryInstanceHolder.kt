package org.koin.core.instance.holder

import org.koin.core.instance.Instance
import org.koin.core.parameter.ParameterList
import org.koin.dsl.definition.BeanDefinition

/**
 * Stand-in for Koin 1.0 (not served in a usable version): creates a new instance of its definition
 * on each request.
 */
class FactoryInstanceHolder<T>(override val bean: BeanDefinition<T>) : InstanceHolder<T> {

    override fun <R> get(parameters: () -> ParameterList): Instance<R> = Instance(create(parameters))
}
