package org.koin.error

/**
 * Stand-in for Koin 1.0 (not served in a usable version): a definition failed to make its instance.
 */
class BeanInstanceCreationException(msg: String) : Exception(msg)

/**
 * Stand-in for Koin 1.0: a property asked for was not given at start.
 */
class MissingPropertyException(msg: String) : Exception(msg)

/**
 * Stand-in for Koin 1.0: no definition was declared for the type and name asked for.
 */
class NoBeanDefFoundException(msg: String) : Exception(msg)
