package org.koin.core.instance

/**
 * Stand-in for Koin 1.0 (not served in a usable version): an instance handed out by an
 * [org.koin.core.instance.holder.InstanceHolder].
 */
class Instance<T>(val value: T)
