package cn.valnonix.paysdk.servicebase.constants;

import android.app.Activity;

import cn.valnonix.paysdk.servicebase.tools.tool.ChannelTools;

public class Constants {

    /**
     * The game's activity, set first thing when the SDK is created.
     */
    public static Activity activity;

    /**
     * A public flag that starts false.
     */
    public static boolean IS_INVITED = false;

    /**
     * The backend address from the settings, ending with "/".
     */
    public static String getAppPrefix() {
        // "" when APP_PREFIX is not set in the manifest.
        return ChannelTools.getInstance().getSetting("APP_PREFIX");
    }

    /**
     * The address the backend calls back when an order of this app is paid.
     */
    public static String syncOrder() {
        // With APP_PREFIX "P/" and APP_NO "7" this gives "P/fusionRoute/sync_order/7". An unset
        // prefix leaves only the relative part.
        return getAppPrefix() + "fusionRoute/sync_order/" + ChannelTools.getInstance().getAppNo();
    }
}
