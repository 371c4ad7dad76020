/*
 * Wraps an xUtils GET. The map's entries become query-string parameters, and the request's outcome
 * goes to a two-method callback: success passes the body string, while an error and a cancellation
 * both reach onFail with the exception's message.
 */
package com.test.ad.sjymr.hotfix;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.util.Map;

/**
 * xUtils 的 GET 请求，回调在主线程
 */
public class XutilsHttp {

    /**
     * Created eagerly and holding no fields, so every caller shares this one instance.
     */
    private static final XutilsHttp instance = new XutilsHttp();

    public static XutilsHttp getInstance() {
        return instance;
    }

    public interface XCallBack {
        void onResponse(String result);

        void onFail(String result);
    }

    public void get(String url, Map<String, String> params, final XCallBack callback) {
        RequestParams requestParams = new RequestParams(url);
        // A null map sends the URL unchanged.
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                requestParams.addQueryStringParameter(entry.getKey(), entry.getValue());
            }
        }
        x.http().get(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                callback.onResponse(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // getMessage can be null, so onFail may receive null.
                callback.onFail(ex.getMessage());
            }

            @Override
            public void onCancelled(CancelledException cex) {
                callback.onFail(cex.getMessage());
            }

            // Nothing happens here; the callback is reached only from onSuccess, onError and
            // onCancelled.
            @Override
            public void onFinished() {
            }
        });
    }
}
