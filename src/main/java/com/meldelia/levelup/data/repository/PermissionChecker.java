/*
 * Abstraction over a granted-or-not check for one named permission; ContextPermissionChecker
 * implements it over a Context.
 */
package com.meldelia.levelup.data.repository;

public interface PermissionChecker {
    boolean hasPermission(String permission);
}
