package com.meldelia.levelup.di

import com.meldelia.levelup.data.repository.LocationRepository2
import com.meldelia.levelup.loaders.LocationSearchLoader

/**
 * Returns a [LocationSearchLoader]
 */
private class QueryFactory(private val scope: org.koin.b.a.a) : (org.koin.a.c.a) -> Any {
    /**
     * The appId property is read before the query parameter, so a missing property fails first,
     * even when QueryParameter is also absent.
     */
    override fun invoke(params: org.koin.a.c.a): Any {
        val toReturn = LocationSearchLoader(
            scope.f.a.a(
                org.koin.a.b.g("", LocationRepository2::class, { org.koin.a.c.a() }),
                null
            ),
            // Reads the "appId" property as a Long
            "appId".run {
                val result: Long? =
                    scope.f.b.a[this].run {
                        when {
                            // A String value never matches the names checked and ends in a
                            // ClassCastException on the cast to Long?, so only a stored Long
                            // works.
                            this is String && Long::class.java.simpleName != String::class.java.simpleName ->
                                when (Long::class.java.simpleName) {
                                    "Integer" -> this.toIntOrNull()
                                    "Float" -> this.toFloatOrNull()
                                    else -> this
                                } as Long?
                            else -> this as? Long
                        }
                    }
                // A null result means an absent or non-Long property.
                result ?: throw org.koin.c.f(
                    "Can't find property '$this'"
                )
            },
            (params.a.first { it is QueryParameter } as QueryParameter).query
        )
        return toReturn
    }
}
