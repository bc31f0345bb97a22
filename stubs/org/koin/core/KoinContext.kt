package org.koin.core

import org.koin.core.instance.InstanceRegistry
import org.koin.core.property.PropertyRegistry

/**
 * Stand-in for Koin 1.0 (not served in a usable version): one started container, its definitions
 * and its properties.
 */
class KoinContext {
    val instanceRegistry = InstanceRegistry()
    val propertyResolver = PropertyRegistry()
}
