/*
 * Robolectric tests of the game's hot update. A local HTTP server serves a version string at
 * /version.json and a two-file zip at /game.zip, and counts the zip downloads. MainActivity's own
 * start reaches the server when ToServer rewrites its https base URL, and the other tests call
 * preloadGame with the server's base directly. Files land in a per-URL folder under the app's
 * gamefile directory. There, version.txt records the installed version and is left unwritten when
 * extraction fails.
 */
package com.test.ad.sjymr.hotfix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.sun.net.httpserver.HttpServer;
import com.test.ad.sjymr.AppConst;
import com.test.ad.sjymr.Game;
import com.test.ad.sjymr.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.xutils.http.RequestParams;
import org.xutils.http.request.HttpRequest;
import org.xutils.http.request.UriRequestFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class DownloadGameUtilTest {
    private HttpServer server;
    private String base;
    /**
     * The handler reads this field on each request, so a test can change the answer between
     * preloads.
     */
    private String serverVersion = "1.0.0.9";
    /**
     * Read on each request in the same way, so a test can make the version endpoint fail.
     */
    private int versionStatus = 200;
    /**
     * Incremented on the server's thread and read by the test once each preload has completed.
     */
    private int zipRequests;

    /** xUtils' request for https URLs, pointed at the test's server: MainActivity's own base URL reaches it. */
    public static class ToServer extends HttpRequest {
        /**
         * Static because xUtils creates the class itself and no base can be passed to it, so it
         * must be set before the class is registered.
         */
        static String base;

        public ToServer(RequestParams params, Type loadType) throws Throwable {
            // The URI is rewritten before HttpRequest's constructor sees the params.
            super(pointAtServer(params), loadType);
        }

        private static RequestParams pointAtServer(RequestParams params) {
            params.setUri(params.getUri().replace("https://game.native.example/", base));
            return params;
        }
    }

    @Before
    public void startServer() throws IOException {
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        // Closing the stream before toByteArray writes the zip's central directory, without which
        // the archive could not be read.
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("index.html"));
            out.write("<html>game</html>".getBytes(StandardCharsets.UTF_8));
            out.putNextEntry(new ZipEntry("js/main.js"));
            out.write("start();".getBytes(StandardCharsets.UTF_8));
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/version.json", exchange -> Game.answer(exchange, versionStatus, serverVersion.getBytes(StandardCharsets.UTF_8)));
        server.createContext("/game.zip", exchange -> {
            zipRequests++;
            Game.answer(exchange, 200, zip.toByteArray());
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    @After
    public void stopServer() {
        server.stop(0);
        // Clears the https request class registered in the first test, so it does not carry over.
        UriRequestFactory.registerRequestClass("https", null);
    }

    private File gameDir(Context context, String url) {
        // Mirrors the folder DownloadGameUtil uses for a game URL: the URL with index.html
        // appended, mapped by getFileDirByUrl, under the gamefile app directory.
        return new File(context.getDir("gamefile", Context.MODE_PRIVATE), DownloadGameUtil.getFileDirByUrl(url + "index.html"));
    }

    /** Runs a preload against the test's server; true once it completes. */
    private boolean preload(Activity activity) {
        AtomicBoolean complete = new AtomicBoolean();
        // Only the first listener marks completion; the second ignores every report it gets.
        DownloadGameUtil.preloadGame(activity, base, (progress, message) -> complete.set(true), (progress, message) -> { });
        // Runs the main looper until completion and throws AssertionError after 30 s.
        Game.idleUntil(complete::get);
        return complete.get();
    }

    @Test
    public void newVersionIsDownloadedUnzippedShownAndStarted() throws Exception {
        ToServer.base = base;
        // Registered before Game starts MainActivity, so the activity's own startup requests go to
        // the local server.
        UriRequestFactory.registerRequestClass("https", ToServer.class);
        Activity activity = new Game().activity;

        File dir = gameDir(activity, "https://game.native.example/");
        assertEquals("<html>game</html>", Game.read(new File(dir, "index.html")));
        assertEquals("start();", Game.read(new File(dir, "js/main.js")));
        assertEquals("1.0.0.9", Game.read(new File(dir, "version.txt")));
        assertFalse(new File(dir, "game-1-0-0-8.zip").exists());
        CircleView wave = activity.findViewById(R.id.v_circleView);
        assertEquals(View.VISIBLE, wave.getVisibility());
        // A water level of 1 means the progress view reached full.
        assertEquals(1f, (float) Game.field(wave, "mWaterLevel"), 0f);
    }

    @Test
    public void sameVersionDownloadsNothingAndTheLocalVersionComesFromVersionTxt() throws Exception {
        Activity activity = new Game().activity;

        // The server reports the app's own version, so no zip is fetched.
        serverVersion = AppConst.Version;
        assertTrue(preload(activity));
        assertEquals(0, zipRequests);

        serverVersion = "2.0";
        assertTrue(preload(activity));
        assertEquals("2.0", Game.read(new File(gameDir(activity, base), "version.txt")));
        // This third preload finds 2.0 in version.txt, which equals the server's version, so the
        // zip count stays at 1.
        assertTrue(preload(activity));
        assertEquals(1, zipRequests);
    }

    @Test
    public void anArchiveThatFailsToExtractIsNotMarkedCurrentAndIsDownloadedAgain() throws Exception {
        Activity activity = new Game().activity;
        File versionFile = new File(gameDir(activity, base), "version.txt");
        File folderInTheWay = new File(gameDir(activity, base), "index.html");

        serverVersion = "2.0";
        // A directory named index.html stands where the archive's index.html must be written, so
        // extraction fails.
        assertTrue(folderInTheWay.mkdirs());
        assertTrue(preload(activity));
        // After the failed extraction there is no version.txt, so the next preload finds no
        // matching version and downloads the zip again: two zip requests.
        assertFalse(versionFile.exists());
        assertTrue(folderInTheWay.delete());
        assertTrue(preload(activity));
        assertEquals("2.0", Game.read(versionFile));
        assertEquals(2, zipRequests);
    }

    @Test
    public void serverErrorOrNoServerStillStartsTheGame() {
        Activity activity = new Game().activity;

        // Gets a 500 from the version endpoint and then no server at all, yet each preload still
        // completes without any download.
        versionStatus = 500;
        assertTrue(preload(activity));
        server.stop(0);
        assertTrue(preload(activity));
        assertEquals(0, zipRequests);
    }
}
