// Stand-in for the Klevin ad SDK's HTTP request and its builder L.a.
package com.tencent.klevin.c.e;

public class L {
    final String url;
    final String method;
    int priority;

    private L(a builder) {
        url = builder.url;
        method = builder.method;
    }

    public static class a {
        private String url;
        private String method = "GET";

        /** The URL. */
        public a b(String url) {
            this.url = url;
            return this;
        }

        /** A GET request. */
        public a b() {
            method = "GET";
            return this;
        }

        public L a() {
            return new L(this);
        }
    }
}
