package com.meldelia.levelup.ui.permission

/**
 * The answer to a runtime permission request: [permissions] with their [grantResults], and
 * whether the platform would explain a denied one again ([shouldShowRationale]).
 */
class PermissionResult(
        private val permissions: Array<out String>,
        private val grantResults: IntArray,
        private val shouldShowRationale: (String) -> Boolean
) {
    /**
     * False when the request came back empty, as it does when it is interrupted.
     */
    val hasResults: Boolean
        get() = grantResults.isNotEmpty()

    /**
     * True when every permission asked for was granted.
     */
    val isPermissionGranted: Boolean
        get() = hasResults && grantResults.all { it == 0 }

    /**
     * True when a denied permission may still be asked for with an explanation, that is when the
     * user did not tick "don't ask again".
     */
    val isShowRationale: Boolean
        get() = permissions.indices.any { grantResults[it] != 0 && shouldShowRationale(permissions[it]) }
}
