package com.test.ad.sjymr;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the app under Robolectric for README's start command; it does the host's part only and
 * asserts nothing. -Dgame.calls="login;initAd=42;showAd" makes the game's bridge calls in order
 * (name or name=message); -Dunionfcm.userId=ID signs a user in.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        ShadowLog.stream = System.out;
        Game game = new Game();
        for (String call : System.getProperty("game.calls", "").split(";")) {
            if (call.isEmpty()) {
                continue;
            }
            int eq = call.indexOf('=');
            game.call(eq < 0 ? call : call.substring(0, eq), eq < 0 ? "" : call.substring(eq + 1));
        }
    }
}
