/*
 * Robolectric tests of the ad SDK's config loader. Each test initialises the SDK, serves a body
 * from a local HTTP server whose address goes into the klevin.http.base property, and counts the
 * config-update broadcasts. loadConfig is checked against the cloud copy .AdConfigCloud and the
 * local AdConfig seeded from the asset, and requestConfig against what the server answers. The
 * cases show that a cloud copy is applied without seeding AdConfig, that empty files apply
 * nothing, and that a fetched config is stored for the next load.
 */
package com.tencent.klevin.config.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.sun.net.httpserver.HttpServer;
import com.tencent.klevin.KlevinConfig;
import com.tencent.klevin.j;
import com.test.ad.sjymr.Game;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.net.InetSocketAddress;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class AdConfigLoaderTest {
    private static final String CLOUD = "{\"from\":\"cloud\"}";

    private final Application context = RuntimeEnvironment.getApplication();
    private final AdConfigLoader loader = new AdConfigLoader();
    private HttpServer server;
    private String answer = CLOUD;
    private File dir;

    @Before
    public void initSdk() throws IOException {
        j.l().a(context);
        dir = j.l().f();
        // Port 0 lets the system pick a free port, which is read back below to build the base URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The lambda reads the answer field on each request, so a test can change the body before
        // it asks.
        server.createContext("/", exchange -> Game.answer(exchange, 200, answer.getBytes(StandardCharsets.UTF_8)));
        server.start();
        // Cleared again in stopServer, so no later test sees the address of a stopped server.
        System.setProperty("klevin.http.base", "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void stopServer() {
        server.stop(0);
        System.clearProperty("klevin.http.base");
    }

    /**
     * Robolectric records the broadcasts of the current test's application, so this counts only
     * this test's config updates.
     */
    private long updates() {
        return shadowOf(context).getBroadcastIntents().stream()
                .filter(intent -> "com.tencent.klevin.config.ACTION_CONFIG_UPDATE".equals(intent.getAction())).count();
    }

    private static void write(File file, String text) throws IOException {
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * requestConfig returns before its fetch ends; joining each thread named klevin-http lets the
     * fetch, the file write and the broadcast finish before the assertions.
     */
    private void requestAndWait(KlevinConfig config) throws InterruptedException {
        loader.requestConfig(config);
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if ("klevin-http".equals(thread.getName())) {
                thread.join();
            }
        }
    }

    @Test
    public void cloudCopyIsAppliedBeforeTheLocalConfig() throws IOException {
        // With only a cloud copy present, one broadcast and no AdConfig file show the cloud copy
        // was applied without seeding the local file.
        write(new File(dir, ".AdConfigCloud"), CLOUD);

        loader.loadConfig(context);
        assertEquals(1, updates());
        assertFalse(new File(dir, "AdConfig").exists());
    }

    @Test
    public void localConfigIsSeededOnceFromTheAsset() throws IOException {
        File local = new File(dir, "AdConfig");
        loader.loadConfig(context);
        try (InputStream asset = context.getAssets().open("klevin/AdConfig")) {
            assertEquals(new String(asset.readAllBytes(), StandardCharsets.UTF_8), Game.read(local));
        }
        assertEquals(1, updates());

        // On the second load the existing local file is kept rather than seeded again, yet it is
        // still applied, so the count reaches 2.
        write(local, "{\"own\":1}");
        loader.loadConfig(context);
        assertEquals("{\"own\":1}", Game.read(local));
        assertEquals(2, updates());
    }

    @Test
    public void emptyConfigsApplyNothing() throws IOException {
        write(new File(dir, ".AdConfigCloud"), "");
        write(new File(dir, "AdConfig"), "");

        loader.loadConfig(context);
        // Empty content in both files yields no broadcast at all.
        assertEquals(0, updates());
    }

    @Test
    public void fetchedConfigIsAppliedAndKeptForTheNextLoad() throws Exception {
        requestAndWait(new KlevinConfig("app7", true));
        // The logged URL carries the OS, the SDK version and the media app id as query parameters,
        // while the body stored below came from the local server.
        assertEquals(Collections.singletonList("GET https://test.api.yky.qq.com/api/ad_conf/read?os=android&sdk_ver=2.9.0.9&media_app_id=app7"),
                Game.logs("klevin-http"));
        assertEquals(CLOUD, Game.read(new File(dir, ".AdConfigCloud")));
        assertEquals(1, updates());

        // A later load finds the saved cloud copy, broadcasts a second time and still does not
        // seed AdConfig.
        loader.loadConfig(context);
        assertEquals(2, updates());
        assertFalse(new File(dir, "AdConfig").exists());
    }

    @Test
    public void answerThatIsNoConfigOrNoAnswerChangesNothing() throws Exception {
        // The first request gets a body that is not a config, and the second finds the server
        // stopped. The two log lines show both requests were made, yet neither stores a cloud copy
        // or broadcasts.
        answer = "not a config";
        requestAndWait(new KlevinConfig("app7", false));
        server.stop(0);
        requestAndWait(new KlevinConfig("app7", false));

        assertEquals(2, Game.logs("klevin-http").size());
        assertFalse(new File(dir, ".AdConfigCloud").exists());
        assertEquals(0, updates());
    }
}
