/*
 * Decides the first screen. While the stored first flag is true (its default when never saved), it
 * shows the privacy popup and stays; otherwise it opens the main page and finishes, so Back does
 * not return here.
 */
package com.talnevo.bus.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.talnevo.bus.utils.LaunchUtils;
import com.talnevo.bus.utils.SPUtils;
import com.talnevo.bus.view.AppNotifyUtilKt;

/**
 * 启动页：首次启动先弹出服务协议和隐私政策提示，同意后（或已同意过）进入主页。
 */
public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (SPUtils.getBoolean("first", true)) {
            AppNotifyUtilKt.showPrivacyPop(this);
        } else {
            LaunchUtils.launchMain(this);
            finish();
        }
    }
}
