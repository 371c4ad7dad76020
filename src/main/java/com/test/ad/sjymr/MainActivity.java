/*
 * Hosts an HTML5 game in the Egret native runtime and bridges it to native services: rewarded
 * video ads, analytics events, a login identity from the UnionFcm SDK, and QQ group links.
 * onCreate calls initGame, which initialises SDKs, requests permissions, configures the runtime,
 * registers the JavaScript-callable interfaces, and then preloads the game, loading its page in
 * the first preload callback. The game drives ads by calling initAd and showAd. Native code
 * answers through callExternalInterface, and a reward reported while paused is held until
 * onResume. isInitialize is set only once the game view is attached, and it gates pause, resume
 * and the double-press exit.
 */
package com.test.ad.sjymr;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdListener;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdLoadCallback;
import com.google.gson.Gson;
import com.m3839.union.fcm.UnionFcmListener;
import com.m3839.union.fcm.UnionFcmParam;
import com.m3839.union.fcm.UnionFcmSDK;
import com.m3839.union.fcm.UnionFcmUser;
import com.tendcloud.tenddata.TalkingDataProfile;
import com.tendcloud.tenddata.TalkingDataProfileType;
import com.tendcloud.tenddata.TalkingDataSDK;
import com.test.ad.sjymr.hotfix.CircleView;
import com.test.ad.sjymr.hotfix.DownloadGameUtil;
import com.test.ad.sjymr.hotfix.IValueCallback;
import com.test.ad.sjymr.manager.AdRewardManager;
import com.test.ad.sjymr.util.AlertDialogUtils;
import com.test.ad.sjymr.util.PrivacyDialogUtils;
import com.test.ad.sjymr.util.TToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.egret.runtime.launcherInterface.INativePlayer;
import org.xutils.x;

public class MainActivity extends BaseActivity {
    private static final int SDK_PAY_FLAG = 672;

    private final String TAG = "MainActivity";

    /**
     * Wave progress indicator. It is started in onCreate but stays hidden until the first accepted
     * preload progress update.
     */
    private CircleView v_circleView;

    private EgretNativeAndroid nativeAndroid;
    private RelativeLayout game_content, loading_container;
    private ImageView imageView;//启动登记页

    private PopupWindow popupWindow;

    /**
     * Parses the JSON payloads that the game sends to addThirdpartEvent.
     */
    private Gson gson = new Gson();

    //广告
    private GMRewardedAdListener mGMRewardedAdListener;
    /**
     * Attached next to the main listener. Its onRewardVerify notifies the game at once, without
     * the pause deferral.
     */
    private GMRewardedAdListener mGMRewardedPlayAgainListener; // 重玩广告
    /**
     * 广告位Id
     */
    private String mAdUnitId;

    /**
     * Created by initAdLoader, which runs only after the game calls initAd, so it is null until
     * then.
     */
    private AdRewardManager mAdRewardManager;

    /**
     * Last load error from the loader callback. showRewardAd treats a non-null value as the signal
     * to retry loading once, then clears it.
     */
    private AdError loadError = null;

    //激励视频是否播放完成
    private boolean publishReward = false;

    /**
     * True once the loader reports a loaded or cached video. It is cleared when an ad shows or
     * fails to show, after showRewardAd shows one, and when initAd starts a load.
     */
    private boolean mLoadSuccess;

    private String payCallback ="";//支付的唯一回调Id

    private boolean isInitialize = false;

    /**
     * Highest preload progress seen so far. Lower or equal updates are dropped, so the indicator
     * never moves backwards.
     */
    private float progress = 0.0f;
    /**
     * Checked by onRewardedAdClosed to decide whether the reward callback can go to the game now
     * or must wait for onResume.
     */
    private boolean isPause = false;//是否前台进去后台

    /**
     * Name of a reward callback owed to the game while paused. onResume sends it once and then
     * empties it.
     */
    private String adCallback_method = "";//激励视频的回调方法

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The same portrait orientation is passed to the UnionFcm SDK in initTapTap.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        //防止息屏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_main);

