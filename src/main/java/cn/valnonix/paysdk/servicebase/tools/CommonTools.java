/*
 * Keeps one process-wide instance that owns a loading dialog tied to the current activity.
 * setActivity swaps the activity and drops the old dialog. showLoading builds a non-cancelable
 * spinner dialog on first use and reuses it, and hideLoading dismisses it only while it is
 * showing. The static helpers write a request log line and pass setTopApp through to PandaSDK.
 */
package cn.valnonix.paysdk.servicebase.tools;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

import cn.valnonix.paysdk.core.PandaSDK;
import cn.valnonix.paysdk.servicebase.tools.tool.LogUtil;

/**
 * Holds the game's activity for the loading view, and the channel's login config.
 */
public class CommonTools {

    public static String LoginConfigInfo;
    private static final CommonTools INSTANCE = new CommonTools();
    private Activity activity;
    private Dialog loading;

    public static CommonTools getInstance() {
        return INSTANCE;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
        // A dialog belongs to its activity's window, so the cached one is dropped and rebuilt for
        // the new activity.
        loading = null;
    }

    public void showLoading() {
        // Returns without showing anything when no activity is set or it is finishing, since a
        // dialog cannot be attached there.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (loading == null) {
            loading = new Dialog(activity);
            loading.setCancelable(false);
            loading.setContentView(new ProgressBar(activity));
        }
        loading.show();
    }

    public void hideLoading() {
        if (loading != null && loading.isShowing()) {
            loading.dismiss();
        }
    }

    public static void printRequestLog(String url, String params, String result) {
        LogUtil.i("url:" + url + " params:" + params + " result:" + result);
    }

    public static void setTopApp(Context context) {
        PandaSDK.setTopApp(context);
    }
}
