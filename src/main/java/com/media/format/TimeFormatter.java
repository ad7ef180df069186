package com.media.format;

import java.util.Locale;

/**
 * Drops fractions and shows whole minutes: 125500 ms gives 02:05.
 */
public class TimeFormatter {
    public static String formatMillis(long millis) {
        long seconds = millis / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
