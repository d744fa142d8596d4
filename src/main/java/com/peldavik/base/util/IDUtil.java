package com.peldavik.base.util;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 生成View的id
 */
public class IDUtil {

    private static final AtomicInteger nextGeneratedId = new AtomicInteger(1);

    private IDUtil() {
    }

    /**
     * A fresh id for a view built in code. Ids from aapt have a non-zero package byte
     * (0x7f......), so ids below 0x00FFFFFF never clash with them.
     */
    public static int generateViewId() {
        // Retries when another thread changed the counter between get and compareAndSet.
        for (; ; ) {
            final int result = nextGeneratedId.get();
            int newValue = result + 1;
            // Wraps back to 1 after 0x00FFFFFF, so 0 and negative ids are never returned.
            if (newValue > 0x00FFFFFF) {
                newValue = 1;
            }
            if (nextGeneratedId.compareAndSet(result, newValue)) {
                return result;
            }
        }
    }
}
