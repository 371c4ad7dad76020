/*
 * Reports a progress fraction, or completion, with text data to callers.
 */
package com.test.ad.sjymr.hotfix;

public interface IValueCallback
{
    void Callback(Float percent, String data);
}
