/*
 * Static hooks for the Application object. Creation starts the vivo channel SDK through
 * VivoUnionHelper, while attach and configuration changes are only logged.
 */
package com.zalnevex.manager;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import cn.valnonix.paysdk.servicebase.tools.tool.LogUtil;
import cn.valnonix.paysdk.tools.VivoUnionHelper;

/**
 * The application's process-wide hooks for the channel SDK.
 */
public class PYWSDKManager {

    public static void onAppCreate(Application application) {
        // The false flag leaves VivoUnionSDK.debug off; RoleTest shows that passing true to
        // initSdk sets it.
        VivoUnionHelper.initSdk(application, false);
    }

    public static void onAppAttachBaseContext(Application application, Context base) {
        LogUtil.i("PYWSDKManager onAppAttachBaseContext");
    }

    public static void onAppConfigurationChanged(Application application, Configuration configuration) {
        LogUtil.i("PYWSDKManager onAppConfigurationChanged: " + configuration);
    }
}
