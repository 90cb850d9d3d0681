/*
 * Declares the contract between a game and the SDK. The game forwards its activity's lifecycle
 * hooks here, plus the permission and configuration callbacks. It also makes its calls for login,
 * logout, exit, payment, the user center and role data upload. Calls that report a result take one
 * of the game-side handler types from cn.galsavo.core.handler.
 */
package cn.valnonix.paysdk.core;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

import cn.galsavo.core.handler.ExitHandler;
import cn.galsavo.core.handler.LoginHandler;
import cn.galsavo.core.handler.SubmitGameRoleDataHandler;
import cn.galsavo.core.handler.SubscribeHandler;

/**
 * The SDK's public interface: the game forwards its activity's lifecycle and makes its calls here.
 */
public interface PandaSDKInterface {

    void onCreate(Activity activity);

    void onDestroy(Activity activity);

    void onPause(Activity activity);

    void onResume(Activity activity);

    void onStart(Activity activity);

    void onNewIntent(Activity activity, Intent intent);

    void onStop(Activity activity);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onRestart(Activity activity);

    void onBackPressed(Activity activity);

    void onConfigurationChanged(Configuration newConfig);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    /**
     * The login outcome is delivered to gameHandler as onResultSuccess or onResultFail, each
     * carrying a description and the game account.
     */
    void CallLogin(Activity activity, LoginHandler gameHandler);

    void CallExitGame(Activity activity, ExitHandler exitHandler);

    void CallLogout(Activity activity, LoginHandler loginHandler);

    /**
     * Overload without a handler, for a logout whose result the game does not need.
     */
    void CallLogout(Activity activity);

    /**
     * app_trade_no is the game's own order number; the outcome reaches handler.onResult with a
     * code from OrderStatusCode and an order number.
     */
    void CallPayItem(Activity activity, String app_trade_no, String goods_name, String goods_info, int count, float sale_price, SubscribeHandler handler);

    void CallShowCenter(Activity activity);

    /**
     * Takes the same role fields that FusionHttpUtil.updateRoleInfoSdk posts as update_role,
     * without the app, account and user keys.
     */
    void SubmitGameRoleData(String zoneId, String zoneName, String roleId, String roleName, String roleLevel,
                            long roleCTime, long roleLevelMTime, int eventType, SubmitGameRoleDataHandler handler);
}
