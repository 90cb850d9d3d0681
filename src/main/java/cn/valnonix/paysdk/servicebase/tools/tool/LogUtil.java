package cn.valnonix.paysdk.servicebase.tools.tool;

import android.util.Log;

public class LogUtil {

    private static final String TAG = "PandaSDK";

    /**
     * Set from the application's isSDKLogOn as the process starts.
     */
    public static boolean isLogOn = true;

    public static void i(String msg) {
        if (isLogOn) {
            // String.valueOf makes a null message log as "null".
            Log.i(TAG, String.valueOf(msg));
        }
    }
}
