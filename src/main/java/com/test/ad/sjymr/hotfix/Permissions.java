package com.test.ad.sjymr.hotfix;

enum Permissions {
    GRANTED,  //申请并允许
    DENIED,    //申请但被拒绝
    NOT_FOUND  //没有发现
}
