package org.koin.dsl.definition

import org.koin.core.parameter.ParameterList
import kotlin.reflect.KClass

/**
 * Stand-in for Koin 1.0 (not served in a usable version): how to make instances of [primaryType]
 * under [name], and whether to keep the first one ([kind]).
 */
class BeanDefinition<out T>(
    val name: String,
    val primaryType: KClass<*>,
    val kind: Kind,
    val definition: Definition<T>
) {
    override fun toString() = "$kind [name='$name',class='${primaryType.java.name}']"
}

/**
 * Single: one instance for every request; Factory: a new instance for each.
 */
enum class Kind { Single, Factory }

/**
 * Makes an instance from the parameters of its request.
 */
typealias Definition<T> = (ParameterList) -> T
