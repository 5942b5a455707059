/*
 * Reads log lines back from Robolectric's ShadowLog for the tests, keeping only the message text,
 * and runs the queued main-looper work that produces those lines.
 */
package com.norbenex;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

/** What the tests read: the log lines of one tag (the game's messages are tagged "Unity"). */
public final class GameLog {
    private GameLog() {
    }

    public static List<String> of(String tag) {
        // Only the message of each entry is kept. The tag, level and throwable are dropped, so
        // tests compare plain strings in the order they were logged.
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    public static List<String> unity() {
        return of("Unity");
    }

    public static void idle() {
        // This runs every task already due on the main looper but does not move the clock forward,
        // so delayed tasks stay queued.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
