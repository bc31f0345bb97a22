package com.meldelia.levelup.ui.flextext

import android.content.Context
import com.meldelia.levelup.core.model.MonetaryValue

/**
 * Text that is either given directly or read from a string resource and formatted with the
 * resource arguments. [MonetaryValue] and [FlexText] arguments are resolved to text before
 * formatting.
 */
data class FlexText(val text: CharSequence? = null,
                    val resource: Int? = null,
                    val resourceArguments: List<Any> = emptyList()) {

    /**
     * Resolve the [FlexText], returning the text itself or the resource string formatted with the
     * resolved resource arguments.
     *
     * @param context The [Context] used to retrieve and format the string.
     * @throws IllegalStateException if both text and resource are null.
     */
    fun resolve(context: Context): CharSequence {
        // Text takes precedence, so when both text and resource are set the resource and its
        // arguments are ignored.
        if (text != null) {
            return text
        } else if (resource != null) {
            val resolvedArguments = resolveArguments(context)
            // Arguments are resolved first so format specifiers receive plain text instead of a
            // MonetaryValue or FlexText object.
            return context.getString(resource, *resolvedArguments.toTypedArray())
        } else {
            throw IllegalStateException("text or resource must be non-null!")
        }
    }

    private fun resolveArguments(context: Context): List<Any> {
        // Nested FlexText arguments resolve recursively, so a FlexText that contains itself among
        // its arguments would never finish resolving.
        return resourceArguments.map {
            when {
                it is MonetaryValue -> it.getFormattedAmountWithCurrencySymbol(context)
                it is FlexText -> it.resolve(context)
                else -> it
            }
        }
    }

    companion object {

        /**
         * Include simple text.
         */
        @JvmStatic
        fun ofText(text: String): FlexText {
            return FlexText(text = text)
        }

        /**
         * Include resource text.
         */
        @JvmStatic
        fun ofResource(resourceId: Int, vararg resourceArguments: Any): FlexText {
            // The vararg array is copied to a list, so later changes to the caller's array are not
            // seen.
            return FlexText(resource = resourceId, resourceArguments = resourceArguments.toList())
        }

        /**
         * Include resource text that takes no arguments.
         */
        @JvmStatic
        fun from(resourceId: Int): FlexText = ofResource(resourceId)
    }
}
