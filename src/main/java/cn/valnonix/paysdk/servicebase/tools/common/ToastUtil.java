/*
 * Posts each toast to the main thread using the application context of Constants.activity. When
 * that field is null at run time, the message is dropped.
 */
package cn.valnonix.paysdk.servicebase.tools.common;

import android.widget.Toast;

import cn.galsavo.core.handler.HandlerUtils;
import cn.valnonix.paysdk.servicebase.constants.Constants;

public class ToastUtil {

    /**
     * Shows a short toast on the main thread.
     */
    public static void show(final String msg) {
        HandlerUtils.post(new Runnable() {
            @Override
            public void run() {
                if (Constants.activity != null) {
                    Toast.makeText(Constants.activity.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
