/*
 * The single method a takes its context, app id and debug flag and returns at once, keeping no
 * state and throwing nothing.
 */
package va;

import android.content.Context;

/**
 * Stand-in for the unknown third-party SDK that BaseApp initialises (not served by any registry).
 * It keeps BaseApp's call as written and does nothing else.
 */
public final class a_2 {
    public static void a(Context context, String appId, boolean debug) {
    }
}
