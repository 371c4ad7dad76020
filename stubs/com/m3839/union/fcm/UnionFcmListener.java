// Stand-in for the sign-in / anti-addiction SDK: how sign-in ends.
package com.m3839.union.fcm;

public interface UnionFcmListener {
    void onFcm(int code, String msg);
}
