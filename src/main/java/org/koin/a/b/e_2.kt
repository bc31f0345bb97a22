package org.koin.a.b

interface e_2<T> {
    fun a(): org.koin.b.b.a_2<T>

    fun <R> a(parameters: () -> org.koin.a.c.a_2): b_2<R>

    /**
     * Any Throwable from parameters or creation is rethrown with the message and trimmed trace
     * only. The original exception is not chained as the cause.
     */
    fun <R> create(parameters: () -> org.koin.a.c.a_2): R {
        try {
            val parameterList = parameters()
            val value = a().j(parameterList) as Any
            return value as R
        } catch (e: Throwable) {
            // Cut the reported trace off at the first reflection frame.
            val stack = e.stackTrace.takeWhile { !it.className.contains("sun.reflect") }
                    .joinToString("\n\t\t")
            throw org.koin.c.a_2("Can't create definition for '${a()}' due to error :\n\t\t${e.message}\n\t\t$stack")
        }
    }
}
