/*
 * Progress and outcome events for a file download, fed by DownloadGameUtil.download.
 */
package com.test.ad.sjymr.hotfix;

public interface DownloadListener {
    void start(long total);
    void loading(float currentpercent);
    void complete(String url);
    void fail(int errorcode, String failmsg);
    void loadfail(String failmsg);
}
