package org.koin.core.property

/**
 * Stand-in for Koin 1.0 (not served in a usable version): the properties Koin was started with,
 * by key.
 */
class PropertyRegistry {
    val properties = HashMap<String, Any>()
}
