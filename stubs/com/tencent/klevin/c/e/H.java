// Stand-in for the Klevin ad SDK's HTTP client: runs a request on a worker thread over
// HttpURLConnection and logs its URL. The system property klevin.http.base (e.g.
// http://127.0.0.1:8080), when set, replaces the URL's scheme, host and port, so a run can point the
// SDK at this machine.
package com.tencent.klevin.c.e;

import android.os.Process;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class H {

    public interface Callback {
        void onResponse(String body);

        void onFailure(IOException e);
    }

    private final L request;

    private H(L request) {
        this.request = request;
    }

    public static H a(L request) {
        return new H(request);
    }

    public void a(final Callback callback) {
        new Thread(() -> {
            Process.setThreadPriority(request.priority);
            try {
                callback.onResponse(execute());
            } catch (IOException e) {
                callback.onFailure(e);
            }
        }, "klevin-http").start();
    }

    private String execute() throws IOException {
        Log.i("klevin-http", request.method + " " + request.url);
        URL url = new URL(request.url);
        String base = System.getProperty("klevin.http.base");
        if (base != null) {
            url = new URL(base + url.getFile());
        }
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try {
            connection.setRequestMethod(request.method);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                return out.toString(StandardCharsets.UTF_8.name());
            }
        } finally {
            connection.disconnect();
        }
    }
}
