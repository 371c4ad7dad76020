// Stand-in for the GroMore ad SDK: no ad network here, so there is no permission to ask for.
package com.bytedance.msdk.api.v2;

import android.content.Context;

public class GMMediationAdSdk {

    public static void requestPermissionIfNecessary(Context context) {
    }
}
