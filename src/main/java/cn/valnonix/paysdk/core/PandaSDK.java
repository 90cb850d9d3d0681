/*
 * Connects a game to the VivoUnionSDK channel and to a backend reached through FusionHttpUtil and
 * IRequestService, covering login, exit, logout, payment, role reporting and Activity lifecycle
 * forwarding. Login asks VivoUnionSDK for an account, then verifies its token with the backend
 * before passing the backend's fusion user id to the game. Payment checks the package's limit
 * status, creates a pre-order, then either opens a pay-type dialog that launches an external app
 * or calls VivoUnionSDK.payV2 with a server-made signature. Results pass through static
 * UserInfoData fields and SpUtil keys. Use the two-argument constructor and onCreate before any
 * Call method.
 */
package cn.valnonix.paysdk.core;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.valnonix.paysdk.core.net.FusionHttpUtil;
import cn.valnonix.paysdk.dialog.PayTypeDialog;
import cn.valnonix.paysdk.servicebase.bean.AccountBean;
import cn.valnonix.paysdk.servicebase.bean.OnResponseListener;
import cn.valnonix.paysdk.servicebase.bean.UserInfoBean;
import cn.valnonix.paysdk.servicebase.constants.Constants;
import cn.valnonix.paysdk.servicebase.constants.UserInfoData;
import cn.valnonix.paysdk.servicebase.listener.IListener;
import cn.valnonix.paysdk.servicebase.tools.CommonTools;
import cn.valnonix.paysdk.servicebase.tools.ResTools;
import cn.valnonix.paysdk.servicebase.tools.SpUtil;
import cn.valnonix.paysdk.servicebase.tools.VersionDataTools;
import cn.valnonix.paysdk.servicebase.tools.common.ToastUtil;
import cn.valnonix.paysdk.servicebase.tools.listener.OnDataListener;
import cn.valnonix.paysdk.servicebase.tools.tool.ChannelTools;
import cn.valnonix.paysdk.servicebase.tools.tool.ITools;
import cn.valnonix.paysdk.servicebase.tools.tool.LogUtil;
import cn.valnonix.paysdk.servicebase.tools.tool.MyFileUtils;
import cn.valnonix.paysdk.servicebase.tools.tool.Tools;
import cn.valnonix.paysdk.servicebase.tools.utils.JsonUtils;
import cn.valnonix.paysdk.servicebase.tools.view.LayoutTools;
import cn.valnonix.paysdk.servicebase.tools.view.ShapeTools;
import cn.valnonix.paysdk.servicebase.view.custom.PandaPopView;
import cn.valnonix.paysdk.servicedata.service.IApiService;
import cn.valnonix.paysdk.servicedata.service.IRequestService;
import cn.valnonix.paysdk.servicedata.volley.MyHttpResponseHandler;
import cn.valnonix.paysdk.tools.VivoUnionHelper;
import cn.galsavo.core.common.OrderStatusCode;
import cn.galsavo.core.handler.ExitHandler;
import cn.galsavo.core.handler.HandlerUtils;
import cn.galsavo.core.handler.LoginHandler;
import cn.galsavo.core.handler.SubmitGameRoleDataHandler;
import cn.galsavo.core.handler.SubscribeHandler;
import cn.galsavo.core.handler.SwitchAccountHandler;

import com.android.volley.VolleyError;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRoleInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * sdk接口文件
 */
@SuppressLint("NewApi")
public class PandaSDK implements PandaSDKInterface {

    /**
     * Tag for every android.util.Log call made directly in this class; LogUtil calls carry their
     * own prefixes.
     */
    private static final String TAG = "PandaSDK";

    /**
     * App number read by Tools.getAppNo in both constructors and stored under "app_id"; it is sent
     * with role updates, pre-orders and the destroy event.
     */
    private static String mMyAppNo;
    /**
     * Platform user id, set by the platform login success path and by getUserInfo, and read by the
     * platform branch of SubmitGameRoleData.
     */
    private static String mUserId;
    /**
     * Copy of mUserId taken at platform login, sent as the user id of the onDestroy upload event.
     */
    private static String mUploadUserId;
    /**
     * Game's callback for the login in progress, set by CallLogin (channel mode) or login(); the
     * vivo account callback, mCustomLoginHandler and the platform flow all report to it.
     */
    private LoginHandler loginHandler;
    /**
     * Login mode parsed by loginDialog from param_list.login_type (0 when absent); the adult-check
     * success path only continues to getChildAccount when it is 1.
     */
    private int loginType;
    /**
     * Wrapper built on each platform login() that saves the user id and runs the backend adult
     * check before it reports to loginHandler.
     */
    private LoginHandler mLoginHandler;
    /**
     * Floating button, created once by initFloatView after version data loads; onPause hides it,
     * onStart restores it and showInfo/logout toggle it.
     */
    PandaPopView mPandaPopView;
    /**
     * Holds the logged-in user's profile; it stays null until setData or a successful pandaHandler
     * message fills it, and showInfo treats null as "not logged in".
     */
    UserInfoBean mUserCenterBean;
    private Activity mActivity;
    /**
     * Zone id from the latest platform-mode SubmitGameRoleData call.
     */
    private String zoneId;

    /**
     * Chooses between the platform's own dialogs and flows (true) and the VivoUnionSDK flows
     * (false); it starts false.
     */
    private boolean isPandaSDK = false;
    /**
     * Game's switch-account callback from the constructor; its logout() runs on channel-mode
     * CallLogout and after a successful local logout.
     */
    private SwitchAccountHandler mSwitchAccountHandler;
    /**
     * Backend client created in the constructors; onDestroy, startChannelPay and createPreOrder
     * call it without a null check, so they assume a constructor has run.
     */
    private FusionHttpUtil fusionHttp = null;
    /**
     * Counts failed channelConfig fetches in initLoginConfigInfo to pick the retry delay; it is
     * not reset here, so it keeps counting across logins.
     */
    private int initLoginConfigInfoCount = 0;
    boolean isNewDialog = true;

