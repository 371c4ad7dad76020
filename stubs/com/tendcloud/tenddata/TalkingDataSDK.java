// Stand-in for the TalkingData analytics SDK (no analytics server here): it logs each call with
// its arguments.
package com.tendcloud.tenddata;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class TalkingDataSDK {
    private static final String TAG = "TalkingDataSDK";

    public static void onRegister(String profileId, TalkingDataProfile profile, String invitationCode) {
        Log.i(TAG, "onRegister " + profileId + " " + profile + " " + invitationCode);
    }

    public static void onLogin(String profileId, TalkingDataProfile profile) {
        Log.i(TAG, "onLogin " + profileId + " " + profile);
    }

    public static void onEvent(Context context, String eventId, double value, Map<String, Object> params) {
        Log.i(TAG, "onEvent " + eventId + " " + value + " " + params);
    }
}
