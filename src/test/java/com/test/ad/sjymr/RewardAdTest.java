/*
 * Robolectric tests of the reward ad bridge: initAd loads an ad, showAd plays it, and the game
 * receives adCallback_Reward, counted here from the engine's log. GMRewardAd posts its callbacks
 * to the main looper. Calling engine.call directly and idling the looper later therefore lets a
 * test look between a request and its result.
 */
package com.test.ad.sjymr;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class RewardAdTest {
    private static final String LOADING = "广告正在加载中，请稍后再试！";
    private static final String REWARD = "callExternalInterface adCallback_Reward ";

    @After
    public void restoreAdUnitId() {
        // AdUnitId is a static field, so restoring it keeps one test's empty id from making loads
        // fail in the tests after it.
        AppConst.AdUnitId = "YOUR_AD_UNIT_ID";
    }

    private static long rewards() {
        // Counts exact matches only; the trailing space in REWARD means the reward callback's
        // message is empty.
        return Game.logs("EgretNativeAndroid").stream().filter(REWARD::equals).count();
    }

    @Test
    public void watchedAdRewardsTheGameWhenItCloses() {
        Game game = new Game();

        game.call("initAd", "u1");
        game.call("showAd", "");
        assertEquals(1, rewards());
    }

    @Test
    public void initAdLoadsForTheGivenUserOrDefaultUser() {
        Game game = new Game();

        game.call("initAd", "u1");
        game.call("initAd", "");
        // An empty message falls back to default_user, while the unit id and orientation 1 are the
        // same on both loads.
        assertEquals(Arrays.asList("loadAd YOUR_AD_UNIT_ID user u1 orientation 1", "loadAd YOUR_AD_UNIT_ID user default_user orientation 1"),
                Game.logs("GMRewardAd"));
    }

    @Test
    public void showAdWaitsForTheLoadAndForTheReloadThatAShowStarts() {
        Game game = new Game();

        game.engine.call("initAd", "u1");
        // The load posted by initAd has not run yet, so this show only toasts LOADING and starts
        // no second load.
        game.engine.call("showAd", "");
        assertEquals(LOADING, ShadowToast.getTextOfLatestToast());
        assertEquals(1, Game.logs("GMRewardAd").size());

        shadowOf(getMainLooper()).idle();
        // Now that the load has run, this show plays the ad, marks it shown and starts a reload.
        // The next showAd comes before that reload has run, so it must toast LOADING again.
        game.engine.call("showAd", "");
        // Reset here so that the assertion below sees the toast from the third call rather than
        // the first.
        ShadowToast.reset();
        game.engine.call("showAd", "");
        assertEquals(LOADING, ShadowToast.getTextOfLatestToast());
        shadowOf(getMainLooper()).idle();
        // Only the show that played rewards the game, and the refused one adds nothing.
        assertEquals(1, rewards());

        // The reload has finished by this point, so this show plays as well.
        game.call("showAd", "");
        assertEquals(2, rewards());
    }

    @Test
    public void rewardWhilePausedIsSentOnceOnResume() {
        Game game = new Game();
        game.call("initAd", "u1");

        game.engine.call("showAd", "");
        // Pausing before the posted ad callbacks run makes the reward arrive while the activity is
        // paused, so it has to wait.
        game.controller.pause();
        shadowOf(getMainLooper()).idle();
        assertEquals(0, rewards());
        game.controller.resume().pause().resume();
        // Two resumes give one reward: the held reward is sent once and then dropped.
        assertEquals(1, rewards());
    }

    @Test
    public void showAdAfterAFailedLoadToastsAndLoadsAgain() {
        // An empty unit id makes every load in GMRewardAd fail.
        AppConst.AdUnitId = "";
        Game game = new Game();
        game.call("initAd", "u1");

        game.call("showAd", "");
        assertEquals(LOADING, ShadowToast.getTextOfLatestToast());
        // Two loads with the same empty id: the one initAd starts, and another that showAd starts
        // after that load has failed.
        assertEquals(Collections.nCopies(2, "loadAd  user u1 orientation 1"), Game.logs("GMRewardAd"));
        assertEquals(0, rewards());
    }
}
