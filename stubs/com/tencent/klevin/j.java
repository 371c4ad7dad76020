// Stand-in for the Klevin ad SDK's core: the host gives it its Context at init with a(Context);
// c() hands that back and f() is the SDK's own folder in the app's files.
package com.tencent.klevin;

import android.content.Context;

import java.io.File;

public class j {
    private static final j instance = new j();

    private Context context;

    public static j l() {
        return instance;
    }

    public void a(Context context) {
        this.context = context.getApplicationContext();
    }

    public Context c() {
        return context;
    }

    public File f() {
        File dir = new File(context.getFilesDir(), "klevin");
        dir.mkdirs();
        return dir;
    }
}
