/*
 * Wraps static VivoUnionSDK calls so callers use one helper for init, login, payment, role
 * reporting and missed-order handling. Each method forwards its arguments unchanged, except that
 * initSdk supplies the app id from VivoDataConstants and two reportOrderComplete overloads drop
 * empty input before reaching the list-and-flag overload that calls the SDK.
 */
package cn.valnonix.paysdk.tools;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import cn.valnonix.sdkvivo.VivoDataConstants;

import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRoleInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.util.ArrayList;
import java.util.List;

public class VivoUnionHelper {

    private static final String TAG = "VivoUnionHelper";

    private static final boolean PRIVACY_EXIT = false;

    public static void initSdk(Context context,boolean debug){
        // Only the debug flag comes from the caller; the app id is fixed by
        // VivoDataConstants.APP_ID.
        VivoUnionSDK.initSdk(context, VivoDataConstants.APP_ID,debug);
    }


    /**
     * 消单查询
     *
     * @param accountId
     */
    public static void queryMissOrderResult(String accountId) {
        VivoUnionSDK.queryMissOrderResult(accountId);
    }

    /**
     * 上报角色信息
     *
     * @param roleInfo
     */
    public static void reportRoleInfo(VivoRoleInfo roleInfo) {
        VivoUnionSDK.reportRoleInfo(roleInfo);
    }

    /**
     * 注册消单事件状态监听器
     *
     * @param context
     * @param handler
     */
    public static void registerMissOrderEventHandler(Context context, MissOrderEventHandler handler) {
        VivoUnionSDK.registerMissOrderEventHandler(context, handler);
    }

    /**
     * 新支付接口
     *
     * @param activity
     * @param vivoPayInfo
     * @param mVivoPayCallback
     * @param versionCode
     */
    public static void payNowV2(Activity activity, VivoPayInfo vivoPayInfo, VivoPayCallback mVivoPayCallback, int versionCode) {
        VivoUnionSDK.payNowV2(activity, vivoPayInfo, mVivoPayCallback, versionCode);
    }

    /**
     * 支付方法
     *
     * @param activity
     * @param vivoPayInfo
     * @param mVivoPayCallback
     */
    public static void payV2(Activity activity, VivoPayInfo vivoPayInfo, VivoPayCallback mVivoPayCallback) {
        VivoUnionSDK.payV2(activity, vivoPayInfo, mVivoPayCallback);
    }

    /**
     * 登录方法
     *
     * @param activity
     */
    public static void login(Activity activity) {
        VivoUnionSDK.login(activity);
    }



    /**
     * 上报消单
     *
     * @param transnos
     */
    public static void reportOrderComplete(List<String> transnos) {
        // A null or empty list returns without reaching the SDK; otherwise the list is reported
        // with isReOrder set to true.
        if (transnos == null || transnos.isEmpty()) {
            return;
        }
        reportOrderComplete(transnos, true);
    }

    /**
     * 上报消单
     *
     * @param transno
     * @param isReOrder
     */
    public static void reportOrderComplete(String transno, boolean isReOrder) {
        // A null or empty transno stops here, so this overload never hands the SDK a list holding
        // an empty id.
        if (TextUtils.isEmpty(transno)) {
            return;
        }
        // Wraps the single id in a new one-element list, e.g. "T1" becomes ["T1"], to reuse the
        // list overload.
        List<String> list = new ArrayList<>();
        list.add(transno);
        reportOrderComplete(list, isReOrder);
    }

    /**
     * 上报消单
     *
     * @param transnos
     * @param isReOrder
     */
    public static void reportOrderComplete(List<String> transnos, boolean isReOrder) {
        // Unlike the other two overloads, this one checks nothing and passes a null or empty list
        // straight to the SDK.
        VivoUnionSDK.reportOrderComplete(transnos, isReOrder);
    }




}
