/*
 * Sends the SDK's fusionRoute requests through one MyHttpClient, built on the first request from
 * the application context of Constants.activity. Each method builds a form map, several of them
 * with UserInfoData.userId read at call time. Each then picks a client.post overload that either
 * maps the answer to a class or type, or passes it on as text. Results reach the caller's
 * OnResponseListener.
 */
package cn.valnonix.paysdk.servicedata.service;

import cn.valnonix.paysdk.servicebase.bean.AccountBean;
import cn.valnonix.paysdk.servicebase.bean.OnResponseListener;
import cn.valnonix.paysdk.servicebase.bean.UserInfoBean;
import cn.valnonix.paysdk.servicebase.constants.Constants;
import cn.valnonix.paysdk.servicebase.constants.UserInfoData;
import cn.valnonix.paysdk.servicedata.volley.MyHttpClient;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The SDK's requests whose answers come back as resultCode, resultDesc and data.
 */
public class IRequestService {

    private static IRequestService instance;
    private MyHttpClient httpClient;

    /**
     * Synchronized so that two threads cannot each create their own instance.
     */
    public static synchronized IRequestService getInstance() {
        if (instance == null) {
            instance = new IRequestService();
        }
        return instance;
    }

    /**
     * Constants.activity must be set before the first request, or this line throws
     * NullPointerException.
     */
    private MyHttpClient client() {
        if (httpClient == null) {
            httpClient = new MyHttpClient(Constants.activity.getApplicationContext());
        }
        return httpClient;
    }

    /**
     * Pairs alternating keys and values the same way FusionHttpUtil.postForm does: an odd count
     * throws, and a repeated key keeps its last value.
     */
    private static Map<String, String> form(String... keyValues) {
        Map<String, String> params = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            params.put(keyValues[i], keyValues[i + 1]);
        }
        return params;
    }

    public void channelConfig(String channelNo, OnResponseListener<String> listener) {
        client().post(true, false, "fusionRoute/channel_config", form("channel_no", channelNo), null, listener);
    }

    public void getGameAccount(String userId, String groupNo, OnResponseListener<List<AccountBean>> listener) {
        // The anonymous TypeToken subclass keeps List<AccountBean> available at run time, which a
        // plain class literal cannot express.
        client().post("fusionRoute/game_account", form("user_id", userId, "group_no", groupNo), listener,
                new TypeToken<List<AccountBean>>() {
                });
    }

    public void isAdult(OnResponseListener<String> listener) {
        // Reads UserInfoData.userId at call time, so before sign-in the map holds user_id with a
        // null value.
        client().post(true, "fusionRoute/is_adult", form("user_id", UserInfoData.userId), null, listener);
    }

    public void getUserInfo(OnResponseListener<UserInfoBean> listener) {
        client().post("fusionRoute/user_info", form("user_id", UserInfoData.userId), UserInfoBean.class, listener);
    }

    /**
     * Sends the caller's map unchanged, so the caller supplies every field of the sign request.
     */
    public void vivoGetSign(Map<String, String> params, OnResponseListener<String> listener) {
        client().post(true, false, "fusionRoute/vivo_sign", params, null, listener);
    }

    public void uploadEvent(String accountUserId, int type, OnResponseListener<String> listener) {
        client().post(true, false, "fusionRoute/upload_event", form("user_id", UserInfoData.userId,
                "account_user_id", accountUserId, "type", String.valueOf(type)), null, listener);
    }
}
