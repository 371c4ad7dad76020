// Stand-in for the Klevin ad SDK's config store: keeps the last config that parses as JSON.
package com.tencent.klevin.config.a;

import org.json.JSONException;
import org.json.JSONObject;

public class b {
    private static final b instance = new b();

    private JSONObject config;

    public static b a() {
        return instance;
    }

    /** Applies the config text; false when it isn't a JSON object. */
    public synchronized boolean e(String text) {
        try {
            config = new JSONObject(text);
            return true;
        } catch (JSONException e) {
            return false;
        }
    }
}
