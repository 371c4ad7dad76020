// Stand-in for the Klevin ad SDK's config response handler: applies a fetched config, keeps it as
// the cloud copy that the next loadConfig picks, and tells the listeners; a failure changes nothing.
package com.tencent.klevin.config.a;

import com.tencent.klevin.c.e.H;
import com.tencent.klevin.j;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

class c implements H.Callback {
    private final AdConfigLoader loader;

    c(AdConfigLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onResponse(String body) {
        if (!b.a().e(body)) {
            return;
        }
        try (FileOutputStream out = new FileOutputStream(new File(j.l().f(), ".AdConfigCloud"))) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            // the config is applied; only the cloud copy is missing
        }
        loader.notifyConfigUpdate();
    }

    @Override
    public void onFailure(IOException e) {
    }
}
