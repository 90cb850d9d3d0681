/*
 * Drives the pay button through backend checks into vivo billing, which fails unless
 * setPays(true). It covers the not-logged-in prompt, signing, missing-order recovery, limit
 * status, the third-party pay-type dialog, duplicate order numbers, and the test-price meta-data
 * switch.
 */
package com.hn.wycq.vivo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import cn.galsavo.core.handler.SubscribeHandler;
import cn.valnonix.paysdk.servicebase.constants.UserInfoData;
import cn.valnonix.paysdk.servicebase.tools.tool.ChannelTools;
import cn.valnonix.paysdk.tools.VivoUnionHelper;

import backend.BackendServer;

import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class PayTest extends AppTestBase {

    @Before
    public void open() {
        launch();
    }

    @Test
    public void payGoesThroughBackendToVivoBilling() {
        // Before login, pay is refused with a prompt. After login, billing fails by default, yet
        // check_package, create_pre_order and vivo_sign have all run.
        assertEquals("请先登录", tap(R.id.payBtn));
        login("alice");
        assertEquals("支付失败", tap(R.id.payBtn));
        assertEquals("A1001", lastRequest("check_package").get("app_no"));
        assertEquals("6.0", lastRequest("create_pre_order").get("price"));
        // The signature must equal the backend's own sign of the vivo_sign params. The 6.0 price
        // becomes orderAmount "600" (6.0 × 100), and extUid is the vivo user id.
        assertEquals(BackendServer.sign(lastRequest("vivo_sign")), VivoUnionSDK.payInfo.vivoSignature);
        assertEquals("600", VivoUnionSDK.payInfo.orderAmount);
        assertEquals(UserInfoData.userId, VivoUnionSDK.payInfo.extUid);
        VivoUnionSDK.setPays(true);
        assertEquals("支付成功", tap(R.id.payBtn));
    }

    @Test
    public void paidOrderIsMissingUntilCompleted() {
        login("carol");
        VivoUnionSDK.setPays(true);
        tap(R.id.payBtn);
        List<OrderResultInfo> missing = new ArrayList<>();
        // The handler replaces the list on each query, so the list always holds the latest result.
        VivoUnionHelper.registerMissOrderEventHandler(activity, orders -> {
            missing.clear();
            missing.addAll(orders);
        });
        VivoUnionHelper.queryMissOrderResult(UserInfoData.userId);
        assertEquals(1, missing.size());
        // Completing reports exactly this transaction number, not as a re-order, after which the
        // next query finds nothing.
        sdk().completeOrder(missing.get(0));
        assertEquals(Collections.singletonList(missing.get(0).getTransNo()), VivoUnionSDK.reportedTransNos);
        assertFalse(VivoUnionSDK.reportedAsReOrder);
        VivoUnionHelper.queryMissOrderResult(UserInfoData.userId);
        assertEquals(0, missing.size());
    }

    @Test
    public void limitStatusBlocksOrWarns() {
        login("alice");
        // limitStatus 1 and 2 give different toasts, and neither leads to a create_pre_order
        // request.
        backend.limitStatus = 1;
        assertEquals("禁止充值", tap(R.id.payBtn));
        backend.limitStatus = 2;
        assertEquals("支付异常", tap(R.id.payBtn));
        assertEquals(0, count("create_pre_order"));
    }

    @Test
    public void thirdPayOffersPayTypesAndFailsWithNothingToOpen() {
        login("alice");
        // With third-party pay on, each choice fails with its own not-installed toast.
        backend.thirdPay = true;
        assertEquals("未安装支付宝，请选择其他方式支付", toastAfter(() -> choose("支付宝")));
        assertEquals("平台未安装，请选择其他方式支付", toastAfter(() -> choose("平台支付")));
    }

    private void choose(String payType) {
        // Reset so that the wait matches the dialog this tap opens, not an earlier one.
        ShadowDialog.reset();
        activity.findViewById(R.id.payBtn).performClick();
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        find(dialog.getWindow().getDecorView(), TextView.class, payType).performClick();
    }

    @Test
    public void usedOrderNoFailsPreOrder() {
        login("alice");
        String[] msg = new String[1];
        SubscribeHandler handler = new SubscribeHandler() {
            @Override
            public void onResult(int code, String m, String orderNo) {
                msg[0] = m;
            }
        };
        // The same order number twice: the second pre-order is refused.
        sdk().CallPayItem(activity, "same-order", "goods", "info", 1, 1f, handler);
        await(() -> msg[0] != null);
        msg[0] = null;
        sdk().CallPayItem(activity, "same-order", "goods", "info", 1, 1f, handler);
        await(() -> msg[0] != null);
        assertEquals("创建订单失败", msg[0]);
    }

    @Test
    public void testPriceSettingAsksAmountAndEmptyPaysOneFen() {
        // The meta-data flag is set, then ChannelTools re-reads it so that it takes effect before
        // login.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .applicationInfo.metaData.putString("IS_MONEY_1FEN", "true");
        ChannelTools.getInstance().init(activity);
        login("alice");
        activity.findViewById(R.id.payBtn).performClick();
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText amount = find(dialog.getWindow().getDecorView(), EditText.class, null);
        assertNotNull(amount);
        // An empty amount pays 1, so orderAmount becomes "1".
        amount.setText("");
        assertEquals("支付失败", toastAfter(() -> find(dialog.getWindow().getDecorView(), TextView.class, "确定").performClick()));
        assertEquals("1", VivoUnionSDK.payInfo.orderAmount);
    }
}
