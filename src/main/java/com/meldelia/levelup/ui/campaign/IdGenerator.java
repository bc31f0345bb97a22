/*
 * Hands out increasing int ids starting at 2000 from one atomic counter shared across the process.
 */
package com.meldelia.levelup.ui.campaign;

import java.util.concurrent.atomic.AtomicInteger;

public final class IdGenerator {
    public static final IdGenerator INSTANCE = new IdGenerator();
    private static final AtomicInteger counter = new AtomicInteger(2000);

    private IdGenerator() {
    }

    public static final int nextId() {
        return counter.getAndIncrement();
    }
}
