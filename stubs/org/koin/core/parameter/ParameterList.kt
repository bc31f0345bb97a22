package org.koin.core.parameter

/**
 * Stand-in for Koin 1.0 (not served in a usable version): the values a caller passes to a
 * definition when it asks for an instance.
 */
class ParameterList(vararg val values: Any?)

/**
 * Makes the parameters of a request when its instance is created.
 */
typealias ParameterDefinition = () -> ParameterList

/**
 * @return a definition of no parameters
 */
fun emptyParameterDefinition(): ParameterDefinition = { ParameterList() }

/**
 * @return the given values as parameters
 */
fun parametersOf(vararg values: Any?) = ParameterList(*values)