    /**
     * Registered with VivoUnionSDK in CallLogin; it turns vivo account events into loginHandler
     * results via backend token verification.
     */
    VivoAccountCallback mVivoAccountCallback = new VivoAccountCallback() {
        @Override
        public void onVivoAccountLogin(String username, String openid, String authToken) {
            LogUtil.i("VivoSdk-onVivoAccountLogin:" + username + "--" + openid);
            // Store the vivo openid and token first, so the failure path below can report the
            // openid even if verification never succeeds.
            UserInfoData.userId = openid;
            UserInfoData.token = authToken;
            //vivo自定义登录流程
            if (fusionHttp != null) {
                Map<String, String> map = new HashMap<>();
                // The vivo openid goes in both fusion_user_id and mem_id; the backend answers with
                // its own fusion_user_id for the game.
                map.put("fusion_user_id", openid);
                map.put("fusion_app_no", ChannelTools.getInstance().getAppNo());
                map.put("app_id", "YOUR_VIVO_APP_ID");
                map.put("mem_id", openid);
                map.put("user_token", authToken);
                fusionHttp.sendTokenVerify(map, new MyHttpResponseHandler() {
                    @Override
                    public void onSuccess(final String response) {
                        // The response is handled inside HandlerUtils.post, so loginHandler is
                        // only called from the posted Runnable.
                        HandlerUtils.post(new Runnable() {
                            @Override
                            public void run() {
                                String resultCode = JsonUtils.optString(response, "resultCode");
                                String resultDesc = JsonUtils.optString(response, "resultDesc");
                                // Success needs the string "100"; a missing resultCode gives a
                                // non-matching value and falls to onFailure with resultDesc as the
                                // message.
                                if (TextUtils.equals(resultCode, "100")) {
                                    JSONObject jsonObject = JsonUtils.optJSONObject(response, "data");
                                    if (jsonObject != null && loginHandler != null) {
                                        UserInfoData.fusionUserId = jsonObject.optString("fusion_user_id");
                                        LogUtil.i("TestPrint-onResultSuccess:登录校验成功-uid:" + UserInfoData.userId + " -- " + (loginHandler == null));
                                        LogUtil.i("TestPrint-onResultSuccess:登录校验成功-fusion_user_id:" + UserInfoData.fusionUserId);
                                        // The game receives the backend's fusion user id, not the
                                        // vivo openid, as its account id; startChannelPay later
                                        // needs this field to be non-empty.
                                        loginHandler.onResultSuccess("登录成功", UserInfoData.fusionUserId);
                                    } else {
                                        // Reuses the listener's own onFailure with a null
                                        // VolleyError, so every failure takes one reporting path.
                                        onFailure(null, resultDesc);
                                    }
                                } else {
                                    onFailure(null, resultDesc);
                                }
                            }
                        });
                    }

                    @Override
                    public void onFailure(VolleyError error, String errMsg) {
                        LogUtil.i("TestPrint-onFailure:登录失败");
                        HandlerUtils.post(new Runnable() {
                            @Override
                            public void run() {
                                if (loginHandler != null) {
                                    LogUtil.i("TestPrint-onResultFail:登录失败-uid:" + UserInfoData.userId + " -- " + (loginHandler == null));
                                    // Failures report the vivo openid stored at the start of
                                    // onVivoAccountLogin as the account.
                                    loginHandler.onResultFail(errMsg, UserInfoData.userId);
                                }
                            }
                        });
                    }
                });
            }
        }

        @Override
        public void onVivoAccountLogout(int status) {
            // Clears the shared user info, so a later startChannelPay gets "请先登录" until the next
            // login.
            UserInfoData.clearUserInfo();
            LogUtil.i("VivoSdk-onVivoAccountLogout:" + status);
        }

        @Override
        public void onVivoAccountLoginCancel() {
            LogUtil.i("VivoSdk-onVivoAccountLoginCancel:");
            if (loginHandler != null) {
                // Cancel is reported as a failure with an empty account id.
                loginHandler.onResultFail("登录取消", "");
            }
        }
    };
    /**
     * Latest role sent to VivoUnionSDK.reportRoleInfo.
     */
    private VivoRoleInfo vivoRoleInfo;
    /**
     * Wraps loginHandler to record the game account: it sets mUploadAccountUserId, persists
     * "game_account" (read by platform-mode SubmitGameRoleData) and uploads event type 0;
     * onDestroy sends type 1 with the same account.
     */
    private LoginHandler mCustomLoginHandler = new LoginHandler() {
        @Override
        public void onResultSuccess(String resultDesc, String gameAccount) {
            if (loginHandler != null) {
                UserInfoData.mUploadAccountUserId = gameAccount;
                loginHandler.onResultSuccess(resultDesc, gameAccount);
            }
            // Persisting and uploading run even when loginHandler is null.
            SpUtil.put("game_account", gameAccount);
            IRequestService.getInstance().uploadEvent(UserInfoData.mUploadAccountUserId, 0, null);
        }

        @Override
        public void onResultFail(String resultDesc, String gameAccount) {
            if (loginHandler != null) {
                loginHandler.onResultFail(resultDesc, gameAccount);
            }
        }
    };
    private Context appContext;
    /**
     * Remembers whether the floating button was visible at onPause so onStart only brings it back
     * if it was showing.
     */
    boolean isShowPanda = false;

    /**
     * Older constructor: unlike the two-argument one it sets no mActivity, agrees no privacy, does
     * not init ChannelTools, sets no switch handler and skips myInit, so channel login needs
     * onCreate to supply mActivity.
     */
    @Deprecated
    public PandaSDK(Activity activity) {
        Constants.activity = activity;
        Log.i(TAG, "PandaSDK 初始化1");
        // Starts the asynchronous version-data load that later fetches channel config and builds
        // the floating button.
        initSdkData(activity);
        mMyAppNo = Tools.getAppNo(activity);
        SpUtil.write(activity, "app_id", mMyAppNo);
        if (fusionHttp == null) {
            fusionHttp = new FusionHttpUtil(activity);
        }
        appContext = activity.getApplicationContext();
    }

    /**
     * Main constructor: stores the activity globally, loads version data, creates the backend
     * client, records privacy consent with VivoUnionSDK, initialises ChannelTools and reads the
     * invite flag, in that order.
     */
    public PandaSDK(Activity activity, SwitchAccountHandler handler) {
        new MyFileUtils();
        Log.i(TAG, "PandaSDK 初始化2");
        // Constants.activity is the global activity that thirdPayByBox later passes to
        // PayTypeDialog.
        Constants.activity = activity;
        this.mActivity = activity;
        initSdkData(activity);
        mMyAppNo = Tools.getAppNo(activity);
        SpUtil.write(activity, "app_id", mMyAppNo);
        if (fusionHttp == null) {
            fusionHttp = new FusionHttpUtil(activity);
        }
        appContext = activity.getApplicationContext();
        // Privacy consent is given to VivoUnionSDK here, before any CallLogin can call
        // VivoUnionSDK.login.
        VivoUnionSDK.onPrivacyAgreed(mActivity);
        mSwitchAccountHandler = handler;
        // ChannelTools must be initialised before getChannelNo/getAppNo/getGroupNo are used by
        // initData, login and payment.
        ChannelTools.getInstance().init(appContext);
        myInit(activity);
    }

