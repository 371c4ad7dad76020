/*
 * Base for ad-hosting activities. On creation it lets the window turn the screen on and appear
 * over the lock screen, and it obliges subclasses to provide ad listener and loader setup.
 */
package com.test.ad.sjymr;

import android.app.Activity;
import android.os.Bundle;
import android.view.WindowManager;

/**
 * 广告调用的基类
 */
public abstract class BaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
    }

    /**
     * 初始化广告监听
     */
    public abstract void initListener();


    /**
     * 初始化广告加载器
     */
    public abstract void initAdLoader();
}
