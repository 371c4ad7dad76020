/*
 * Robolectric tests of MainActivity as the host of the game engine, each started through Game.
 * They check the start URL, where the engine's view is placed, the permission request and the
 * lock-screen flag. The ready, logout, login, joinQQ and addThirdpartEvent handlers are judged by
 * the engine's and the analytics' log lines, followed by the first back press and the forwarding
 * of pause and resume. The unionfcm.userId property signs a user in.
 */
package com.test.ad.sjymr;

import static org.junit.Assert.assertEquals;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @After
    public void signOut() {
        // System properties outlive a single test, so clearing this keeps a user signed in by one
        // test out of the next.
        System.clearProperty("unionfcm.userId");
    }

    @Test
    public void startInitialisesTheGameInGameContent() {
        Game game = new Game();

        // The first engine log line must be initialize with the start URL, where any run of digits
        // is accepted after v=.
        assertTrue(Game.logs("EgretNativeAndroid").get(0)
                .matches("initialize https://game\\.native\\.example/index\\.html\\?channel=HaoYouKuaiBao&v=\\d+"));
        RelativeLayout gameContent = game.activity.findViewById(R.id.game_content);
        assertSame(game.engine.getRootFrameLayout(), gameContent.getChildAt(0));
        // The test expects the activity's startup permission request to use request code 1024.
        assertEquals(1024, shadowOf(game.activity).getLastRequestedPermission().requestCode);
        // Only this one bit of the window flags is checked; the others are ignored.
        assertTrue((game.activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED) != 0);
    }

    @Test
    public void readyHidesTheLoadingScreenAndLogoutShowsIt() throws InterruptedException {
        Game game = new Game();
        View loading = game.activity.findViewById(R.id.loading_container);

        // call runs the handler and then idles the looper, so the loading screen is hidden before
        // the assertion.
        game.call("ready", "");
        assertEquals(View.GONE, loading.getVisibility());
        // The engine calls logout on its own thread.
        AtomicReference<Throwable> error = new AtomicReference<>();
        // Any exception that escapes the handler on this thread is recorded, and the test requires
        // there to be none.
        Thread engineThread = new Thread(() -> game.engine.call("logout", ""));
        engineThread.setUncaughtExceptionHandler((thread, e) -> error.set(e));
        engineThread.start();
        engineThread.join();
        // Runs what logout posted to the main thread, which must make the loading screen visible
        // again.
        shadowOf(getMainLooper()).idle();
        assertNull(error.get());
        assertEquals(View.VISIBLE, loading.getVisibility());
    }

    @Test
    public void loginSendsTheUserToTheGameAndAnalytics() {
        // Set before Game is constructed, so the user is already signed in when the activity
        // starts.
        System.setProperty("unionfcm.userId", "42");
        Game game = new Game();

        game.call("login", "");
        // The id 42 appears with the hykb+ prefix as both openId and unionId in the callback's
        // JSON.
        assertTrue(Game.logs("EgretNativeAndroid").contains("callExternalInterface haoYouKuaiBao_login_Callback "
                + "{ \"openId\":\"hykb+42\", \"unionId\": \"hykb+42\", \"username\":\"\", \"avatar\": \"\" }"));
        // Analytics receives a register event and then a login event for the same account, in that
        // order.
        assertEquals(Arrays.asList("onRegister hykb+42 {type=REGISTERED, name=42} ", "onLogin hykb+42 {type=REGISTERED, name=42}"),
                Game.logs("TalkingDataSDK"));
    }

    @Test
    public void startWithoutSignedInUserToastsTheSignInMessage() {
        new Game();

        // With no userId property set, starting the app alone is enough to show the sign-in
        // failure toast.
        assertEquals("未登录：没有可用的账号", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void joinQQOpensTheGroupLinkAndFailsWithoutQQ() {
        Game game = new Game();

        game.call("joinQQ", "abc123");
        // The started intent's data ends with the URL-encoded form of &k=abc123, so the key passed
        // over the bridge reaches the link.
        assertTrue(shadowOf(game.activity).getNextStartedActivity().getData().toString().endsWith("%26k%3Dabc123"));
        // With checkActivities(true), Robolectric fails any start that no activity can handle, as
        // on a device without QQ, so joinQQGroup returns false.
        shadowOf(game.activity.getApplication()).checkActivities(true);
        assertFalse(game.activity.joinQQGroup("abc123"));
    }

    @Test
    public void addThirdpartEventLeavesOutEmptyLevelOrType() {
        Game game = new Game();

        // The first event's empty type and the second event's missing level are both left out of
        // the logged map, and the logged value is 0.0 both times.
        game.call("addThirdpartEvent", "{\"eventID\":\"win\",\"level\":\"3\",\"type\":\"\"}");
        game.call("addThirdpartEvent", "{\"eventID\":\"buy\",\"type\":\"gold\"}");
        assertEquals(Arrays.asList("onEvent win 0.0 {level=3}", "onEvent buy 0.0 {type=gold}"), Game.logs("TalkingDataSDK"));
    }

    @Test
    public void backToastsFirstAndPauseAndResumeReachTheEngine() {
        Game game = new Game();

        // The first back press shows a toast and returns false while the activity keeps running.
        assertFalse(game.activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals("喵，再按一次退出程序~", ShadowToast.getTextOfLatestToast());
        assertFalse(game.activity.isFinishing());

        // The engine logs pause and resume by name, so both lifecycle calls must reach it.
        game.controller.pause().resume();
        assertTrue(Game.logs("EgretNativeAndroid").containsAll(Arrays.asList("pause", "resume")));
    }
}
