/*
 * Drives login, logout, exit and user center through the demo buttons. It checks the toasts, the
 * static UserInfoData fields and the token_verify request the backend records.
 */
package com.hn.wycq.vivo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;

import cn.valnonix.paysdk.servicebase.constants.UserInfoData;

import com.vivo.unionsdk.open.VivoUnionSDK;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTestBase {

    @Before
    public void open() {
        launch();
    }

    @Test
    public void loginVerifiesVivoTokenAndHoldsUser() {
        String toast = login("alice");
        assertEquals("登录成功:" + UserInfoData.fusionUserId, toast);
        assertEquals(16, UserInfoData.fusionUserId.length());
        assertEquals(UserInfoData.userId, lastRequest("token_verify").get("mem_id"));
        assertEquals(UserInfoData.token, lastRequest("token_verify").get("user_token"));
    }

    @Test
    public void sameNameGivesSameFusionUserOtherNameAnother() {
        login("alice");
        String alice = UserInfoData.fusionUserId;
        login("bob");
        assertNotEquals(alice, UserInfoData.fusionUserId);
        login("alice");
        assertEquals(alice, UserInfoData.fusionUserId);
    }

    @Test
    public void cancelAndRefusedTokenFailLogin() {
        activity.findViewById(R.id.loginBtn).performClick();
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Cancelling yields its own toast. An empty token fed straight to the stored account
        // callback is then refused with "token invalid", and no fusion user is kept.
        assertEquals("登录取消", toastAfter(() -> dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()));
        assertEquals("token invalid",
                toastAfter(() -> VivoUnionSDK.accountCallback.onVivoAccountLogin("eve", "eve-openid", "")));
        assertNull(UserInfoData.fusionUserId);
    }

    @Test
    public void logoutTellsGameAccountLeft() {
        login("alice");
        assertEquals("账号已退出", tap(R.id.logoutBtn));
    }

    @Test
    public void exitConfirmFinishesAndClearsUser() {
        login("alice");
        activity.findViewById(R.id.exitBtn).performClick();
        idle();
        // The positive button confirms exit.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
        assertNull(UserInfoData.fusionUserId);
        assertNull(UserInfoData.userId);
    }

    @Test
    public void exitCancelKeepsGame() {
        activity.findViewById(R.id.exitBtn).performClick();
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("继续游戏", toastAfter(() -> dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void userCenterOnlyLogs() {
        // User center must add no toast and leave the activity running.
        int toasts = ShadowToast.shownToastCount();
        activity.findViewById(R.id.infoBtn).performClick();
        idle();
        assertEquals(toasts, ShadowToast.shownToastCount());
        assertFalse(activity.isFinishing());
    }
}
