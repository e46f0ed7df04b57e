/*
 * Configures the abc base class through four overrides: SplashActivity as the target class, a
 * fixed app id string, and two endpoint strings.
 */
package com.jaltelio.hangzhouanyu.ui.activity;

import com.example.updatelib.abc;

public class RunActivity extends abc {
    @Override
    protected Class<?> getTargetNativeClazz() {
        return SplashActivity.class;
    }

    @Override
    protected String getAppId() {
        return "YOUR_APP_ID";
    }

    @Override
    protected String getUrl() {
        return "https://update1.example/switch/api2/force_update";
    }

    @Override
    protected String getUrl2() {
        return "https://update2.example/switch/api2/force_update";
    }
}
