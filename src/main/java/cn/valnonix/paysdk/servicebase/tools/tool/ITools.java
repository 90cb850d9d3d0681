/*
 * A single shared instance receives each lifecycle call that PandaSDK forwards and only logs it,
 * with the call's name, through LogUtil. Most calls log the activity. onNewIntent logs the intent,
 * onActivityResult logs requestCode/resultCode such as "1/-1", and onConfigurationChanged logs the
 * configuration. Nothing is stored, so the order of the calls has no effect here.
 */
package cn.valnonix.paysdk.servicebase.tools.tool;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

/**
 * Receives the game activity's lifecycle from PandaSDK and logs each call.
 */
public class ITools {

    private static final ITools INSTANCE = new ITools();

    public static ITools getInstance() {
        return INSTANCE;
    }

    /**
     * Output goes through LogUtil, so it appears only while LogUtil.isLogOn is true.
     */
    private void log(String call, Object target) {
        LogUtil.i("ITools " + call + ": " + target);
    }

    public void onCreate(Activity activity) {
        log("onCreate", activity);
    }

    public void onDestroy(Activity activity) {
        log("onDestroy", activity);
    }

    public void onPause(Activity activity) {
        log("onPause", activity);
    }

    public void onResume(Activity activity) {
        log("onResume", activity);
    }

    public void onStart(Activity activity) {
        log("onStart", activity);
    }

    public void onNewIntent(Activity activity, Intent intent) {
        log("onNewIntent", intent);
    }

    public void onStop(Activity activity) {
        log("onStop", activity);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        log("onActivityResult", requestCode + "/" + resultCode);
    }

    public void onRestart(Activity activity) {
        log("onRestart", activity);
    }

    public void onBackPressed(Activity activity) {
        log("onBackPressed", activity);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        log("onConfigurationChanged", newConfig);
    }
}