    /**
     * 加载版本资源数据后，初始化渠道配置和浮标
     */
    private void initSdkData(Activity activity) {
        // The callback ignores isSuccess, so channel config is fetched and the floating button
        // built whether or not version data loaded.
        VersionDataTools.initData(new OnDataListener() {
            @Override
            public void onResult(boolean isSuccess, String desc) {
                HandlerUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        initData();
                        // Uses the activity given to the constructor, which becomes the context of
                        // PandaPopView.
                        initFloatView(activity);
                    }
                });
            }
        });
    }

    public String getSDKVersion() {
        return "2.1.1";
    }

    /**
     * Message codes handled by pandaHandler.handleMessage.
     */
    private final int HANDLER_FINISH_GET_USER = 0;
    private final int HANDLER_LOGOUT = 1;
    private final int HANDLER_OAUTH_FAIL = 2;

    /**
     * Refreshes mActivity and appContext from the current activity and gives it to CommonTools
     * before forwarding creation to ITools.
     */
    @Override
    public void onCreate(Activity activity) {
        mActivity = activity;
        appContext = activity.getApplicationContext();
        CommonTools.getInstance().setActivity(mActivity);
        Log.i(TAG, "PandaSDK onCreate");
        ITools.getInstance().onCreate(activity);
    }

    /**
     * Pre-fetches the channel login config into CommonTools.LoginConfigInfo; only success is
     * handled, so on failure the value stays as it was and platform login() fetches it with
     * retries.
     */
    private void initData() {
        //获取渠道登录配置
        IRequestService.getInstance().channelConfig(ChannelTools.getInstance().getChannelNo(), new OnResponseListener<String>() {
            @Override
            public void onSuccess(int code, String msg, String response) {
                CommonTools.LoginConfigInfo = response;
            }
        });
    }

    /**
     * Forwards destroy to ITools and uploads event type 1 with the platform user id and game
     * account; the result is ignored.
     */
    @Override
    public void onDestroy(Activity activity) {
        Log.i(TAG, "PandaSDK onDestroy");
        ITools.getInstance().onDestroy(activity);
        fusionHttp.uploadEvent(mUploadUserId, mMyAppNo, UserInfoData.mUploadAccountUserId, 1, new MyHttpResponseHandler() {
            @Override
            public void onSuccess(String response) {
            }

            @Override
            public void onFailure(VolleyError error, String errMsg) {
            }
        });
    }

    @Override
    public void onPause(Activity activity) {
        Log.i(TAG, "PandaSDK onPause");
        ITools.getInstance().onPause(activity);
        if (mPandaPopView != null) {
            isShowPanda = mPandaPopView.isShowPanda();
            mPandaPopView.hideButton();
        }
    }

    @Override
    public void onResume(Activity activity) {
        Log.i(TAG, "PandaSDK onResume");
    }

    @Override
    public void onStart(Activity activity) {
        Log.i(TAG, "PandaSDK onStart");
        ITools.getInstance().onResume(activity);
        if (mPandaPopView != null && isShowPanda) {
            mPandaPopView.showButton();
        }
        ITools.getInstance().onStart(activity);
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        Log.i(TAG, "PandaSDK onNewIntent");
        ITools.getInstance().onNewIntent(activity, intent);
    }

    @Override
    public void onStop(Activity activity) {
        Log.i(TAG, "PandaSDK onStop");
        ITools.getInstance().onStop(activity);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode,
                                 int resultCode, Intent data) {
        Log.i(TAG, "PandaSDK onActivityResult");
        ITools.getInstance().onActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void onRestart(Activity activity) {
        Log.i(TAG, "PandaSDK onRestart");
        ITools.getInstance().onRestart(activity);
    }

    @Override
    public void onBackPressed(Activity activity) {
        Log.i(TAG, "PandaSDK onBackPressed");
        ITools.getInstance().onBackPressed(activity);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Log.i(TAG, "PandaSDK onConfigurationChanged");
        ITools.getInstance().onConfigurationChanged(newConfig);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    /**
     * Refuses to log in until VersionDataTools reports its cache loaded; the toast is shown and
     * gameHandler gets no callback.
     */
    @Override
    public void CallLogin(final Activity activity,
                          final LoginHandler gameHandler) {
        Log.i(TAG, "PandaSDK CallLogin");
        if (!VersionDataTools.isCacheRequestSuccess) {
            ToastUtil.show("资源正在加载中,请稍后重试");
            return;
        }
        if (isPandaSDK) {
            login(activity, gameHandler);
        } else {
            loginHandler = gameHandler;
            // Registration and login use mActivity, not the activity argument, so onCreate or the
            // two-argument constructor must have set it.
            VivoUnionSDK.registerAccountCallback(mActivity, mVivoAccountCallback);
            VivoUnionSDK.login(mActivity);
        }
    }

    @Override
    public void CallExitGame(final Activity activity, final ExitHandler exitHandler) {
        if (isPandaSDK) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle("提示");
            builder.setMessage("是否退出游戏？");
            builder.setPositiveButton("退出", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface arg0, int arg1) {
                    if (exitHandler != null) {
                        exitHandler.success();
                    }
                    arg0.dismiss();
                }
            });
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface arg0, int arg1) {
                    if (exitHandler != null) {
                        exitHandler.fail();
                    }
                    arg0.dismiss();
                }
            });
            builder.show();
        } else {
            VivoUnionSDK.exit(mActivity, new VivoExitCallback() {
                @Override
                public void onExitCancel() {
                    if (exitHandler != null) {
                        exitHandler.fail();
                    }
                }

                @Override
                public void onExitConfirm() {
                    if (exitHandler != null) {
                        exitHandler.success();
                    }
                    UserInfoData.clearUserInfo();
                }
            });
        }
    }

    @Override
    public void CallLogout(Activity activity, LoginHandler loginHandler) {
        logout(activity);
    }

    @Override
    public void CallLogout(Activity activity) {
        Log.i(TAG, "PandaSDK CallLogout");
        if (isPandaSDK) {
            logout(activity);
        } else {
            if (mSwitchAccountHandler != null) {
                mSwitchAccountHandler.logout();
            }
        }
    }

    @Override
    public void CallPayItem(Activity activity, String app_trade_no, String goods_name, String goods_info, int count, float sale_price, SubscribeHandler handler) {
        Log.i(TAG, "PandaSDK CallPayItem");
        if (!isPandaSDK) {
            startChannelPay(activity, app_trade_no, goods_name, goods_info, count, sale_price, handler);
        }
    }

    @Override
    public void CallShowCenter(Activity activity) {
        Log.i(TAG, "PandaSDK CallShowCenter");
        if (isPandaSDK) {
            this.showInfo(activity);
        }
    }

    @Override
    public void SubmitGameRoleData(String zoneId, String zoneName, String roleId, String roleName, String roleLevel,
                                   long roleCTime, long roleLevelMTime, int eventType, SubmitGameRoleDataHandler handler) {
        Log.e("tommy", "222222");
        if (isPandaSDK) {
            Log.e("tommy", "33333333");
            this.zoneId = zoneId;
            // Game account saved by mCustomLoginHandler under "game_account".
            String game_account = SpUtil.read(appContext, "game_account");
            mySubmitGameRoleData(game_account, mUserId, zoneId, zoneName, roleId, roleName,
                    roleLevel, roleCTime, roleLevelMTime, eventType, handler);
        } else {
            mySubmitGameRoleData(UserInfoData.fusionUserId, UserInfoData.userId, zoneId, zoneName, roleId,
                    roleName, roleLevel, roleCTime, roleLevelMTime, eventType, handler);
            // VivoRoleInfo takes its arguments in the order roleId, roleLevel, roleName, zoneId,
            // zoneName.
            vivoRoleInfo = new VivoRoleInfo(roleId, roleLevel, roleName, zoneId, zoneName);
            VivoUnionSDK.reportRoleInfo(vivoRoleInfo);
            Log.e("tommy", "reportRoleInfo roleId: " + roleId + " ,roleLevel: " + roleLevel + " ,roleName: " + roleName + " ,zoneId: " + zoneId + " ,zoneName: " + zoneName);
        }
    }

    /**
     * Sets Constants.IS_INVITED from the stored "is_invited" string: "true" in any letter case
     * gives true, and empty, missing or any other value gives false.
     */
    private void myInit(Activity activity) {
        String saveInvited = SpUtil.read(appContext, "is_invited");
        if (!TextUtils.isEmpty(saveInvited) && saveInvited.equalsIgnoreCase("true")) {
            Constants.IS_INVITED = true;
        } else {
            Constants.IS_INVITED = false;
        }
    }

    /**
     * Platform login: keeps the game handler, builds the adult-check wrapper, then uses the cached
     * login config or fetches it first.
     */
    private void login(final Activity activity, final LoginHandler loginHandler) {
        mActivity = activity;
        this.loginHandler = loginHandler;
        mLoginHandler = new LoginHandler() {

            @Override
            public void onResultSuccess(final String resultDesc,
                                        final String userid) {
                // "user_id" is the key logout checks to see if anyone is logged in.
                SpUtil.write(mActivity, "user_id", userid);
                mUserId = userid;
                mUploadUserId = mUserId;

                fusionHttp.checkAdult(mUserId, new MyHttpResponseHandler() {
                    @Override
                    public void onSuccess(final String response) {
                        // The response is handled on the main looper, so the Toasts and
                        // loginHandler calls below run there.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {

                            @Override
                            public void run() {
                                try {
                                    JSONObject jo = new JSONObject(response);
                                    // When resultCode is "100" but "data" is missing,
                                    // optJSONObject gives null, the call throws, and the catch
                                    // reports "登录失败".
                                    if (jo.optString("resultCode")
                                            .equalsIgnoreCase("100")) {
                                        final boolean isAdult = jo.optJSONObject("data")
                                                .optBoolean("is_adult");
                                        if (!isAdult) {
                                            Toast.makeText(
                                                    mActivity,
                                                    "根据国家规定，未成年玩家仅可在周五、周六、周日和法定节假日每20时至21时进行游戏",
                                                    Toast.LENGTH_SHORT).show();
                                            loginHandler.onResultFail("根据国家规定，未成年玩家仅可在周五、周六、周日和法定节假日每20时至21时进行游戏", "");
                                        } else {
                                            // An adult user only gets a result when loginType is
                                            // 1; with any other login type no callback is made
                                            // here.
                                            if (loginType == 1) {
                                                getChildAccount(resultDesc, userid, loginHandler);
                                            }
                                        }
                                    } else {
                                        // This local resultDesc hides the outer parameter, so the
                                        // backend's message is what the game receives.
                                        String resultDesc = jo.optString("resultDesc");
                                        Toast.makeText(mActivity, resultDesc, Toast.LENGTH_SHORT).show();
                                        loginHandler.onResultFail(resultDesc, "");
                                    }
                                } catch (Exception e) {
                                    loginHandler.onResultFail("登录失败", "");
                                }
                            }
                        });
                    }

                    @Override
                    public void onFailure(VolleyError error, final String errMsg) {
                        new Handler(Looper.getMainLooper())
                                .post(new Runnable() {
                                    @Override
                                    public void run() {
                                        loginHandler.onResultFail("登录失败", "");
                                    }
                                });
                    }
                });
            }

            @Override
            public void onResultFail(String resultDesc, String userid) {
                loginHandler.onResultFail(resultDesc, userid);
            }
        };
        LogUtil.i("TestLoginConfigInfo:" + CommonTools.LoginConfigInfo);
        // Empty config means initData's pre-fetch has not succeeded, so it is fetched now with
        // retries.
        if (TextUtils.isEmpty(CommonTools.LoginConfigInfo)) {
            initLoginConfigInfo(activity);
        } else {
            loginDialog(activity, CommonTools.LoginConfigInfo);
        }
    }

    /**
     * Fetches channel config with a loading indicator, retrying on failure. Failures 1 to 10 retry
     * at once, with a "网络异常" toast on the 10th; failures 11 to 100 retry after 1000 ms; the 101st
     * and later fall back to loginDialog with an empty config.
     */
    private void initLoginConfigInfo(Activity activity) {
        IApiService.getInstance().showLoading();
        IRequestService.getInstance().channelConfig(ChannelTools.getInstance().getChannelNo(), new OnResponseListener<String>() {
            @Override
            public void onSuccess(int code, String msg, String response) {
                IApiService.getInstance().hideLoading();
                LogUtil.i("TestLoginConfigInfo3:" + response);
                // Caches the config so later logins go straight to loginDialog.
                CommonTools.LoginConfigInfo = response;
                loginDialog(activity, response);
            }

            @Override
            public void onFailure(int code, String msg, String response) {
                super.onFailure(code, msg, response);
                IApiService.getInstance().hideLoading();
                initLoginConfigInfoCount++;
                if (initLoginConfigInfoCount == 10) {
                    ToastUtil.show("网络异常");
                }
                if (initLoginConfigInfoCount > 100) {
                    LogUtil.i("TestLoginConfigInfo4:" + initLoginConfigInfoCount);
                    loginDialog(activity, "");
                } else if (initLoginConfigInfoCount > 10) {
                    HandlerUtils.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            initLoginConfigInfo(activity);
                        }
                    }, 1000);
                } else {
                    initLoginConfigInfo(activity);
                }
            }
        });
    }

    /**
     * Looks up the user's game accounts in the channel's group and reports the first one's
     * game_account; a null or empty list gives no callback.
     */
    private void getChildAccount(final String resultDesc, final String userId, final LoginHandler loginHandler) {
        IRequestService.getInstance().getGameAccount(userId, ChannelTools.getInstance().getGroupNo(), new OnResponseListener<List<AccountBean>>() {
            @Override
            public void onSuccess(int code, String msg, List<AccountBean> response) {
                if (response != null) {
                    if (response.size() > 0) {
                        if (loginHandler != null) {
                            // UserInfoData.userId is set only when a handler will be told of
                            // success.
                            UserInfoData.userId = userId;
                            loginHandler.onResultSuccess(resultDesc, response.get(0).getGame_account());
                        }
                    }
                }
            }
        });
    }

    /**
     * Applies login config on the HandlerUtils thread: resets loginType to 0, then reads
     * param_list.login_type and pop_hide_time (default 10 seconds-unit as PandaPopView uses it).
     * With no param_list both keep their reset or old values.
     */
    private void loginDialog(final Activity activity, final String result) {
        HandlerUtils.post(new Runnable() {
            @Override
            public void run() {
                loginType = 0;
                JSONObject loginConfig = JsonUtils.getJSONObject(result);
                if (loginConfig != null) {
                    JSONObject paramList = loginConfig.optJSONObject("param_list");
                    if (paramList != null) {
                        // For example a param_list of {"login_type":1} sets loginType to 1, which
                        // lets the adult-check path call getChildAccount.
                        loginType = paramList.optInt("login_type", 0);
                        PandaPopView.HidePopTime = paramList.optInt("pop_hide_time", 10);
                        LogUtil.i("TestPrint666:" + loginType + "---" + PandaPopView.HidePopTime);
                    }
                }
                switch (loginType) {
                    case 1:
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * 登录处理
     */
    private void loginDeal(String userId) {
        // Brings the app's task to the front before handling the result, then rejects an empty
        // user id with a toast.
        CommonTools.setTopApp(mActivity);
        if (TextUtils.isEmpty(userId)) {
            ToastUtil.show("登录失败");
        } else {
            loginSuccessDeal(userId);
        }
    }

    /**
     * 登录成功处理
     */
    private void loginSuccessDeal(String userId) {
        // Saves the user id in SpUtil and the shared statics, then runs the adult check, which
        // leads to getUserInfo.
        SpUtil.put("user_id", userId);
        UserInfoData.userId = userId;
        UserInfoData.mUploadUserId = userId;
        isAdult();
    }

    /**
     * 是否成年接口
     */
    private void isAdult() {
        // Only an explicit is_adult of false stops the chain, with a toast and hidden loading; a
        // non-100 code, missing data, a parse error or a request failure all go on to getUserInfo.
        IRequestService.getInstance().isAdult(new OnResponseListener<String>() {
            @Override
            public void onSuccess(int code, String msg, String result) {
                LogUtil.i("TestResponse:" + code + "--" + msg + "--" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Here resultCode is compared as the number 100, unlike the string "100" used
                    // elsewhere.
                    if (jsonObject.optInt("resultCode") == 100) {
                        JSONObject data = jsonObject.optJSONObject("data");
                        if (data != null) {
                            boolean isAdult = data.optBoolean("is_adult");
                            if (!isAdult) {
                                ToastUtil.show("根据国家规定，未成年玩家仅可在周五、周六、周日和法定节假日每20时至21时进行游戏");
                                IApiService.getInstance().hideLoading();
                            } else {
                                getUserInfo();
                            }
                        } else {
                            getUserInfo();
                        }
                    } else {
                        getUserInfo();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    getUserInfo();
                }
            }

            @Override
            public void onFailure(int code, String msg, String response) {
                getUserInfo();
            }
        });
    }

    /**
     * 获取用户信息
     */
    private void getUserInfo() {
        // On success stores and copies the profile and records its user id; on failure turns
        // auto-login off, hides loading and restarts platform login with the same handler.
        IRequestService.getInstance().getUserInfo(new OnResponseListener<UserInfoBean>() {
            @Override
            public void onSuccess(int code, String msg, UserInfoBean result) {
                UserInfoData.setUserInfoBean(result);
                setData(result);
                // The success path reads result without a null check, so the listener is expected
                // to deliver a profile.
                mUserId = result.getUser_id();
            }

            @Override
            public void onFailure(int code, String msg, UserInfoBean response) {
                SpUtil.put("IS_AUTO_LOGIN", false);
                IApiService.getInstance().hideLoading();
                // Restarts login, which runs loginDialog again with cached or refetched config.
                login(mActivity, loginHandler);
            }
        });
    }

    /**
     * 设置用户信息
     */
    private void setData(UserInfoBean data) {
        // Rebuilds mUserCenterBean from the fetched profile and writes coins, third-pay flag,
        // channel and customer-service text to SpUtil; the floating button's click later reloads
        // coins from those keys.
        mUserCenterBean = new UserInfoBean();
        SpUtil.write(appContext, "user_coin",
                String.valueOf(data.getCoin_count()));// 平台币
        mUserCenterBean.setCoin_count(data.getCoin_count());
        SpUtil.write(appContext, "user_app_coin",
                String.valueOf(data.getApp_coin_count()));// 游戏币
        mUserCenterBean.setApp_coin_count(data.getApp_coin_count());
        mUserCenterBean.setId_card_no(data.getId_card_no());
        mUserCenterBean.setLogin_type(data.getLogin_type());
        mUserCenterBean.setUser_id(data.getUser_id());
        mUserCenterBean.setNick_name(data.getNick_name());// 昵称
        mUserCenterBean.setMobile(data.getMobile());
        mUserCenterBean.setVer_status(data.getVer_status());
        mUserCenterBean.setReal_name(data.getReal_name());
        mUserCenterBean.setChannel_no(data.getChannel_no());

        boolean is_third_pay = data.isIs_third_pay();
        // Stored as the strings "true" or "false".
        SpUtil.write(appContext, "is_third_pay",
                is_third_pay ? "true" : "false");

        SpUtil.write(appContext, "channel_no",
                mUserCenterBean.getChannel_no());

        String customer_service = "";
        List<String> customerService = data.getCustomer_service();

        // Joins entries with newlines and none after the last: ["a","b"] gives "a\nb"; a null or
        // empty list stores a fixed default instead.
        if (customerService != null && customerService.size() > 0) {
            for (int i = 0; i < customerService.size(); i++) {
                customer_service = customer_service + customerService.get(i);
                if (i < customerService.size() - 1) {
                    customer_service = customer_service + "\n";
                }
            }
        } else {
            customer_service = "qq:123456789";
        }
        SpUtil.write(appContext, "customer_service", customer_service);
    }

    /**
     * 登出
     */
    private void logout(Activity activity) {
        // The upload account is cleared before the check, so it is reset even when no one is
        // logged in.
        UserInfoData.mUploadAccountUserId = "";
        String userid = SpUtil.get("user_id");
        // No stored user id means nothing to log out of, so the switch handler is not called.
        if (userid == null || userid.length() <= 0) {
            return;
        }
        // Callbacks run only when SpUtil reports the key was removed.
        boolean isFinish = SpUtil.remove("user_id");
        if (isFinish) {
            if (mSwitchAccountHandler != null) {
                mSwitchAccountHandler.logout();
            }
            if (mPandaPopView != null) {
                mPandaPopView.hideButton();
            }
        }
    }

    /**
     * 跳到个人中心
     */
    private void showInfo(Activity activity) {
        // Shows the floating button only once a profile has been loaded; otherwise asks the user
        // to log in.
        if (mUserCenterBean != null) {
            mPandaPopView.showButton();
        } else {
            Toast.makeText(activity, "请先登录", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds the floating button once, with the logo from version data. Its click hides the button
     * and copies the coin counts stored by setData back into mUserCenterBean.
     */
    private void initFloatView(Context mContext) {
        if (mPandaPopView == null) {
            LogUtil.i("TestPrint666:" + VersionDataTools.getIcLogo());
            mPandaPopView = new PandaPopView(mContext, VersionDataTools.getIcLogo(), false);
            mPandaPopView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    mPandaPopView.hideButton();
                    try {
                        String saveCoins = SpUtil.read(mContext, "user_coin");
                        Log.e("tommy_aa", "222 saveCoins=" + saveCoins);
                        if (!TextUtils.isEmpty(saveCoins)) {

                            // A stored "120" gives 120; a non-numeric value throws, and the catch
                            // below then also skips the app-coin update.
                            int count = Integer.parseInt(saveCoins);
                            if (mUserCenterBean != null) {
                                mUserCenterBean.setCoin_count(count);
                            }
                        }

                        String saveAppCoins = SpUtil.read(mContext,
                                "user_app_coin");
                        if (!TextUtils.isEmpty(saveAppCoins)) {
                            int count = Integer.parseInt(saveAppCoins);
                            if (mUserCenterBean != null) {
                                mUserCenterBean.setApp_coin_count(count);
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * 上报角色数据
     *
     * @param zoneId
     * @param zoneName
     * @param roleId
     * @param roleName
     * @param roleLevel
     * @param roleCTime
     * @param roleLevelMTime
     */
    public void mySubmitGameRoleData(String gameAccount, String userId, String zoneId, String zoneName, String roleId,
                                     String roleName, String roleLevel, long roleCTime, long roleLevelMTime, int eventType, final SubmitGameRoleDataHandler handler) {
        if (isPandaSDK) {
            if (fusionHttp != null) {
                // Platform order: app number, game account, user id.
                fusionHttp.updateRoleInfoSdk(mMyAppNo, gameAccount, userId, zoneId,
                        zoneName, roleId, roleName, roleLevel, roleCTime,
                        roleLevelMTime, eventType, new MyHttpResponseHandler() {
                            @Override
                            public void onSuccess(final String response) {
                                Log.e("tommy", "onSuccess response=" + response);
                                if (handler != null) {
                                    handler.onResultSuccess();
                                }
                            }

                            @Override
                            public void onFailure(VolleyError error, final String errMsg) {
                                Log.e("tommy", "onFailure errMsg=" + errMsg);
                                if (handler != null) {
                                    handler.onResultFail();
                                }
                            }
                        });
            }
        } else {
            // Only both empty stops the upload; a role with just an id or just a name is still
            // sent.
            if ((TextUtils.isEmpty(roleId)) && (TextUtils.isEmpty(roleName))) {
                return;
            }
            if (TextUtils.equals("null", roleId) && TextUtils.equals("null", roleName)) {
                return;
            }
            // Channel order puts userId before gameAccount, the reverse of the platform branch, so
            // from SubmitGameRoleData the second argument is the vivo openid and the third the
            // fusion user id.
            fusionHttp.updateRoleInfoSdk(mMyAppNo, userId, gameAccount, zoneId,
                    zoneName, roleId, roleName, roleLevel, roleCTime,
                    roleLevelMTime, eventType, new MyHttpResponseHandler() {
                        @Override
                        public void onSuccess(final String response) {
                            Log.e("tommy", "onSuccess response=" + response);
                            if (handler != null) {
                                handler.onResultSuccess();
                            }
                        }

                        @Override
                        public void onFailure(VolleyError error, final String errMsg) {
                            Log.e("tommy", "onFailure errMsg=" + errMsg);
                            if (handler != null) {
                                handler.onResultFail();
                            }
                        }
                    });
        }
    }

    /**
     * 让app事务置前
     *
     * @param context
     */
    @SuppressLint("MissingPermission")
    public static void setTopApp(Context context) {
        if (isRunningForeground(context)) {
            return;
        }
        //获取ActivityManager
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        //获得当前运行的task(任务)
        List<ActivityManager.RunningTaskInfo> taskInfoList = activityManager.getRunningTasks(100);
        for (ActivityManager.RunningTaskInfo taskInfo : taskInfoList) {
            //找到本应用的 task，并将它切换到前台
            if (taskInfo.topActivity.getPackageName().equals(context.getPackageName())) {
                activityManager.moveTaskToFront(taskInfo.id, ActivityManager.MOVE_TASK_WITH_HOME);
                break;
            }
        }
    }

    /**
     * True when a running process has this app's process name and foreground importance; the list
     * from getRunningAppProcesses is scanned in order.
     */
    public static boolean isRunningForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcessInfoList = am.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo appProcessInfo : appProcessInfoList) {
            if (appProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND && appProcessInfo.processName.equals(context.getApplicationInfo().processName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Channel payment: requires a fusion user id from login, asks the backend for the package's
     * limit status, then on the main looper creates the pre-order, reports "禁止充值" or shows a
     * toast.
     */
    private void startChannelPay(final Activity activity, final String app_trade_no, final String goods_name, final String goods_info, final int count, final float sale_price, final SubscribeHandler handler) {
        // Without a fusion user id the handler gets ERR "请先登录" and no request is made.
        if (TextUtils.isEmpty(UserInfoData.fusionUserId)) {
            if (handler != null) {
                handler.onResult(OrderStatusCode.ERR, "请先登录", "");
            }
            return;
        }
        fusionHttp.checkPackage(Tools.getPackageName(activity.getApplicationContext()), Tools.getAppNo(activity), new MyHttpResponseHandler() {
            @Override
            public void onSuccess(final String response) {
                Log.e("tommy_aa", "checkPackage onSuccess=" + response);
                new Handler(Looper.getMainLooper()).post(new Runnable() {

                    @Override
                    public void run() {
                        // getLimitStatus returns 0 for a bad or non-100 response, so such a
                        // response still leads to order creation.
                        int status = getLimitStatus(response);
                        boolean isThirdPay = getThirdPay(response);
                        if (status == 0) {
                            // In the test amount mode with third pay, the dialog's entered amount
                            // replaces sale_price and count is forced to 1.
                            if (Tools.isMoney1Fen() && isThirdPay) {
                                showConfirmDialog(new IListener.OnOperatorListener() {
                                    @Override
                                    public void onItemClick(String desc1, String desc2) {
                                        createPreOrder(isThirdPay, activity, app_trade_no, goods_name, goods_info, 1, Float.parseFloat(desc2),
                                                handler);
                                    }
                                });
                            } else {
                                createPreOrder(isThirdPay, activity, app_trade_no, goods_name, goods_info, count, sale_price, handler);
                            }
                        } else
                            //禁止充值
                            if (status == 1) {
                                if (handler != null) {
                                    handler.onResult(OrderStatusCode.ERR, "禁止充值", app_trade_no);
                                }
                            } else
                                //支付异常
                                if (status == 2) {
                                    ToastUtil.show("支付异常");
                                }
                    }
                });
            }

            @Override
            public void onFailure(VolleyError error, String errMsg) {
                Log.e("tommy_aa", "checkPackage onFailure=" + errMsg);
                if (handler != null) {
                    // A network failure of the check reports FAIL with the game's order number.
                    handler.onResult(OrderStatusCode.FAIL, "支付失败：网络错误", app_trade_no);
                }
            }
        });
    }

    /**
     * Pays through VivoUnionSDK; in the test amount mode the dialog's amount replaces sale_price
     * but count is kept.
     */
    private void pay(final Activity activity, final String app_trade_no, final String goods_name, final String goods_info, final int count, final float sale_price, final SubscribeHandler handler) {
        if (Tools.isMoney1Fen()) {
            showConfirmDialog(new IListener.OnOperatorListener() {
                @Override
                public void onItemClick(String desc1, String desc2) {
                    // desc2 is the amount text; a non-numeric entry makes Float.parseFloat throw
                    // inside the click.
                    thirdSdkPay(activity, app_trade_no, goods_name, goods_info, count, Float.parseFloat(desc2), handler);
                }
            });
        } else {
            thirdSdkPay(activity, app_trade_no, goods_name, goods_info, count, sale_price, handler);
        }
    }

    /**
     * Shows the pay-type dialog on Constants.activity and opens an external app by deep link for
     * the chosen type; only a launch failure is reported to handler, which is used without a null
     * check.
     */
    private void thirdPayByBox(final JSONObject object, final SubscribeHandler handler, final String app_trade_no) {
        PayTypeDialog payTypeDialog = new PayTypeDialog(Constants.activity);
        payTypeDialog.setIPayTypeListener(new IListener.OnPayTypeListener() {
            @Override
            public void onPayClicked(int payType) {
                if (payType == 0) {
                    String AliPayType = "alipays://platformapi/startapp?saId=10000007&qrcode=";
                    final String qrcodeUrl = getPreOrderPayInfo(object);
                    // Payment type 0 appends the pre-order's pay_info to a fixed prefix to form
                    // the link.
                    final String jumpUrl = AliPayType + qrcodeUrl;
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri contentUrl = Uri.parse(jumpUrl);
                    intent.setData(contentUrl);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (!Tools.startOuterIntent(mActivity, intent)) {
                        handler.onResult(OrderStatusCode.FAIL, "未安装支付宝，请选择其他方式支付", null);
                    }
                } else if (payType == 1) {
                    String packageName = Tools.getPackageName(mActivity);
                    String deep_link = "scheme://" + VersionDataTools.getSchemePayType() + "?jump_type=payment&out_trade_no=%s&amount=%s&package_name=%s";
                    // Fills the three %s in order: order number, the pre-order's total_amount and
                    // this app's package name, e.g. "A1", "6.00", "x.y" gives
                    // ...out_trade_no=A1&amount=6.00&package_name=x.y.
                    Uri uri = Uri.parse(String.format(deep_link, app_trade_no, getPreOrderTotalAmount(object), packageName));
                    Log.e("tommy_aa", "uri=" + uri.toString());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (!Tools.startOuterIntent(mActivity, intent)) {
                        handler.onResult(OrderStatusCode.FAIL, "平台未安装，请选择其他方式支付", null);
                    }
                }
            }
        });
        payTypeDialog.show();
    }

    /**
     * Gets a server signature for the order and then calls VivoUnionSDK.payV2 with the same
     * fields; only the signing request's success is handled, so a signing failure gives the
     * handler no result.
     */
    private void thirdSdkPay(Activity activity, final String app_trade_no, final String goods_name, final String goods_info, int count, float sale_price, final SubscribeHandler handler) {
        // Amount in fen, cast to int (dropping any fraction): count 2 at 6.0 gives 2 * 6.0 * 100 =
        // 1200.
        int money = (int) (count * sale_price * 100);
        final String paySuccessUrl = "http://cms.paysdk.example/fusionRoute/sync_order/" + ChannelTools.getInstance().getAppNo();
        HashMap<String, String> params = new HashMap<>();
        params.put("appId", "YOUR_VIVO_APP_ID");
        params.put("cpOrderNumber", app_trade_no);
        params.put("orderAmount", String.valueOf(money));
        params.put("productName", goods_name);
        params.put("productDesc", goods_info);
        params.put("notifyUrl", paySuccessUrl);
        IRequestService.getInstance().vivoGetSign(params, new OnResponseListener<String>() {
            @Override
            public void onSuccess(int code, String msg, String response) {
                String signature = JsonUtils.optString(response, "signature");
                // The builder reuses the app id, order number, notify URL, amount, name and
                // description that were sent for signing, so the signed and paid fields agree.
                VivoPayInfo.Builder builder = new VivoPayInfo.Builder()
                        .setAppId("YOUR_VIVO_APP_ID").setCpOrderNo(app_trade_no)
                        .setNotifyUrl(paySuccessUrl)
                        .setOrderAmount(String.valueOf(money)).setProductName(goods_name)
                        .setProductDesc(goods_info).setVivoSignature(signature).setExtUid(UserInfoData.userId);
                VivoPayInfo vivoPayInfo = builder.build();
                VivoUnionSDK.payV2(mActivity, vivoPayInfo, new VivoPayCallback() {
                    @Override
                    public void onVivoPayResult(int i, OrderResultInfo orderResultInfo) {
                        if (handler != null) {
                            Log.i(TAG, "onVivoPayResult: " + orderResultInfo.getTransNo());
                            Log.i(TAG, "CpOrderNumber: " + app_trade_no + " i = " + i);
                            if (i == 0) {
                                handler.onResult(OrderStatusCode.SUCCESS, "支付成功", app_trade_no);
                                Log.i(TAG, "sendCompleteOrderNotification: " + orderResultInfo.getTransNo());
                            } else {
                                handler.onResult(OrderStatusCode.FAIL, "支付失败", app_trade_no);
                            }
                        }
                    }
                });
            }
        });

    }

    /**
     * 上报订单完成的交易流水
     */
    private void reportOrderComplete(String transNo) {
        if (TextUtils.isEmpty(transNo)) {
            return;
        }
        List<String> list = new ArrayList<>();
        list.add(transNo);
        VivoUnionHelper.reportOrderComplete(list, false);
    }

    /**
     * 验证完成后，发送道具
     */
    public void completeOrder(OrderResultInfo orderResultInfo) {
        if (isPaySuccess()) {
            sendProduct();
            if (isReceiveProduct()) {
                reportOrderComplete(orderResultInfo.getTransNo());
            }
        }
    }

    /**
     * 发送产品，本地处理
     */
    private void sendProduct() {
    }

    /**
     * 是否收到产品
     *
     * @return true收到，false未收到
     */
    private boolean isReceiveProduct() {
        return true;
    }


    /**
     * 是否收到验签回调
     *
     * @return true收到，false未收到
     */
    private boolean isPaySuccess() {
        return true;
    }

    /**
     * 弹出金额和订单回调地址输入框
     */
    private void showConfirmDialog(final IListener.OnOperatorListener onOperatorListener) {
        final Dialog dialog = new Dialog(mActivity);
        dialog.setTitle("输入金额");
        LinearLayout rootView = new LinearLayout(mActivity);
        rootView.setOrientation(LinearLayout.VERTICAL);
        rootView.setBackground(ShapeTools.gradientDrawable(ResTools.ColorFFFFFF));
        final EditText et = new EditText(mActivity);
        et.setText("0.01");
        // Puts the cursor after the default text so typing continues it.
        et.setSelection(et.getText().length());
        et.setHint("请输入金额");
        et.setHintTextColor(ResTools.Color999999);
        et.setTextColor(ResTools.Color666666);
        et.setTextSize(15);
        rootView.addView(et, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        LayoutTools.addLine(rootView, 0);

        final EditText et2 = new EditText(mActivity);
        et2.setHint("请输入订单回调地址");
        et2.setText(Constants.syncOrder());
        et2.setHintTextColor(ResTools.Color999999);
        et2.setTextColor(ResTools.Color666666);
        et2.setTextSize(15);
        rootView.addView(et2, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        LayoutTools.addLine(rootView, 0);
        TextView tv = new TextView(mActivity);
        tv.setBackground(ShapeTools.gd1088edAnd31adedAnd5());
        LayoutTools.padding(tv, ResTools.dp10);
        tv.setGravity(Gravity.CENTER);
        tv.setText("确定");
        tv.setTextColor(ResTools.ColorFFFFFF);
        tv.setTextSize(15);
        rootView.addView(tv);

        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onOperatorListener != null) {
                    String s = et.getText().toString();
                    // An emptied amount field falls back to "0.01".
                    if (TextUtils.isEmpty(s)) {
                        s = "0.01";
                    }
                    String s1 = et2.getText().toString();
                    onOperatorListener.onItemClick(s1, s);
                    // The dialog closes only when a listener is set.
                    dialog.dismiss();
                }
            }
        });
        dialog.setContentView(rootView, new ViewGroup.LayoutParams(ResTools.dp200, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.show();
    }

    /**
     * Returns data.limit_status when resultCode is "100"; a different code, a missing field or bad
     * JSON gives 0.
     */
    private int getLimitStatus(String response) {
        try {
            JSONObject jo = new JSONObject(response);
            if (jo.getString("resultCode").equalsIgnoreCase("100")) {
                JSONObject dataObj = jo.getJSONObject("data");
                if (dataObj != null) {
                    return dataObj.getInt("limit_status");
                }
            }
        } catch (Exception e) {
        }
        return 0;
    }

    /**
     * Reads data.is_third_pay without checking resultCode; a missing object, field or bad JSON
     * gives false.
     */
    private boolean getThirdPay(String response) {
        try {
            JSONObject jo = new JSONObject(response);
            JSONObject dataObj = jo.getJSONObject("data");
            return dataObj.getBoolean("is_third_pay");
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Bad JSON gives an empty object, which isCreatePreSuccess then reports as false.
     */
    private JSONObject getCreatePreOrderJson(String response) {
        try {
            return new JSONObject(response);
        } catch (Exception e) {
        }
        return new JSONObject();
    }

    /**
     * True only for a resultCode of "100" in any letter case; a missing code counts as false.
     */
    private boolean isCreatePreSuccess(JSONObject response) {
        try {
            if (response.getString("resultCode").equalsIgnoreCase("100")) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    private boolean isCreatePreSuccess(String response) {
        try {
            JSONObject jo = new JSONObject(response);
            if (jo.getString("resultCode").equalsIgnoreCase("100")) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Returns data.pay_info, or "" when it or data is missing.
     */
    private String getPreOrderPayInfo(JSONObject response) {
        String result = "";
        try {
            JSONObject dataObj = response.getJSONObject("data");
            result = dataObj.getString("pay_info");
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Returns data.total_amount as text, or "" when missing, for the deep link's amount.
     */
    private String getPreOrderTotalAmount(JSONObject response) {
        String result = "";
        try {
            JSONObject dataObj = response.getJSONObject("data");
            result = dataObj.getString("total_amount");
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Creates the pre-order for the fusion user id, then chooses the external-app dialog for third
     * pay or pay() otherwise; a non-100 result or a request failure reports "创建订单失败".
     */
    private void createPreOrder(final boolean isThirdPay, final Activity activity, final String app_trade_no, final String goods_name, final String goods_info, final int count, final float sale_price, final SubscribeHandler handler) {
        createPreOrder(activity, app_trade_no, goods_name, goods_info, count, sale_price, UserInfoData.fusionUserId, new MyHttpResponseHandler() {

            @Override
            public void onSuccess(final String response) {
                final JSONObject object = getCreatePreOrderJson(response);
                if (isCreatePreSuccess(object)) {
                    if (isThirdPay) {
                        thirdPayByBox(object, handler, app_trade_no);
                    } else {
                        pay(activity, app_trade_no, goods_name, goods_info, count, sale_price, handler);
                    }
                } else {
                    if (handler != null) {
                        handler.onResult(OrderStatusCode.FAIL, "创建订单失败", app_trade_no);
                    }
                }
            }

            @Override
            public void onFailure(VolleyError error, String errMsg) {
                if (handler != null) {
                    handler.onResult(OrderStatusCode.FAIL, "创建订单失败", app_trade_no);
                }
            }
        });
    }

    /**
     * Sends name, price as text, order number, app number and user id; count and goods_info are
     * not part of the request. String.valueOf(6.0f) gives "6.0".
     */
    private void createPreOrder(Activity activity, final String app_trade_no, final String goods_name, String goods_info, final int count, final float sale_price, String user_id, final MyHttpResponseHandler handler) {
        fusionHttp.createPreOrder(goods_name, String.valueOf(sale_price), app_trade_no, mMyAppNo,
                user_id, new MyHttpResponseHandler() {

                    @Override
                    public void onSuccess(final String response) {
                        // Both results are posted to the main looper, so the outer handler always
                        // runs there.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {

                            @Override
                            public void run() {
                                if (handler != null) {
                                    handler.onSuccess(response);
                                }
                            }
                        });
                    }

                    @Override
                    public void onFailure(final VolleyError error, final String errMsg) {
                        Log.e("tommy_aa", "createPreOrder onFailure=" + errMsg);
                        new Handler(Looper.getMainLooper()).post(new Runnable() {

                            @Override
                            public void run() {
                                if (handler != null) {
                                    handler.onFailure(error, errMsg);
                                }
                            }
                        });
                    }
                });
    }

    /**
     * Uses the looper of the thread that builds this object, by the no-argument Handler
     * constructor. A user-info message fills the profile as setData does and shows the button; a
     * logout message hides it.
     */
    @SuppressLint("HandlerLeak")
    Handler pandaHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLER_FINISH_GET_USER:
                    try {
                        String data = msg.obj.toString();
                        Log.i("TestPrint", data);
                        JSONObject jo = new JSONObject(data);
                        int resultCode = jo.getInt("resultCode");
                        JSONObject dataObj = jo.getJSONObject("data");
                        // A non-100 code hides the button; a missing "data" has already thrown at
                        // getJSONObject and is logged by the catch.
                        if (resultCode == 100 && dataObj != null) {

                            UserInfoBean userInfoBean = JsonUtils.fromJson(dataObj.toString(), UserInfoBean.class);

                            UserInfoData.setUserInfoBean(userInfoBean);
                            mUserCenterBean = new UserInfoBean();

                            SpUtil.write(appContext, "user_coin",
                                    dataObj.optInt("coin_count") + "");// 平台币
                            mUserCenterBean.setCoin_count(dataObj
                                    .optInt("coin_count"));

                            SpUtil.write(appContext, "user_app_coin",
                                    dataObj.optInt("app_coin_count") + "");// 游戏币
                            mUserCenterBean.setApp_coin_count(dataObj.optInt("app_coin_count"));
                            mUserCenterBean.setId_card_no(dataObj
                                    .optString("id_card_no"));
                            mUserCenterBean.setLogin_type(dataObj
                                    .optInt("login_type"));
                            mUserCenterBean.setUser_id(dataObj
                                    .optString("user_id"));
                            mUserCenterBean.setNick_name(dataObj
                                    .optString("nick_name"));// 昵称
                            mUserCenterBean.setMobile(dataObj.optString("mobile"));
                            mUserCenterBean.setVer_status(dataObj
                                    .optInt("ver_status"));
                            mUserCenterBean.setReal_name(dataObj
                                    .optString("real_name"));
                            mUserCenterBean.setChannel_no(dataObj
                                    .optString("channel_no"));

                            // Defaults to false when is_third_pay is absent, and is stored as the
                            // text "true" or "false".
                            boolean is_third_pay = dataObj.optBoolean("is_third_pay", false);
                            SpUtil.write(appContext, "is_third_pay",
                                    is_third_pay ? "true" : "false");
                            SpUtil.write(appContext, "channel_no",
                                    mUserCenterBean.getChannel_no());
                            if (mPandaPopView != null) {
                                mPandaPopView.showButton();
                            }

                            String customer_service = "";
                            JSONArray customerService = dataObj
                                    .optJSONArray("customer_service");
                            // Joins entries with newlines as setData does; a missing or empty
                            // array stores the same fixed default.
                            if (customerService != null
                                    && customerService.length() > 0) {
                                for (int i = 0; i < customerService.length(); i++) {
                                    customer_service = customer_service
                                            + customerService.optString(i);
                                    if (i < customerService.length() - 1) {
                                        customer_service = customer_service
                                                + "\n";
                                    }

                                }
                            } else {
                                customer_service = "qq:123456789";
                            }
                            SpUtil.write(appContext,
                                    "customer_service",
                                    customer_service);
                        } else {
                            if (mPandaPopView != null) {
                                mPandaPopView.hideButton();
                            }

                        }
                    } catch (Exception e) {
                        Log.e("tommy_aa", "66666=" + e.toString());
                    }
                    break;
                case HANDLER_LOGOUT:
                    if (mPandaPopView != null) {
                        mPandaPopView.hideButton();
                    }
                    break;
                case HANDLER_OAUTH_FAIL:
                    break;
                default:
                    break;
            }

        }
    };
}
