package org.koin.dsl.context

import org.koin.core.KoinContext
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.emptyParameterDefinition
import org.koin.dsl.definition.BeanDefinition
import org.koin.dsl.definition.Definition
import org.koin.dsl.definition.Kind
import org.koin.error.MissingPropertyException
import org.koin.standalone.StandAloneContext
import kotlin.reflect.KClass

/**
 * Stand-in for Koin 1.0 (not served in a usable version): the body of a module, which declares
 * definitions and resolves their dependencies from the started container.
 */
class ModuleDefinition {

    val definitions = ArrayList<BeanDefinition<*>>()

    /**
     * Taken from the last started container when built, unlike Koin 1.0, whose module function
     * passes the context in.
     */
    val koinContext: KoinContext = StandAloneContext.koinContext

    /**
     * Declares a definition of T whose one instance every request shares.
     */
    inline fun <reified T : Any> single(noinline definition: Definition<T>) = declare(T::class, Kind.Single, definition)

    /**
     * Declares a definition of T that makes a new instance for each request.
     */
    inline fun <reified T : Any> factory(noinline definition: Definition<T>) = declare(T::class, Kind.Factory, definition)

    @PublishedApi
    internal fun <T> declare(type: KClass<*>, kind: Kind, definition: Definition<T>): BeanDefinition<T> {
        // The name is always empty here, while single and factory in Koin 1.0 also accept a name.
        val bean = BeanDefinition("", type, kind, definition)
        definitions += bean
        return bean
    }

    /**
     * @return the instance of T, with no parameters
     */
    inline fun <reified T : Any> get(): T =
        koinContext.instanceRegistry.resolve(InstanceRequest("", T::class, emptyParameterDefinition()))

    /**
     * @return the property under [key]
     * @throws MissingPropertyException when there is none
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> getProperty(key: String): T =
        koinContext.propertyResolver.properties[key] as T? ?: throw MissingPropertyException("Can't find property '$key'")
}
