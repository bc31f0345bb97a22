package org.koin.log

/**
 * Stand-in for Koin 1.0 (not served in a usable version): where the container reports its start.
 */
interface Logger {
    fun info(msg: String)
}

/**
 * Stand-in for Koin 1.0: a logger that drops every message.
 */
class EmptyLogger : Logger {
    override fun info(msg: String) {}
}
