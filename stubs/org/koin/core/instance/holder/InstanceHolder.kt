package org.koin.core.instance.holder

/**
 * Stand-in for Koin 1.0 (not served in a usable version), kept from the first commit: holds one
 * bean definition and creates its instances.
 */
interface InstanceHolder<T> {
    val bean: org.koin.dsl.definition.BeanDefinition<T>

    fun <R> get(parameters: () -> org.koin.core.parameter.ParameterList): org.koin.core.instance.Instance<R>

    /**
     * Any Throwable from parameters or creation is rethrown with the message and trimmed trace
     * only. The original exception is not chained as the cause.
     */
    fun <R> create(parameters: () -> org.koin.core.parameter.ParameterList): R {
        try {
            val parameterList = parameters()
            val value = bean.definition(parameterList) as Any
            return value as R
        } catch (e: Throwable) {
            // Cut the reported trace off at the first reflection frame.
            val stack = e.stackTrace.takeWhile { !it.className.contains("sun.reflect") }
                    .joinToString("\n\t\t")
            throw org.koin.error.BeanInstanceCreationException("Can't create definition for '$bean' due to error :\n\t\t${e.message}\n\t\t$stack")
        }
    }
}
