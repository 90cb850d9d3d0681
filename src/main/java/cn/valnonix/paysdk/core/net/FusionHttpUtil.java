/*
 * Builds form posts for the backend's fusionRoute endpoints and sends each one through a single
 * MyHttpClient made from the given context. Most public methods flatten their arguments into
 * alternating key and value strings. postForm pairs those into a map, and sendForm prefixes the
 * path with fusionRoute/ before handing it to the client with the flag false. Numbers are turned
 * into text with String.valueOf, and each handler receives whatever the client delivers.
 */
package cn.valnonix.paysdk.core.net;

import android.content.Context;

import cn.valnonix.paysdk.servicedata.volley.MyHttpClient;
import cn.valnonix.paysdk.servicedata.volley.MyHttpResponseHandler;

import java.util.HashMap;
import java.util.Map;

/**
 * The SDK's form posts to the backend; each handler gets the raw answer.
 */
public class FusionHttpUtil {

    private final MyHttpClient httpClient;

    public FusionHttpUtil(Context context) {
        httpClient = new MyHttpClient(context);
    }

    /**
     * keyValues must alternate key then value. An odd count makes keyValues[i + 1] throw
     * ArrayIndexOutOfBoundsException, and a repeated key keeps its last value. For example
     * (user_id, u1, type, 2) gives {user_id=u1, type=2}.
     */
    private void postForm(String path, MyHttpResponseHandler handler, String... keyValues) {
        Map<String, String> params = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            params.put(keyValues[i], keyValues[i + 1]);
        }
        sendForm(path, params, handler);
    }

    private void sendForm(String path, Map<String, String> params, MyHttpResponseHandler handler) {
        httpClient.postForm(false, "fusionRoute/" + path, params, handler);
    }

    /**
     * Sends the caller's map unchanged, so the caller supplies every field of the token check.
     */
    public void sendTokenVerify(Map<String, String> params, MyHttpResponseHandler handler) {
        sendForm("token_verify", params, handler);
    }

    public void uploadEvent(String userId, String appNo, String accountUserId, int type, MyHttpResponseHandler handler) {
        postForm("upload_event", handler, "user_id", userId, "app_no", appNo, "account_user_id", accountUserId,
                "type", String.valueOf(type));
    }

    public void checkAdult(String userId, MyHttpResponseHandler handler) {
        postForm("check_adult", handler, "user_id", userId);
    }

    /**
     * The two long times and eventType become decimal text; for example roleCTime 1234567 posts
     * role_ctime=1234567.
     */
    public void updateRoleInfoSdk(String appNo, String gameAccount, String userId, String zoneId, String zoneName,
                                  String roleId, String roleName, String roleLevel, long roleCTime,
                                  long roleLevelMTime, int eventType, MyHttpResponseHandler handler) {
        postForm("update_role", handler, "app_no", appNo, "game_account", gameAccount, "user_id", userId,
                "zone_id", zoneId, "zone_name", zoneName, "role_id", roleId, "role_name", roleName,
                "role_level", roleLevel, "role_ctime", String.valueOf(roleCTime),
                "role_level_mtime", String.valueOf(roleLevelMTime), "event_type", String.valueOf(eventType));
    }

    public void checkPackage(String packageName, String appNo, MyHttpResponseHandler handler) {
        postForm("check_package", handler, "package_name", packageName, "app_no", appNo);
    }

    /**
     * price arrives already as text, so its formatting is the caller's choice.
     */
    public void createPreOrder(String goodsName, String price, String appTradeNo, String appNo, String userId,
                               MyHttpResponseHandler handler) {
        postForm("create_pre_order", handler, "goods_name", goodsName, "price", price, "app_trade_no", appTradeNo,
                "app_no", appNo, "user_id", userId);
    }
}
