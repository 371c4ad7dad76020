/*
 * Loads the ad configuration from local files and builds a network request for a fresh copy.
 * loadConfig tries a file named .AdConfigCloud first, then a file named AdConfig, and seeds
 * AdConfig from the bundled asset klevin/AdConfig when that file is absent. Each successful apply
 * is followed by one broadcast of ACTION_CONFIG_UPDATE so listeners can react. requestConfig
 * builds the request and hands it on together with a c built with this loader.
 */
package com.tencent.klevin.config.a;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Base64;

import com.tencent.klevin.KlevinConfig;
import com.tencent.klevin.c.e.H;
import com.tencent.klevin.c.e.L;
import com.tencent.klevin.c.e.O;
import com.tencent.klevin.j;
import com.tencent.klevin.utils.h;
import com.tencent.klevin.utils.n;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AdConfigLoader {
    public void loadConfig(Context context) {
        // The cloud copy wins. When it applies, the bundled fallback is never touched and exactly
        // one broadcast is sent.
        File configFile = new File(j.l().f(), ".AdConfigCloud");
        if (applyConfigFile(configFile)) {
            notifyConfigUpdate();
            return;
        }
        configFile = new File(j.l().f(), "AdConfig");
        // The asset is copied only when the file is missing, so an existing AdConfig is applied as
        // it is.
        if (!configFile.exists()) {
            copyDefaultConfig(context, configFile);
        }
        // When neither file applies, no broadcast is sent.
        if (applyConfigFile(configFile)) {
            notifyConfigUpdate();
        }
    }

    /**
     * 应用离线配置文件成功或应用缓存成功时需要发送一个本地广播ACTION_CONFIG_UPDATE用于监听方做一些自己的处理
     * @param cacheFile  离线配置、网络请求更新缓存
     * @return 是否应用成功
     */
    private boolean applyConfigFile(File cacheFile) {
        String config = h.e(cacheFile);
        // TextUtils.isEmpty covers both null and "", so either result counts as failure without
        // reaching b.a().e.
        if (TextUtils.isEmpty(config)) {
            return false;
        }
        return b.a().e(config);
    }

    /***
     * 如果开发者无应用缓存配置，则使用离线配置
     */
    private void copyDefaultConfig(Context context, File cache) {
        InputStream is = null;
        FileOutputStream os = null;
        try {
            is = context.getResources().getAssets().open("klevin/AdConfig");
            // Bytes are written only when h.a(cache) returns true. Otherwise the asset stream is
            // just opened and closed.
            if (h.a(cache)) {
                os = new FileOutputStream(cache);
                byte[] buffer = new byte[1024];
                int n;
                // read returns -1 at end of stream, which ends the loop. With a 1024-byte buffer
                // it does not return 0 before then.
                while ((n = is.read(buffer)) > 0) {
                    os.write(buffer, 0, n);
                }
                os.flush();
            }
        } catch (IOException e) {
            // Deleting a half-written file makes the next loadConfig see it as missing and copy
            // the asset again, rather than applying a truncated copy.
            cache.delete();
        } finally {
            // Each stream is closed in its own try, so a failure closing one still lets the other
            // close.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    // ignored
                }
            }
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    // ignored
                }
            }
        }
    }

    /***
     *  请求云端广告配置
     */
    public void requestConfig(KlevinConfig klevinConfig) {
        // isTestEnv picks the test host. The query always carries os, the sdk version and the app
        // id.
        final String url = (klevinConfig.isTestEnv() ? "https://test.api.yky.qq.com/" : "https://api.yky.qq.com/")
                + "api/ad_conf/read?os=android&sdk_ver=2.9.0.9&media_app_id="
                + klevinConfig.getAppId();
        L request = new L.a()
                .b(url)
                .b()
                .a();
        O.a(request, -5);
        H.a(request).a(new c(this));
    }

    private String decodeBase64(String source) {
        try {
            // Invalid Base64 throws IllegalArgumentException, and the input is then returned
            // unchanged. Decoded bytes become text in the platform default charset.
            byte[] decode = Base64.decode(source.getBytes(), Base64.DEFAULT);
            return new String(decode);
        } catch (IllegalArgumentException e) {
            return source;
        }
    }

    /**
     * Package-visible and final, so other classes in this package can send the same broadcast.
     */
    final void notifyConfigUpdate() {
        n.a(j.l().c()).a(new Intent("com.tencent.klevin.config.ACTION_CONFIG_UPDATE"));
    }
}
