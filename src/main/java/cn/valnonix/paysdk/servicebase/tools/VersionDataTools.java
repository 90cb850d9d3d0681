/*
 * Fetches the version_data answer from the backend and caches three strings from it in static
 * fields that the getters read. initData answers the listener at once after a previous fetch
 * succeeded. Otherwise it builds the client on first use from Constants.activity and posts an
 * empty form. The flag turns true only when the answer parses as a JSON object. A failed or
 * unparsable answer leaves the fields as they were, so a later call tries again.
 */
package cn.valnonix.paysdk.servicebase.tools;

import cn.valnonix.paysdk.servicebase.bean.OnResponseListener;
import cn.valnonix.paysdk.servicebase.constants.Constants;
import cn.valnonix.paysdk.servicebase.tools.listener.OnDataListener;
import cn.valnonix.paysdk.servicebase.tools.utils.JsonUtils;
import cn.valnonix.paysdk.servicedata.volley.MyHttpClient;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * The version data (logo, box id type, pay scheme) that the backend gives this app; loaded once.
 */
public class VersionDataTools {

    public static boolean isCacheRequestSuccess = false;
    private static MyHttpClient httpClient;
    private static String icLogo = "";
    private static String boxIdType = "";
    private static String schemePayType = "";

    public static void initData(final OnDataListener listener) {
        if (isCacheRequestSuccess) {
            listener.onResult(true, "");
            return;
        }
        if (httpClient == null) {
            // Requires Constants.activity to be set; using the application context keeps the
            // client from holding the activity.
            httpClient = new MyHttpClient(Constants.activity.getApplicationContext());
        }
        httpClient.post(false, false, "fusionRoute/version_data", new HashMap<String, String>(), null, new OnResponseListener<String>() {
            @Override
            public void onSuccess(int code, String msg, String response) {
                JSONObject data = JsonUtils.getJSONObject(response);
                if (data != null) {
                    // optString yields "" for a missing key, and the fields start as "", so the
                    // getters never return null.
                    icLogo = data.optString("ic_logo");
                    boxIdType = data.optString("box_id_type");
                    schemePayType = data.optString("scheme_pay_type");
                    isCacheRequestSuccess = true;
                }
                // Passes the flag rather than true, so a success answer whose body is not a JSON
                // object reaches the listener as false, with the backend's message.
                listener.onResult(isCacheRequestSuccess, msg);
            }

            @Override
            public void onFailure(int code, String msg, String response) {
                listener.onResult(false, msg);
            }
        });
    }

    public static String getIcLogo() {
        return icLogo;
    }

    public static String getBoxIdType() {
        return boxIdType;
    }

    public static String getSchemePayType() {
        return schemePayType;
    }
}
