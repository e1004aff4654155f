/*
 * Stores the Application object in a static field during onCreate, so getApplication returns it,
 * or null before then.
 */
package com.printer.sdk.app;

import android.app.Application;

/**
 * APP调用打印SDK的入口
 */
public class SdkApplication extends Application {

    private static SdkApplication instance;

    @Override
    public void onCreate() { //启动APP时调用
        super.onCreate();
        instance = this;
    }

    public static SdkApplication getApplication() {
        return instance;
    }

}
