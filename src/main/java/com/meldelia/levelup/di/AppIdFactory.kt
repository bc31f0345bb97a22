/*
 * Builds a PurchasableRewardsSource for Koin whenever this function object is invoked. It first
 * reads the appId property from the Koin context of the held ModuleDefinition, then resolves a
 * PurchasableRewardsRepository from the instance registry, and passes both to the constructor in
 * that order. The ParameterList given to invoke is never read, so the appId property must be
 * loaded before any call.
 */
package com.meldelia.levelup.di

import com.meldelia.levelup.data.repository.PurchasableRewardsRepository
import com.meldelia.levelup.loaders.PurchasableRewardsSource

/**
 * Returns a [PurchasableRewardsSource]
 */
private class AppIdFactory(private val scope: org.koin.dsl.context.ModuleDefinition) : (org.koin.core.parameter.ParameterList) -> Any {
    override fun invoke(params: org.koin.core.parameter.ParameterList): Any {
        // Reads the "appId" property as a Long
        val appId: Long = "appId".run {
            val result: Long? =
                scope.koinContext.propertyResolver.properties[this].run {
                    // A value that is already a Long passes through the safe cast unchanged, while
                    // any other non-String value, or an absent key, becomes null here.
                    when {
                        this is String && Long::class.java.simpleName != String::class.java.simpleName ->
                            when (Long::class.java.simpleName) {
                                "Integer" -> this.toIntOrNull()
                                "Float" -> this.toFloatOrNull()
                                else -> this
                            } as Long?
                        else -> this as? Long
                    }
                }
            // A null result, from an absent key or a non-String, non-Long value, ends construction
            // with MissingPropertyException naming the key, so no source is built without an
            // appId.
            result ?: throw org.koin.error.MissingPropertyException(
                "Can't find property '$this'"
            )
        }
        val toReturn = PurchasableRewardsSource(
            appId,
            scope.koinContext.instanceRegistry.resolve(
                org.koin.core.instance.InstanceRequest("", PurchasableRewardsRepository::class, { org.koin.core.parameter.ParameterList() })
            )
        )
        return toReturn
    }
}
