package org.koin.core.instance

import org.koin.core.parameter.ParameterDefinition
import kotlin.reflect.KClass

/**
 * Stand-in for Koin 1.0 (not served in a usable version): asks the registry for the definition of
 * [clazz] under [name], created with [parameters].
 */
class InstanceRequest(val name: String, val clazz: KClass<*>, val parameters: ParameterDefinition)
