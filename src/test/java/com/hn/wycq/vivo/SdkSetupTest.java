package com.hn.wycq.vivo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import backend.BackendServer;
import cn.valnonix.paysdk.servicebase.tools.CommonTools;
import cn.valnonix.paysdk.servicebase.tools.VersionDataTools;
import cn.valnonix.paysdk.servicebase.tools.tool.ChannelTools;
import cn.valnonix.paysdk.servicebase.tools.tool.Tools;
import cn.valnonix.paysdk.servicebase.tools.utils.JsonUtils;
import cn.valnonix.paysdk.servicebase.view.custom.PandaPopView;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class SdkSetupTest extends AppTestBase {

    @Test
    public void sdkLoadsVersionDataChannelConfigAndFloatView() {
        launch();
        assertTrue(VersionDataTools.isCacheRequestSuccess);
        assertEquals("ic_launcher", VersionDataTools.getIcLogo());
        assertEquals("payA1001", VersionDataTools.getSchemePayType());
        assertEquals(10, JsonUtils.optJSONObject(CommonTools.LoginConfigInfo, "param_list").optInt("pop_hide_time"));
        PandaPopView popView = ReflectionHelpers.getField(sdk(), "mPandaPopView");
        assertNotNull(popView.getDrawable());
        // The first request already carries the channel keys from the manifest.
        Map<String, String> first = backend.requests.get(0).getValue();
        assertEquals("version_data", backend.requests.get(0).getKey());
        assertEquals("A1001", first.get("app_no"));
        assertEquals("vivo", first.get("channel_no"));
        assertEquals("G1", first.get("group_no"));
        assertEquals(ChannelTools.getInstance().getAppNo(), Tools.getAppNo(activity));
    }

    @Test
    public void withBackendDownLoginSaysResourcesAreLoading() {
        // Stopping comes before the activity is built so the SDK's start-up requests find no
        // server; stop() does nothing when no server is running.
        BackendServer.stop();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The channel config request that follows the failed version request toasts its failure.
        await(() -> ShadowToast.shownToastCount() > 0);
        assertEquals("资源正在加载中,请稍后重试", tap(R.id.loginBtn));
        // With no server answering, the version data is never cached, so the flag stays false.
        assertFalse(VersionDataTools.isCacheRequestSuccess);
    }
}
