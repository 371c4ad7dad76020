// Stand-in for the sign-in / anti-addiction SDK (no sign-in service here): it signs in the user
// whose id the system property unionfcm.userId gives, and reports code 100; with none it reports
// code 1001 and getUser() stays null.
package com.m3839.union.fcm;

import android.app.Activity;
import android.text.TextUtils;

public class UnionFcmSDK {
    private static UnionFcmUser user;

    public static void initSDK(Activity activity, UnionFcmParam param, UnionFcmListener listener) {
        String userId = System.getProperty("unionfcm.userId");
        if (TextUtils.isEmpty(userId)) {
            user = null;
            listener.onFcm(1001, "未登录：没有可用的账号");
            return;
        }
        user = new UnionFcmUser(userId);
        listener.onFcm(100, "登录成功");
    }

    public static UnionFcmUser getUser() {
        return user;
    }
}
