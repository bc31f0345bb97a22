/*
 * Stateless type with one shared instance; the private constructor prevents others.
 */
package com.meldelia.levelup.di;

public final class Singleton {
    public static final Singleton instance = new Singleton();

    private Singleton(){}
}
