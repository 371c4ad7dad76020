/*
 * Shared app settings. Most are plain statics rather than constants, and MainActivity overwrites
 * USER_ID when the game asks for ad initialisation.
 */
package com.test.ad.sjymr;

public class AppConst {
    public static final String TAG = "TTMediationSDK";
    public static final String TAG_PRE = "TMediationSDK_DEMO_";

    public static String Version = "1.0.0.8";
    public static String Channel = "kuaibao";
    public static String Game_Url_Channel = "HaoYouKuaiBao";
    public static String AdAppId = "YOUR_AD_APP_ID";//广告appid
    public static String AdUnitId = "YOUR_AD_UNIT_ID";
    public static String AdAppName = "三界铲屎官";
    public static String USER_ID = "default_user_1";//默认的用户id
}
