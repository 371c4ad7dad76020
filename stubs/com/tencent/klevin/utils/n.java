// Stand-in for the Klevin ad SDK's local broadcasts: sent to this app's own receivers only.
package com.tencent.klevin.utils;

import android.content.Context;
import android.content.Intent;

public class n {
    private final Context context;

    private n(Context context) {
        this.context = context;
    }

    public static n a(Context context) {
        return new n(context);
    }

    public void a(Intent intent) {
        context.sendBroadcast(intent.setPackage(context.getPackageName()));
    }
}
