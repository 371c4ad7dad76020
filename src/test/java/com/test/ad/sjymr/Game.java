/*
 * Each construction takes MainActivity through Robolectric's full lifecycle, reads its private
 * engine field, and then runs the main looper until the game content layout has a child. Tests
 * then drive bridge handlers through call and use the static helpers to wait on conditions and to
 * read private fields, files and Robolectric logs. answer serves requests on the tests' HTTP
 * servers.
 */
package com.test.ad.sjymr;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.widget.RelativeLayout;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

/**
 * MainActivity launched as the device launches it, run until the engine is initialised, with the
 * game's side of the engine's bridge.
 */
public class Game {
    /**
     * Field initialisers run in order before the constructor body: setup() brings the activity up
     * to resumed, and then the engine is read from it.
     */
    public final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
    public final MainActivity activity = controller.get();
    /**
     * Read by reflection from MainActivity's private field named nativeAndroid; if that field is
     * renamed, field throws AssertionError.
     */
    public final EgretNativeAndroid engine = (EgretNativeAndroid) field(activity, "nativeAndroid");

    public Game() {
        RelativeLayout gameContent = activity.findViewById(R.id.game_content);
        // Start-up counts as finished once something is attached to game_content, and until then
        // idleUntil keeps running posted tasks for up to 30 s.
        idleUntil(() -> gameContent.getChildCount() > 0);
    }

    /** The game's script calls a bridge handler; then the main thread runs what that posted. */
    void call(String name, String message) {
        engine.call(name, message);
        shadowOf(getMainLooper()).idle();
    }

    /** Runs the main thread's tasks, those that other threads post too, until done holds. */
    public static void idleUntil(BooleanSupplier done) {
        // The deadline is 30 s of wall-clock time. Each pass runs the pending main-thread tasks
        // and then sleeps 10 ms, so that background threads can post more work.
        long deadline = System.currentTimeMillis() + 30_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out");
            }
            shadowOf(getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static Object field(Object owner, String name) {
        try {
            // getDeclaredField searches only the runtime class itself and not its superclasses, so
            // the field must be declared on owner's own class.
            Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    public static List<String> logs(String tag) {
        // Returns only the message texts, in logging order, of what ShadowLog captured under that
        // tag in the current test.
        return ShadowLog.getLogsForTag(tag).stream().map(log -> log.msg).collect(Collectors.toList());
    }

    public static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    /** A test server's answer. */
    public static void answer(HttpExchange exchange, int status, byte[] body) throws IOException {
        // The length is the exact body size. An empty body gives 0, which HttpServer treats as
        // chunked with unknown length, and closing the stream ends it.
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
