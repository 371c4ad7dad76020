// Stand-in for the Klevin ad SDK's init settings: the media app id and the test-server switch.
package com.tencent.klevin;

public class KlevinConfig {
    private final String appId;
    private final boolean testEnv;

    public KlevinConfig(String appId, boolean testEnv) {
        this.appId = appId;
        this.testEnv = testEnv;
    }

    public String getAppId() {
        return appId;
    }

    public boolean isTestEnv() {
        return testEnv;
    }
}
