/*
 * Stand-in for the vivo union SDK (sign-in and billing), which cannot be had here. Sign-in asks
 * for an account name in a dialog; billing answers unpaid unless a test's own call sets it to pay;
 * the other calls keep what they were given.
 */
package com.vivo.unionsdk.open;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class VivoUnionSDK {

    public static String appId;
    public static boolean debug;
    public static Context privacyAgreedContext;
    public static VivoRoleInfo roleInfo;
    public static VivoAccountCallback accountCallback;
    public static VivoPayInfo payInfo;
    public static List<String> reportedTransNos;
    public static boolean reportedAsReOrder;
    private static MissOrderEventHandler missOrderEventHandler;
    private static boolean pays;
    private static final Map<String, List<OrderResultInfo>> UNREPORTED_ORDERS = new HashMap<>();

    public static void initSdk(Context context, String appId, boolean debug) {
        VivoUnionSDK.appId = appId;
        VivoUnionSDK.debug = debug;
    }

    public static void onPrivacyAgreed(Context context) {
        privacyAgreedContext = context;
    }

    public static void registerAccountCallback(Activity activity, VivoAccountCallback callback) {
        accountCallback = callback;
    }

    public static void login(Activity activity) {
        final EditText name = new EditText(activity);
        name.setHint("account name");
        new AlertDialog.Builder(activity).setTitle("vivo sign-in").setView(name)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String username = name.getText().toString();
                        String openid = UUID.nameUUIDFromBytes(username.getBytes(StandardCharsets.UTF_8)).toString();
                        accountCallback.onVivoAccountLogin(username, openid, UUID.randomUUID().toString());
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        accountCallback.onVivoAccountLoginCancel();
                    }
                }).show();
    }

    public static void exit(Activity activity, final VivoExitCallback callback) {
        new AlertDialog.Builder(activity).setTitle("Exit the game?")
                .setPositiveButton("Exit", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onExitConfirm();
                    }
                })
                .setNegativeButton("Stay", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onExitCancel();
                    }
                }).show();
    }

    /**
     * Only a test calls this: later payments succeed when pays is true.
     */
    public static void setPays(boolean pays) {
        VivoUnionSDK.pays = pays;
    }

    public static void payV2(Activity activity, VivoPayInfo info, VivoPayCallback callback) {
        payInfo = info;
        OrderResultInfo order = new OrderResultInfo(UUID.randomUUID().toString());
        if (pays) {
            synchronized (UNREPORTED_ORDERS) {
                UNREPORTED_ORDERS.computeIfAbsent(info.extUid, k -> new ArrayList<>()).add(order);
            }
        }
        // The result is given before payV2 returns, unlike the vivo SDK, which reports it after
        // its payment screen closes.
        callback.onVivoPayResult(pays ? 0 : -1, order);
    }

    public static void payNowV2(Activity activity, VivoPayInfo info, VivoPayCallback callback, int versionCode) {
        payV2(activity, info, callback);
    }

    public static void reportRoleInfo(VivoRoleInfo info) {
        roleInfo = info;
    }

    public static void reportOrderComplete(List<String> transNos, boolean isReOrder) {
        reportedTransNos = transNos;
        reportedAsReOrder = isReOrder;
        synchronized (UNREPORTED_ORDERS) {
            for (List<OrderResultInfo> orders : UNREPORTED_ORDERS.values()) {
                orders.removeIf(order -> transNos.contains(order.getTransNo()));
            }
        }
    }

    public static void registerMissOrderEventHandler(Context context, MissOrderEventHandler handler) {
        missOrderEventHandler = handler;
    }

    public static void queryMissOrderResult(String accountId) {
        List<OrderResultInfo> orders;
        synchronized (UNREPORTED_ORDERS) {
            orders = new ArrayList<>(UNREPORTED_ORDERS.getOrDefault(accountId, new ArrayList<>()));
        }
        if (missOrderEventHandler != null) {
            missOrderEventHandler.onMissOrders(orders);
        }
    }
}
