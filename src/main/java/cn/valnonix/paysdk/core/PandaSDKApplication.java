package cn.valnonix.paysdk.core;

import android.app.Application;

import cn.valnonix.paysdk.servicebase.tools.tool.ChannelTools;

/**
 * Base application of a game using the SDK: loads the channel settings as the process starts, so
 * they are there before the SDK's first request.
 */
public class PandaSDKApplication extends Application {

    /**
     * super.onCreate runs first. The settings are then loaded before any activity starts, so
     * getSetting never reads the empty default Bundle.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        ChannelTools.getInstance().init(this);
    }
}