        v_circleView = findViewById(R.id.v_circleView);
        v_circleView.startWave();
        v_circleView.setVisibility(View.GONE);

        game_content = findViewById(R.id.game_content);
        loading_container = findViewById(R.id.loading_container);
        imageView = findViewById(R.id.imageView);
        // The startup image fades from fully transparent to opaque over 600 ms.
        AlphaAnimation animation = new AlphaAnimation(0, 1);
        animation.setDuration(600);
        imageView.startAnimation(animation);

        initGame();

    }

    /**
     * 初始化三方
     */
    private void initThirdSDKS() {

        Context context = getApplicationContext();
        // x.Ext.init takes an Application, so the application context is cast to one.
        x.Ext.init((Application) context);

    }

    private void initGame() {
        initThirdSDKS();
        //动态权限申请
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkAndRequestPermission();
        }

        initTapTap();

        nativeAndroid = new EgretNativeAndroid(this);
        // Without OpenGL ES 2.0 support the method stops here: no runtime config, interfaces or
        // preload happen, and isInitialize stays false.
        if (!nativeAndroid.checkGlEsVersion()) {
            Toast.makeText(this, "This device does not support OpenGL ES 2.0.", Toast.LENGTH_LONG).show();
            return;
        }

        /**
         * 设置调试模式，发布时请设置为false
         */
        nativeAndroid.config.showFPS = false;
        nativeAndroid.config.fpsLogTime = 30;
        nativeAndroid.config.disableNativeRender = getEgretNativeRender();
        nativeAndroid.config.clearCache = false;
        nativeAndroid.config.loadingTimeout = 0;

        nativeAndroid.config.immersiveMode = true;//是否启用全面屏适配模式
        nativeAndroid.config.useCutout = true;//是否应用刘海屏区域显示
        // Interfaces are registered before preloading starts, so they exist before the page is
        // initialised in the preload callback.
        setExternalInterfaces();
        // The first callback starts the game and the second reports progress. Both post their view
        // work through runOnUiThread.
        DownloadGameUtil.preloadGame(this, "https://game.native.example/", new IValueCallback() {
            @Override
            public void Callback(Float progress, String message) {
                // preloadPath is copied into the runtime config before initialize is posted.
                nativeAndroid.config.preloadPath = DownloadGameUtil.preloadPath;
                MainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        long time_stamp = System.currentTimeMillis();
                        String game_url = "https://game.native.example/index.html";
                        // A fresh millisecond timestamp in v gives each launch a different URL,
                        // e.g. index.html?channel=HaoYouKuaiBao&v=<current millis>.
                        String url_param = "?channel=" + AppConst.Game_Url_Channel + "&v=" + time_stamp;
                        game_url += url_param;
                        // On failure the game view is never attached and isInitialize stays false,
                        // so lifecycle and back-key handling keep skipping the runtime.
                        if (!nativeAndroid.initialize(game_url)) {
                            Toast.makeText(MainActivity.this, "Initialize native failed.", Toast.LENGTH_LONG).show();
                            return;
                        }
                        game_content.addView(nativeAndroid.getRootFrameLayout(), new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                        // Set only after the root view is attached. onPause, onResume and
                        // onKeyDown rely on it before touching the runtime.
                        isInitialize = true;
                    }
                });
            }
        }, new IValueCallback() {
            @Override
            public void Callback(Float progress, String message) {
                //加载进度current/total
                if (progress <= MainActivity.this.progress) {
                    return;
                }
                MainActivity.this.progress = progress;
                MainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The hidden indicator is made visible on the first accepted update, then
                        // filled to the stored progress.
                        if (v_circleView.getVisibility() == View.GONE)
                            v_circleView.setVisibility(View.VISIBLE);
                        v_circleView.setmWaterLevel(MainActivity.this.progress);
                    }
                });
            }
        });
    }


    private boolean getEgretNativeRender() {
        try {
            String[] vers = Build.VERSION.RELEASE.split("\\.");
            int first = Integer.parseInt(vers[0]);
            if (first < 6) {
                return true;
            }
        } catch (Throwable e) {
        }
        return true;
    }


    private void openPrivacyActivity() {
        PrivacyDialogUtils dialogUtils = PrivacyDialogUtils.getInstance();
        dialogUtils.showDialog(MainActivity.this, "隐私协议", (String) MainActivity.this.getResources().getText(R.string.privacy));
        dialogUtils.setMonDialogButtonClickListener(new PrivacyDialogUtils.OnDialogButtonClickListener() {
            @Override
            public void onPositiveButtonClick(AlertDialog alertDialog) {
                alertDialog.dismiss();
            }
        });
    }

    //检查是否展示隐私协议的引导
    private void checkAndShowPrivacy() {
        // Shows a consent dialog while the stored show counter is 0 or less. Accepting stores 1
        // and starts the game; declining exits the process.
        final SharedPreferences sp = getSharedPreferences("privacy_guide", Context.MODE_PRIVATE);
        int showTime = sp.getInt("show", 0);
        if (showTime <= 0) {
            AlertDialogUtils dialogUtils = AlertDialogUtils.getInstance();
            dialogUtils.showConfirmDialog(MainActivity.this, "隐私协议", (String) MainActivity.this.getResources().getText(R.string.privacy));
            dialogUtils.setMonDialogButtonClickListener(new AlertDialogUtils.OnDialogButtonClickListener() {
                @Override
                public void onPositiveButtonClick(AlertDialog alertDialog) {
                    SharedPreferences.Editor edit = sp.edit();
                    edit.putInt("show", 1);// 存入数据
                    edit.commit();// 提交修改
                    initGame();
                    alertDialog.dismiss();
                }

                @Override
                public void onNegativeButtonClick(AlertDialog alertDialog) {
                    alertDialog.dismiss();
                    System.exit(0);
                }
            });
        } else {
            initGame();
        }

    }

    /**
     * Order matters: the unit id and both listeners are set before the loader is built. The initAd
     * interface loads only after this returns, so mAdRewardManager exists by then.
     */
    private void initAD() {
        //检查是否已经获取到了穿山甲权限
        GMMediationAdSdk.requestPermissionIfNecessary(this);

        mAdUnitId = AppConst.AdUnitId;

        //初始化激励广告监听
        initListener();

        //初始化广告监听和加载器
        initAdLoader();
    }

    /**
     * 初始化广告监听
     */
    public void initListener() {
        //激励广告的监听器
        mGMRewardedAdListener = new GMRewardedAdListener() {
            // A new load starts as soon as an ad shows, so a later showAd can find one ready.
            // publishReward is reset so that only an onRewardVerify for this showing yields a
            // reward.
            @Override
            public void onRewardedAdShow() {
                //激励视频广告展示的时候

                mLoadSuccess = false;
                publishReward = false;
                //激励广告展示时，重新加载，保证二次调用时广告准备就绪
                mAdRewardManager.laodAdWithCallback(mAdUnitId, 1);
            }

            @Override
            public void onRewardClick() {
                //广告的点击回调
            }

            @Override
            public void onRewardedAdShowFail(AdError error) {
                //激励视频广告展示失败
                if (error == null) {
                    return;
                }
                TToast.show(MainActivity.this, "激励onRewardedAdShowFail！ errCode: " + error.code + ", errMsg: " + error.message);
                Log.d(TAG, "onRewardedAdShowFail, errCode: " + error.code + ", errMsg: " + error.message);
                mLoadSuccess = false;
                //激励广告展示失败时，重新加载，保证二次调用时广告准备就绪
                mAdRewardManager.laodAdWithCallback(mAdUnitId, 1);
            }

            @Override
            public void onRewardedAdClosed() {
                //广告的关闭回调
                if(publishReward){
                    if(isPause){
                        adCallback_method = "adCallback_Reward";
                    } else {
                        adCallback_method ="";
                        runOnUiThread("adCallback_Reward");
                    }
                }
                // Reset after every close, so a later close without verification sends nothing.
                publishReward = false;
            }

            @Override
            public void onVideoComplete() {
                //激励视频广告播放完成
            }

            @Override
            public void onVideoError() {
                TToast.show(MainActivity.this, "广告视频播放失败！");
            }

            @Override
            public void onRewardVerify(RewardItem rewardItem) {
                // Only marks the reward. The game is told in onRewardedAdClosed, after the ad is
                // dismissed.
                publishReward =true;
            }

            @Override
            public void onSkippedVideo() {
            }

            // Calls the named game function on the UI thread with an empty payload.
            public void runOnUiThread(final String method) {
                MainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        nativeAndroid.callExternalInterface(method, "");
                    }
                });
            }
        };

        /**
         * 重播监听器
         */
        mGMRewardedPlayAgainListener = new GMRewardedAdListener() {
            @Override
            public void onRewardedAdShow() {
                TToast.show(MainActivity.this, "激励onRewardedAdShow！");
            }

            @Override
            public void onRewardClick() {
                TToast.show(MainActivity.this, "激励onRewardClick！");
                //广告的点击回调
            }

            @Override
            public void onRewardedAdShowFail(AdError error) {
                if (error == null) {
                    return;
                }
                TToast.show(MainActivity.this, "激励onRewardedAdShowFail！ errCode: " + error.code + ", errMsg: " + error.message);
            }

            @Override
            public void onRewardedAdClosed() {
                TToast.show(MainActivity.this, "激励onRewardedAdClosed！");
                //广告的关闭回调
            }

            @Override
            public void onVideoComplete() {
                TToast.show(MainActivity.this, "激励onVideoComplete！");
                //激励视频广告播放完成
            }

            @Override
            public void onVideoError() {
                TToast.show(MainActivity.this, "激励onVideoError！");
                //激励视频广告异常
            }

            @Override
            public void onRewardVerify(RewardItem rewardItem) {
                // Unlike the main listener, this sends the reward straight away, whether or not
                // the activity is paused.
                runOnUiThread("adCallback_Reward");
            }

            @Override
            public void onSkippedVideo() {
            }

            public void runOnUiThread(final String method) {
                MainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        nativeAndroid.callExternalInterface(method, "");
                    }
                });
            }
        };
    }

    /**
     * 初始化广告加载器-加载广告的监听
     */
    public void initAdLoader() {
        // These callbacks only update mLoadSuccess and loadError, which showRewardAd reads when
        // the game calls showAd. Loaded and cached are treated alike.
        mAdRewardManager = new AdRewardManager(MainActivity.this, new GMRewardedAdLoadCallback() {
            @Override
            public void onRewardVideoLoadFail(AdError error) {
                mLoadSuccess = false;
                loadError = error;
            }

            @Override
            public void onRewardVideoAdLoad() {
                mLoadSuccess = true;
                loadError = null;
            }

            @Override
            public void onRewardVideoCached() {
                mLoadSuccess = true;
                loadError = null;
            }
        });
    }

    /**
     * 展示抽奖广告
     */
    private void showRewardAd() {
        // Before initAd, mAdRewardManager is null and loadError is still null, so only the toast
        // appears. A pending error triggers one retry and is cleared, so repeated taps start no
        // further loads until another error arrives.
        if (!mLoadSuccess || mAdRewardManager == null) {
            //执行广告加载
            TToast.show(MainActivity.this, "广告正在加载中，请稍后再试！");
            if (loadError != null) {
                mAdRewardManager.laodAdWithCallback(mAdUnitId, 1);
                loadError = null;
            }
            return;
        }

        // Even after a load success, the ad object may be absent or not ready. Both cases only
        // show the loading toast.
        if (mAdRewardManager.getGMRewardAd() == null) {
            TToast.show(MainActivity.this, "广告正在加载中，请稍后再试！");
        } else if (!mAdRewardManager.getGMRewardAd().isReady()) {
            TToast.show(MainActivity.this, "广告正在加载中，请稍后再试！");
        } else {
            // Both listeners are attached right before showing, so this showing reports to the
            // handlers built in initListener.
            mAdRewardManager.getGMRewardAd().setRewardAdListener(mGMRewardedAdListener);
            mAdRewardManager.getGMRewardAd().setRewardPlayAgainListener(mGMRewardedPlayAgainListener);
            mAdRewardManager.getGMRewardAd().showRewardAd(MainActivity.this);
            // Cleared after showing, so the next showAd waits for the reload started in
            // onRewardedAdShow.
            mLoadSuccess = false;
        }
    }

    private void setExternalInterfaces() {
        //关闭loading 页面
        nativeAndroid.setExternalInterface("ready", new INativePlayer.INativeInterface() {
            public void callback(String message) {
                MainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The game calls ready to hide the loading cover, and logout shows it
                        // again.
                        loading_container.setVisibility(View.GONE);
                    }
                });
            }
        });
        //登录
        nativeAndroid.setExternalInterface("login", new INativePlayer.INativeInterface() {
            // Argument order: callback passes user.userId as username and the prefixed id as
            // userId. Analytics therefore records the prefixed id as the account and the raw id as
            // the name.
            void runOnUiThread(final String data, final String username, final String userId) {
                MainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        nativeAndroid.callExternalInterface("haoYouKuaiBao_login_Callback", data);
                        TalkingDataProfile tdata = TalkingDataProfile.createProfile();
                        tdata.setType(TalkingDataProfileType.REGISTERED);
                        tdata.setName(username);
                        TalkingDataSDK.onRegister(userId, tdata, "");
                        TalkingDataSDK.onLogin(userId, tdata);
                    }
                });
            }

            public void callback(String message) {
                UnionFcmUser user = UnionFcmSDK.getUser();
                String openId = "hykb+" + user.userId;
                String unionId = "hykb+" + user.userId;
                // Example: user id 123 gives openId and unionId both equal to hykb+123, with empty
                // username and avatar.
                String info = "{ \"openId\":\"" + openId + "\", " +
                        "\"unionId\": \"" + unionId + "\", " +
                        "\"username\":\"\", " +
                        "\"avatar\": \"\" }";
                System.out.println("ddddddd    " + info);
                runOnUiThread(info, user.userId, unionId);
            }
        });
        //退出登录
        nativeAndroid.setExternalInterface("logout", new INativePlayer.INativeInterface() {
            public void callback(String message) {
                MainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loading_container.setVisibility(View.VISIBLE);
                    }
                });
            }
        });
        //初始化广告
        nativeAndroid.setExternalInterface("initAd", new INativePlayer.INativeInterface() {
            public void callback(String userId) {
                // A null or empty id from the game falls back to default_user.
                AppConst.USER_ID = isEmpty(userId) ? "default_user" : userId;
                initAD();
                mLoadSuccess = false;
                //初始化后加载激励广告
                mAdRewardManager.laodAdWithCallback(mAdUnitId, 1);
            }
        });
        //展示广告
        nativeAndroid.setExternalInterface("showAd", new INativePlayer.INativeInterface() {
            public void callback(String message) {
                showRewardAd();
            }
        });
        //加入QQ群
        nativeAndroid.setExternalInterface("joinQQ", new INativePlayer.INativeInterface() {
            public void callback(String data) {
                // The game's key is appended to the QQ group link. The boolean result is not
                // passed back to the game.
                joinQQGroup(data);
            }
        });

        nativeAndroid.setExternalInterface("addThirdpartEvent", new INativePlayer.INativeInterface() {
            public void callback(String data) {
                // Gson returns null for an empty payload, and then no event is sent. level and
                // type are added only when non-empty. Example: {"eventID":"win","level":"3"} sends
                // win with the map {level=3}, and 0 is passed after the event id.
                TDKV tdata = gson.fromJson(data, TDKV.class);
                Map<String, Object> kvs = new HashMap<>();
                if (tdata != null && tdata.level != null && !"".equals(tdata.level)) {
                    kvs.put("level", tdata.level);
                }
                if (tdata != null && tdata.type != null && !"".equals(tdata.type)) {
                    kvs.put("type", tdata.type);
                }
                if (tdata != null) {
                    TalkingDataSDK.onEvent(MainActivity.this, tdata.eventID, 0, kvs);
                }
            }
        });

        //分享
        nativeAndroid.setExternalInterface("share", new INativePlayer.INativeInterface() {
            // share, @onError and @onJSError are registered with empty bodies, so those calls from
            // the game have no native effect.
            public void callback(String message) {

            }

        });

        //egret报错回调
        nativeAndroid.setExternalInterface("@onError", new INativePlayer.INativeInterface() {
            public void callback(String data) {

            }
        });

        //JS报错回调
        nativeAndroid.setExternalInterface("@onJSError", new INativePlayer.INativeInterface() {
            public void callback(String data) {

            }
        });

    }


    /**
     * Target of the addThirdpartEvent JSON. Field names must match the keys the game sends.
     */
    private class TDKV {
        public String eventID;
        public String level;
        public String type;
    }

    /**
     * True for null or ""; a string of spaces counts as non-empty.
     */
    private static boolean isEmpty(String str) {
        if (str != null && !"".equals(str)) {
            return false;
        } else {
            return true;
        }
    }


    /**
     * When no activity can handle the link, startActivity throws, and the catch turns that into
     * false.
     */
    public boolean joinQQGroup(String key) {
        Intent intent = new Intent();
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26jump_from%3Dwebapi%26k%3D" + key));
        try {
            startActivity(intent);
            return true;
        } catch (Exception e) {
            // 未安装手Q或安装的版本不支持
            return false;
        }
    }

    @Override
    public void onBackPressed() {

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }


    /**
     * android 6.0 以上需要动态申请权限
     */
    private void checkAndRequestPermission() {
        List<String> lackedPermission = new ArrayList<String>();
        if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            lackedPermission.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }

        if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            lackedPermission.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }

        if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            lackedPermission.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        // Only the missing permissions among the three are requested, under request code 1024.
        if (lackedPermission.size() != 0) {
            // 请求所缺少的权限
            String[] requestPermissions = new String[lackedPermission.size()];
            lackedPermission.toArray(requestPermissions);
            requestPermissions(requestPermissions, 1024);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isPause = true;
        // Any pending reward name is dropped on pause. Only a close that happens while paused
        // fills it again.
        adCallback_method = "";
        if (isInitialize) {
            try {
                // The runtime is touched only after initialisation, and exceptions from pause are
                // swallowed.
                nativeAndroid.pause();
            } catch (Exception e) {

            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        isPause = false;
        if (isInitialize) {
            try {
                nativeAndroid.resume();
                // Sends a reward deferred by onRewardedAdClosed, then clears it so it fires only
                // once.
                if(!isEmpty(adCallback_method)){
                    nativeAndroid.callExternalInterface(adCallback_method, "");
                    adCallback_method="";
                }
            } catch (Exception e) {

            }
        }
    }

    private long exitTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && isInitialize) {
            // Example: a press at 10,000 ms with exitTime 0 shows the toast and stores 10,000. A
            // press at 11,500 ms is within 2000 ms and exits the process.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast.makeText(getApplicationContext(), "喵，再按一次退出程序~", Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
                return false;
            } else {
                this.finish();
                System.exit(0);
            }
        }
        // Reached for other keys, and for back before the game is initialised.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initTapTap() {
        // The orientation given here matches the portrait lock set in onCreate.
        UnionFcmParam param = new UnionFcmParam.Builder()
                // 客服联系方式，必须
                .setContact("support@contact.example")
                // 此处为m.3839.com中的gameId，必须
                .setGameId("YOUR_GAME_ID")
                // 横竖屏
                .setOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .build();

        UnionFcmSDK.initSDK(this, param, new UnionFcmListener() {

            @Override
            public void onFcm(int code, String msg) {

                // Code 100 reads the current user, 2005 finishes the activity, and any other code
                // shows the SDK's message as a toast.
                if (code == 100) {
                    UnionFcmUser user = UnionFcmSDK.getUser();
                } else if (2005 == code) {
                    finish();
                } else {
                    Toast.makeText(MainActivity.this, msg, Toast.LENGTH_LONG).show();
                }

            }

        });
    }
}
