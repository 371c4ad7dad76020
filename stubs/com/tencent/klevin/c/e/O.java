// Stand-in for the Klevin ad SDK's request options: the thread priority the request runs at.
package com.tencent.klevin.c.e;

public class O {

    public static void a(L request, int priority) {
        request.priority = priority;
    }
}
