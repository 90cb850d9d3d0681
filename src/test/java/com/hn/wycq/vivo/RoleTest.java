/*
 * Covers role reports to the backend and vivo, filtering of empty roles, the leave event on
 * destroy, VivoUnionHelper's hand-off of calls to VivoUnionSDK, argument checks in
 * reportOrderComplete, and the foreground check.
 */
package com.hn.wycq.vivo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;

import backend.BackendServer;
import cn.galsavo.core.handler.SubmitGameRoleDataHandler;
import cn.valnonix.paysdk.core.PandaSDK;
import cn.valnonix.paysdk.tools.VivoUnionHelper;
import cn.valnonix.sdkvivo.VivoDataConstants;

import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRoleInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class RoleTest extends AppTestBase {

    @Before
    public void open() {
        launch();
    }

    @Test
    public void createRoleAndEnterGameReachBackendAndVivo() {
        login("alice");
        // Create-role sends event_type "1" with role id "10001", and the role name reaches vivo;
        // enter-game sends "2".
        assertEquals("角色上报成功", tap(R.id.submitGameRoleData));
        assertEquals("1", lastRequest("update_role").get("event_type"));
        assertEquals("10001", lastRequest("update_role").get("role_id"));
        assertEquals("勇者", VivoUnionSDK.roleInfo.roleName);
        assertEquals("角色上报成功", tap(R.id.gameBtn));
        assertEquals("2", lastRequest("update_role").get("event_type"));
    }

    @Test
    public void emptyRoleSendsNothingAndBackendFailureFails() {
        login("alice");
        // The typed null picks the overload that takes a SubmitGameRoleDataHandler.
        SubmitGameRoleDataHandler none = null;
        // Empty and "null" role ids and names send nothing, so only the tap's report counts,
        // giving 1.
        sdk().SubmitGameRoleData("1", "zone", "", "", "1", 0, 0, 1, none);
        sdk().SubmitGameRoleData("1", "zone", "null", "null", "1", 0, 0, 1, none);
        tap(R.id.submitGameRoleData);
        assertEquals(1, count("update_role"));
        // With the backend stopped, the next report fails.
        BackendServer.stop();
        assertEquals("角色上报失败", tap(R.id.gameBtn));
    }

    @Test
    public void destroyUploadsLeaveEvent() {
        // Destroying the activity uploads an event of type "1".
        controller.pause().stop().destroy();
        await(() -> lastRequest("upload_event") != null);
        assertEquals("1", lastRequest("upload_event").get("type"));
    }

    @Test
    public void vivoUnionHelperHandsCallsToVivo() {
        VivoUnionHelper.initSdk(activity, true);
        assertEquals(VivoDataConstants.APP_ID, VivoUnionSDK.appId);
        assertTrue(VivoUnionSDK.debug);
        VivoUnionHelper.login(activity);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        VivoRoleInfo role = new VivoRoleInfo("r", "2", "name", "z", "zone");
        VivoUnionHelper.reportRoleInfo(role);
        assertSame(role, VivoUnionSDK.roleInfo);
        VivoPayInfo info = new VivoPayInfo.Builder().setCpOrderNo("o1").build();
        int[] code = {0};
        // The pay callback receives -1 while setPays is false.
        VivoUnionHelper.payNowV2(activity, info, (c, order) -> code[0] = c, 1);
        assertSame(info, VivoUnionSDK.payInfo);
        assertEquals(-1, code[0]);
        List<Integer> missing = new ArrayList<>();
        VivoUnionHelper.registerMissOrderEventHandler(activity, orders -> missing.add(orders.size()));
        // An unknown user makes the handler receive one empty list.
        VivoUnionHelper.queryMissOrderResult("nobody");
        assertEquals(Collections.singletonList(0), missing);
    }

    @Test
    public void reportOrderCompleteChecksItsArguments() {
        // Null, an empty list and an empty string report nothing. One string reports with the
        // given re-order flag, and the list form marks the report as a re-order.
        VivoUnionSDK.reportedTransNos = null;
        VivoUnionHelper.reportOrderComplete((List<String>) null);
        VivoUnionHelper.reportOrderComplete(new ArrayList<>());
        VivoUnionHelper.reportOrderComplete("", false);
        assertNull(VivoUnionSDK.reportedTransNos);
        VivoUnionHelper.reportOrderComplete("t1", false);
        assertEquals(Collections.singletonList("t1"), VivoUnionSDK.reportedTransNos);
        VivoUnionHelper.reportOrderComplete(Arrays.asList("t2"));
        assertEquals(Collections.singletonList("t2"), VivoUnionSDK.reportedTransNos);
        assertTrue(VivoUnionSDK.reportedAsReOrder);
    }

    @Test
    public void foregroundIsReadFromRunningProcesses() {
        // Passes by default. A single cached-importance process entry for the package makes it
        // false.
        assertTrue(PandaSDK.isRunningForeground(activity));
        ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                activity.getPackageName(), 1, null);
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf(am).setProcesses(Collections.singletonList(process));
        assertFalse(PandaSDK.isRunningForeground(activity));
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = activity.getComponentName();
        shadowOf(am).setTasks(Collections.singletonList(task));
        // Only has to run without throwing, given a task whose top activity is this one.
        PandaSDK.setTopApp(activity);
    }
}
