package com.zalnevex.open;

import android.app.Application;

import cn.valnonix.paysdk.servicebase.tools.tool.LogUtil;

/**
 * Applies the application's SDK log switch as the process starts.
 */
public class PywAppProxy {

    /**
     * Any other Application type leaves LogUtil.isLogOn unchanged.
     */
    public static void onCreate(Application application) {
        if (application instanceof PYWPoxyApplication) {
            LogUtil.isLogOn = ((PYWPoxyApplication) application).isSDKLogOn;
        }
    }
}
