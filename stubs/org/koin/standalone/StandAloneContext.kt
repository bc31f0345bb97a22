package org.koin.standalone

import org.koin.core.KoinContext

/**
 * Stand-in for Koin 1.0 (not served in a usable version): holds the container that was started
 * last.
 */
object StandAloneContext {
    lateinit var koinContext: KoinContext
}
