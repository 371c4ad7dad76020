// Stand-in for the Egret native runtime (no renderer, no game script): it keeps the config and the
// bridge handlers, logs what the app sends it, and lets a caller play the game's side with call().
package org.egret.egretnativeandroid;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

import org.egret.runtime.launcherInterface.INativePlayer;

import java.util.HashMap;
import java.util.Map;

public class EgretNativeAndroid {
    private static final String TAG = "EgretNativeAndroid";

    public static class Config {
        public boolean showFPS;
        public int fpsLogTime;
        public boolean disableNativeRender;
        public boolean clearCache;
        public long loadingTimeout;
        public boolean immersiveMode;
        public boolean useCutout;
        public String preloadPath;
    }

    public final Config config = new Config();
    private final Context context;
    private final Map<String, INativePlayer.INativeInterface> interfaces = new HashMap<>();
    private String url;
    private FrameLayout rootFrameLayout;

    public EgretNativeAndroid(Context context) {
        this.context = context;
    }

    public boolean checkGlEsVersion() {
        return true;
    }

    public void setExternalInterface(String name, INativePlayer.INativeInterface callback) {
        interfaces.put(name, callback);
    }

    public boolean initialize(String url) {
        Log.i(TAG, "initialize " + url);
        this.url = url;
        rootFrameLayout = new FrameLayout(context);
        return true;
    }

    public FrameLayout getRootFrameLayout() {
        return rootFrameLayout;
    }

    public void callExternalInterface(String name, String value) {
        Log.i(TAG, "callExternalInterface " + name + " " + value);
    }

    public void pause() {
        Log.i(TAG, "pause");
    }

    public void resume() {
        Log.i(TAG, "resume");
    }

    /** The game's side: its script calls the handler kept under this name with a message. */
    public void call(String name, String message) {
        interfaces.get(name).callback(message);
    }
}
