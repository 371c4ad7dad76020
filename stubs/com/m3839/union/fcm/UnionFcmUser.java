// Stand-in for the sign-in / anti-addiction SDK: the signed-in user.
package com.m3839.union.fcm;

public class UnionFcmUser {
    public final String userId;

    UnionFcmUser(String userId) {
        this.userId = userId;
    }
}
