// Stand-in for com.evretec.smartposapi.card.NonContactCardTimer of the evretec smart-POS SDK (not served by any registry): the contactless field power-off timer; it keeps when it is due.
package com.evretec.smartposapi.card;

public class NonContactCardTimer {
    public static final long TIME_30_SECOND = 30_000L;
    public static final long TIME_3_MINUTES = 180_000L;
    private static long dueAt;

    public static void start(long millis) {
        dueAt = System.currentTimeMillis() + millis;
    }
}
